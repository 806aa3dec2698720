package taltanex.thi.io.managers;

import android.app.Activity;
import android.util.Pair;

import rx.Subscriber;

import taltanex.thi.io.fragments.activity.logging.EntryFragment;
import taltanex.thi.io.models.ChallengeData;
import taltanex.thi.io.network.api.ThiApi;
import taltanex.thi.io.network.models.Challenge;
import taltanex.thi.io.network.models.LogExercise;
import taltanex.thi.io.network.models.SummaryData;
import taltanex.thi.io.utils.AndroidErrorUtils;

/**
 * Sends what an EntryFragment logs, reports each reply to the host's subscriber and, after a
 * success, fetches the challenges again and hands the logged challenge's fresh data to the action.
 */
public class ActivityLoggingPresenter implements EntryFragment.Listener {
    private final Subscriber<LogExercise.Response> subscriber;
    private final Action action;

    /**
     * The host itself removes the entry fragment (by its tag) when its subscriber sees a success.
     */
    public ActivityLoggingPresenter(Activity activity, String fragmentTag, Subscriber<LogExercise.Response> subscriber, Action action) {
        this.subscriber = subscriber;
        this.action = action;
    }

    @Override
    public void onStatusEntry(final ChallengeData challengeData, String status) {
        // The host's subscriber is called, never subscribed, so that it serves every entry.
        ThiApi.getInstance().updateMotivationalStatus(status).subscribe(new Subscriber<LogExercise.Response>() {
            @Override
            public void onCompleted() {
                subscriber.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                subscriber.onError(e);
            }

            @Override
            public void onNext(LogExercise.Response response) {
                // The host's subscriber sees the reply before any refresh starts.
                subscriber.onNext(response);
                // Only a successful reply triggers a refresh; a failed one goes to the subscriber
                // alone.
                if (response.isSuccessful()) {
                    refresh(challengeData.getId());
                }
            }
        });
    }

    private void refresh(final int challengeId) {
        // Fetches challenges and summary together; only the challenge list is read here.
        ThiApi.getInstance().fetchChallengeAndSummary().subscribe(new Subscriber<Pair<Challenge.Response, SummaryData.Response>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A refresh failure is only logged. The host's subscriber has already had the
                // entry's reply.
                AndroidErrorUtils.log(e);
            }

            @Override
            public void onNext(Pair<Challenge.Response, SummaryData.Response> pair) {
                // The action is called for every challenge with the logged id, and not at all when
                // none matches.
                for (ChallengeData challengeData : pair.first.getAllChallenges()) {
                    if (challengeData.getId() == challengeId) {
                        action.onChallengeUpdate(challengeData);
                    }
                }
            }
        });
    }

    /**
     * The host implements this to receive the refreshed challenge.
     */
    public interface Action {
        void onChallengeUpdate(ChallengeData challengeData);
    }
}
