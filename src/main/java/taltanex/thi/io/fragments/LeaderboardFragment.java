/*
 * Builds a challenge's leaderboard screen from the User and ChallengeData that newInstance puts in
 * the arguments. onCreate reads both back. onCreateView shows the challenge name, then subscribes
 * to ThiApi's leaderboard fetch for the challenge id. As the reply arrives, it adds one inflated
 * row per leader to the rows layout; a failure is logged and a failure message goes into the
 * status view. The subscription is kept so that onDestroyView can cancel it.
 */
package taltanex.thi.io.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import rx.Subscriber;
import rx.Subscription;

import taltanex.thi.io.R;
import taltanex.thi.io.models.ChallengeData;
import taltanex.thi.io.models.User;
import taltanex.thi.io.network.api.ThiApi;
import taltanex.thi.io.network.models.Leaderboard;
import taltanex.thi.io.utils.AndroidErrorUtils;

/**
 * A challenge's leaderboard: each member's rank, name and value, the member's own row marked.
 */
public class LeaderboardFragment extends Fragment {
    private static final String TAG = LeaderboardFragment.class.getSimpleName();
    private User user;
    private ChallengeData challengeData;
    private TextView statusView;
    private LinearLayout rowsView;
    private Subscription subscription;

    /**
     * Both models go into the arguments bundle, so onCreate can read them back when the system
     * recreates the fragment.
     */
    public static LeaderboardFragment newInstance(User user, ChallengeData challengeData) {
        LeaderboardFragment fragment = new LeaderboardFragment();
        Bundle args = new Bundle();
        args.putParcelable(Key.USER, user);
        args.putParcelable(Key.CHALLENGE, challengeData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = getArguments().getParcelable(Key.USER);
        challengeData = getArguments().getParcelable(Key.CHALLENGE);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_leaderboard, container, false);
        ((TextView) v.findViewById(R.id.leaderboard_title)).setText(challengeData.getName());
        statusView = (TextView) v.findViewById(R.id.leaderboard_status);
        rowsView = (LinearLayout) v.findViewById(R.id.leaderboard_rows);

        // The request starts in onCreateView, so each new view hierarchy fetches the leaderboard
        // again.
        subscription = ThiApi.getInstance()
                .fetchLeaderboard(new Leaderboard.Request(challengeData.getId()))
                .subscribe(new Subscriber<Leaderboard.Response>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AndroidErrorUtils.log(e);
                        statusView.setText(R.string.leaderboard_failed);
                    }

                    @Override
                    public void onNext(Leaderboard.Response leaders) {
                        // Rows are appended and never cleared, so each onNext adds its leaders
                        // after any rows already in the layout.
                        for (Leaderboard.Leader leader : leaders) {
                            // Passing rowsView as parent with attach false gives the row
                            // LinearLayout layout params, while addView below does the attaching.
                            View row = inflater.inflate(R.layout.view_leaderboard_row, rowsView, false);
                            ((TextView) row.findViewById(R.id.leaderboard_rank)).setText(leader.getRank());
                            ((TextView) row.findViewById(R.id.leaderboard_name)).setText(leader.getName());
                            ((TextView) row.findViewById(R.id.leaderboard_value)).setText(leader.getFormattedValue());
                            // Ids are compared as ints; only the row whose member id equals the
                            // signed-in user's id is activated, which is how the member's own row
                            // is marked.
                            row.setActivated(leader.getMemberId() == user.getId());
                            rowsView.addView(row);
                        }
                    }
                });
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing stops a late reply from adding rows to, or setting text on, views of a
        // hierarchy that is being torn down.
        subscription.unsubscribe();
    }

    /**
     * Keys are prefixed with the class's simple name, so these entries stay distinct from other
     * keys in the same bundle.
     */
    private static class Key {
        public static final String USER = TAG + ".USER";
        public static final String CHALLENGE = TAG + ".CHALLENGE";
    }
}
