/*
 * Owns a ProgramAdapter and a BasePageAdapter that wraps it. setViewPager attaches the page
 * adapter and the indicator. fetchPrograms reports state 0 before the call, 1 once data is in and
 * 2 on error. save and restore carry the adapter's programs through a Bundle, so a recreated
 * screen can show them without a fetch. setViewPager has to run before a fetch delivers data,
 * since onNext uses both the pager and the indicator.
 */
package taltanex.thi.io.presenter.program;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import rx.Subscriber;

import taltanex.thi.io.actors.program.ProgramActor;
import taltanex.thi.io.adapters.BasePageAdapter;
import taltanex.thi.io.adapters.programs.ProgramAdapter;
import taltanex.thi.io.models.challenge.Program;
import taltanex.thi.io.models.program.ProgramDataResponse;
import taltanex.thi.io.network.api.program.ProgramApi;
import taltanex.thi.io.utils.AndroidErrorUtils;
import taltanex.thi.io.views.programs.ProgramView;

/**
 * Fetches the member's programs into the pager, one ProgramView a page, and reports the state to
 * the ProgramActor.
 */
public class ProgramPresenter implements ProgramView.ProgramViewAction {
    /**
     * Prefixed with the class name so the key does not clash with other entries in the same
     * Bundle.
     */
    private static final String KEY_PROGRAMS = ProgramPresenter.class.getCanonicalName() + ".PROGRAMS";

    private final ProgramActor actor;
    /**
     * Receives this presenter as its ProgramView.ProgramViewAction, whose onHistoryClick forwards
     * to the actor.
     */
    private final ProgramAdapter adapter = new ProgramAdapter(this);
    private final BasePageAdapter pageAdapter = new BasePageAdapter(adapter);
    private ViewPager viewPager;
    private CircleIndicator indicator;

    public ProgramPresenter(ProgramActor actor) {
        this.actor = actor;
    }

    public void restore(Bundle savedInstanceState) {
        // Null on first creation; then nothing is restored and the programs come from
        // fetchPrograms.
        if (savedInstanceState != null) {
            adapter.updatePrograms(savedInstanceState.<Program>getParcelableArrayList(KEY_PROGRAMS));
        }
    }

    public void save(Bundle outState) {
        outState.putParcelableArrayList(KEY_PROGRAMS, adapter.getData());
    }

    public void setViewPager(ViewPager viewPager, CircleIndicator indicator) {
        this.viewPager = viewPager;
        this.indicator = indicator;
        viewPager.setAdapter(pageAdapter);
        indicator.setViewPager(viewPager);
    }

    public void fetchPrograms() {
        actor.updateState(0);
        ProgramApi.getInstance().fetchProgramList().subscribe(new Subscriber<ProgramDataResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                AndroidErrorUtils.log(e);
                actor.updateState(2);
                actor.showErrorMessage(e.getMessage());
            }

            @Override
            public void onNext(ProgramDataResponse response) {
                List<Program> programs = response.getInteractivePrograms();
                adapter.updatePrograms(programs);
                // The page adapter wraps the same ProgramAdapter, so it has to be told that the
                // data changed before the pager redraws.
                pageAdapter.notifyDataSetChanged();
                // Setting the pager again lets the indicator pick up the new page count.
                indicator.setViewPager(viewPager);
                // The actor gets the same list the adapter now holds, and the state changes only
                // after that.
                actor.updatePrograms(programs);
                actor.updateState(1);
            }
        });
    }

    @Override
    public void onHistoryClick(Program program) {
        actor.showProgramHistory(program);
    }
}
