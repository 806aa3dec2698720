/*
 * Shows a challenge's comments as rows in a LinearLayout, loaded from ThiApi each time the view is
 * made. Adding and deleting both go through reloadAfter, which fetches the whole list again once
 * the change completes. The view therefore shows the server's list rather than local edits. Every
 * request is held in one CompositeSubscription, which is cleared when the view is destroyed so
 * late replies no longer reach removed views. Each failure is logged and shown as a fixed message
 * in the status text.
 */
package taltanex.thi.io.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

import taltanex.thi.io.R;
import taltanex.thi.io.fragments.dialogs.NewCommentDialogFragment;
import taltanex.thi.io.models.User;
import taltanex.thi.io.network.api.ThiApi;
import taltanex.thi.io.network.models.Comments;
import taltanex.thi.io.network.models.RemoveComment;
import taltanex.thi.io.utils.AndroidErrorUtils;

/**
 * A challenge's comments, newest first. The member adds comments through NewCommentDialogFragment
 * and can delete their own.
 */
public class CommentsFragment extends Fragment implements NewCommentDialogFragment.Action {
    private static final String TAG = CommentsFragment.class.getSimpleName();
    private static final String DIALOG_TAG = TAG + ".NEW_COMMENT";
    private User user;
    private int challengeId;
    private TextView statusView;
    private LinearLayout listView;
    /**
     * clear() in onDestroyView unsubscribes the current requests but leaves the composite usable,
     * so requests added after the view is made again still run.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public static CommentsFragment newInstance(User user, int challengeId) {
        CommentsFragment fragment = new CommentsFragment();
        Bundle args = new Bundle();
        args.putParcelable(Key.USER, user);
        args.putInt(Key.CHALLENGE_ID, challengeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate so both are set before onCreateView and the callbacks use them.
        user = getArguments().getParcelable(Key.USER);
        challengeId = getArguments().getInt(Key.CHALLENGE_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_comments, container, false);
        statusView = (TextView) v.findViewById(R.id.comments_status);
        listView = (LinearLayout) v.findViewById(R.id.comments_list);
        v.findViewById(R.id.comments_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is tagged so that it can be found again after restoration and when a
                // comment is submitted.
                NewCommentDialogFragment dialog = NewCommentDialogFragment.newInstance(user);
                dialog.setActionListener(CommentsFragment.this);
                dialog.show(getFragmentManager(), DIALOG_TAG);
            }
        });
        // A dialog restored with the activity has lost its listener.
        NewCommentDialogFragment dialog = (NewCommentDialogFragment) getFragmentManager().findFragmentByTag(DIALOG_TAG);
        if (dialog != null) {
            dialog.setActionListener(this);
        }
        // Runs on every view creation, so returning to this fragment from the back stack also
        // lists the comments again.
        load();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        subscriptions.clear();
    }

    @Override
    public void onSubmitComment(String comment) {
        // Blank text such as "   " is ignored, and the dialog stays open.
        if (TextUtils.isEmpty(comment.trim())) {
            return;
        }
        ((NewCommentDialogFragment) getFragmentManager().findFragmentByTag(DIALOG_TAG)).dismiss();
        // The dialog is dismissed before the send starts. The list is fetched again only after the
        // server has accepted the comment.
        reloadAfter(ThiApi.getInstance().sendCommentForChallenge(challengeId, comment));
    }

    private void load() {
        subscriptions.add(ThiApi.getInstance().fetchCommentsForChallenge(challengeId).subscribe(new Subscriber<Comments.Response>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showFailure(e);
            }

            @Override
            public void onNext(Comments.Response comments) {
                // The status and the old rows are cleared first, so a reload replaces the list
                // rather than adding to it.
                statusView.setText(null);
                listView.removeAllViews();
                for (Comments.Comment comment : comments) {
                    listView.addView(createRow(comment));
                }
            }
        }));
    }

    private View createRow(final Comments.Comment comment) {
        // The parent is passed with false so the row gets the list's layout params but is not
        // attached here; addView attaches it once.
        View row = LayoutInflater.from(getActivity()).inflate(R.layout.view_comment_row, listView, false);
        ((TextView) row.findViewById(R.id.comment_author)).setText(comment.getAuthor());
        ((TextView) row.findViewById(R.id.comment_time)).setText(DateUtils.formatDateTime(getActivity(), comment.getCreated(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
        ((TextView) row.findViewById(R.id.comment_text)).setText(comment.getMessage());
        View delete = row.findViewById(R.id.comment_delete);
        // The delete button is visible only on rows whose member id matches the signed-in member's
        // id.
        delete.setVisibility(comment.getMemberId() == user.getId() ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadAfter(ThiApi.getInstance().deleteCommentForChallenge(new RemoveComment.Request(comment.getId())));
            }
        });
        return row;
    }

    /**
     * Lists the comments again once the change has been made.
     */
    private <T> void reloadAfter(Observable<T> change) {
        // Any reply value is ignored and only completion triggers a reload, so a change that fails
        // leaves the list as it was and shows the failure.
        subscriptions.add(change.subscribe(new Subscriber<T>() {
            @Override
            public void onCompleted() {
                load();
            }

            @Override
            public void onError(Throwable e) {
                showFailure(e);
            }

            @Override
            public void onNext(T response) {

            }
        }));
    }

    private void showFailure(Throwable e) {
        AndroidErrorUtils.log(e);
        // Only the status text changes, so rows that are already shown stay in place.
        statusView.setText(R.string.comments_failed);
    }

    private static class Key {
        /**
         * Both keys carry the TAG prefix, so they cannot clash with other entries in the
         * arguments.
         */
        public static final String USER = TAG + ".USER";
        public static final String CHALLENGE_ID = TAG + ".CHALLENGE_ID";
    }
}
