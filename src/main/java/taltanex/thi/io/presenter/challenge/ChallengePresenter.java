/*
 * Every server call goes through ThiApi and reports back to the ChallengeActor. A fetch hands the
 * actor the list built from the challenge half of each challenge/summary pair. A join or leave is
 * sent only after the member confirms in a dialog, and then the list is fetched again. A guide
 * choice reports its outcome before fetching again. Errors are logged and put the actor in its
 * error state, except a failed guide choice, which is reported as not chosen.
 */
package taltanex.thi.io.presenter.challenge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Pair;

import rx.Observable;
import rx.Subscriber;

import taltanex.thi.io.R;
import taltanex.thi.io.actors.challenge.ChallengeActor;
import taltanex.thi.io.models.ChallengeData;
import taltanex.thi.io.models.program.AdventureGuide;
import taltanex.thi.io.network.api.ThiApi;
import taltanex.thi.io.network.models.Challenge;
import taltanex.thi.io.network.models.ChallengeDecision;
import taltanex.thi.io.network.models.ProgramAdventureChoice;
import taltanex.thi.io.network.models.SummaryData;
import taltanex.thi.io.utils.AndroidErrorUtils;

/**
 * Fetches the member's challenges for the challenges screen, and joins, leaves and chooses guides
 * on the member's behalf. The constructor runs before the activity's onCreate, so it only keeps
 * its arguments.
 */
public class ChallengePresenter {
    /**
     * Used only to build the confirmation dialog, so it has to be a context that can show one.
     */
    private final Context context;
    private final ChallengeActor actor;

    public ChallengePresenter(Context context, ChallengeActor actor) {
        this.context = context;
        this.actor = actor;
    }

    public void fetchListOfChallenges() {
        // The subscriber reacts to each emitted pair; onCompleted has nothing left to do.
        ThiApi.getInstance().fetchChallengeAndSummary().subscribe(new Subscriber<Pair<Challenge.Response, SummaryData.Response>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                AndroidErrorUtils.log(e);
                // There is no retry: the actor stays in its error state until another fetch.
                actor.setErrorState();
            }

            @Override
            public void onNext(Pair<Challenge.Response, SummaryData.Response> pair) {
                // generate() builds the list the actor shows, using only the challenge half of the
                // pair.
                actor.refreshChallenges(pair.first.generate());
            }
        });
    }

    /**
     * Clears the pages, which keeps the challenge on screen selected, and fetches again.
     */
    public void refreshChallenges() {
        // Clearing first means the pages stay empty until onNext arrives; if the fetch fails, they
        // stay empty while the error state is set.
        actor.clearChallenges();
        fetchListOfChallenges();
    }

    public void askJoinChallenge(ChallengeData challengeData) {
        ask(challengeData, R.string.challenge_join_question, R.string.common_join, true);
    }

    public void askLeaveChallenge(ChallengeData challengeData) {
        ask(challengeData, R.string.challenge_leave_question, R.string.common_leave, false);
    }

    /**
     * Asks the member to confirm; only the confirm button sends the decision.
     */
    private void ask(final ChallengeData challengeData, int question, int confirm, final boolean join) {
        // The title is the challenge name. Cancel has no listener, so it only closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle(challengeData.getName())
                .setMessage(question)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        decide(challengeData, join);
                    }
                })
                .show();
    }

    private void decide(ChallengeData challengeData, boolean join) {
        // One request, holding only the challenge id, serves both join and leave; the flag picks
        // the endpoint.
        ChallengeDecision.Request request = new ChallengeDecision.Request(challengeData.getId());
        Observable<ChallengeDecision.Response> decision = join
                ? ThiApi.getInstance().joinChallengeDecision(request)
                : ThiApi.getInstance().leaveChallengeDecision(request);
        decision.subscribe(new Subscriber<ChallengeDecision.Response>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                AndroidErrorUtils.log(e);
                // Neither the dialog nor the list is retried; the member sees the actor's error
                // state.
                actor.setErrorState();
            }

            @Override
            public void onNext(ChallengeDecision.Response response) {
                // Refetches on any reply, whatever its content, so the list reflects the server
                // after the decision.
                refreshChallenges();
            }
        });
    }

    /**
     * Sends the member's guide choice, reports whether it took, and fetches the challenges again.
     */
    public void onAdventureGuideChoice(AdventureGuide adventureGuide) {
        ThiApi.getInstance().chooseProgramAdventure(adventureGuide).subscribe(new Subscriber<ProgramAdventureChoice.Response>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                AndroidErrorUtils.log(e);
                // A failed call counts as not chosen and, unlike onNext, does not fetch the list
                // again.
                actor.adventureGuideChosen(false);
            }

            @Override
            public void onNext(ProgramAdventureChoice.Response response) {
                // The actor hears the outcome before the refetch starts; a reply with success
                // false still triggers the refetch.
                actor.adventureGuideChosen(response.isSuccessful());
                refreshChallenges();
            }
        });
    }
}
