package taltanex.thi.io.presenter.program;

import android.database.Cursor;

import rx.Subscriber;

import taltanex.thi.io.ThiApplication;
import taltanex.thi.io.actors.program.ProgramHistoryActor;
import taltanex.thi.io.io.ProgramStore;
import taltanex.thi.io.models.challenge.Program;
import taltanex.thi.io.network.api.program.ProgramApi;
import taltanex.thi.io.utils.AndroidErrorUtils;
import taltanex.thi.io.views.programs.ProgramViewEmpty;

/**
 * A program's days up to the current one, read from the ProgramStore; a day without content is
 * loaded on request.
 */
public class ProgramHistoryPresenter implements ProgramViewEmpty.Action {
    private final ProgramHistoryActor actor;
    private final Program program;
    private final ProgramStore store;

    public ProgramHistoryPresenter(ProgramHistoryActor actor, Program program) {
        this.actor = actor;
        this.program = program;
        // Built on the application context, not the actor's.
        this.store = new ProgramStore(ThiApplication.getInstance());
    }

    public Cursor getProgramCursor() {
        // Gives a new cursor on each call; the actor receives a fresh one after every load
        // attempt.
        return store.getProgramDays(program);
    }

    /**
     * ProgramApi stores the day it fetches; either way the pages are rebuilt from the store, so a
     * failed day shows its load button again.
     */
    @Override
    public void onProgramRequested(Program day) {
        // The day is asked for by its program id and its position in the program.
        ProgramApi.getInstance().fetchProgramDay(day.getId(), day.getDaysIntoProgram())
                .subscribe(new Subscriber<Program>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        AndroidErrorUtils.log(e);
                        actor.updateCursor(getProgramCursor());
                    }

                    @Override
                    public void onNext(Program stored) {
                        actor.updateCursor(getProgramCursor());
                    }
                });
    }
}
