/*
 * Dialog for writing a comment as a given user: it shows the user's name and profile photo above a
 * text entry and passes the typed text to a caller-supplied listener when submit is pressed. The
 * user travels as a parcelable argument set by newInstance and is read back in onCreate, before
 * onCreateView builds the views from it. The listener is held only in a field, not in the
 * arguments, so the caller must set it with setActionListener before submit is pressed, and again
 * on any instance the framework recreates.
 */
package taltanex.thi.io.fragments.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import taltanex.thi.io.R;
import taltanex.thi.io.ThiApplication;
import taltanex.thi.io.models.User;

public class NewCommentDialogFragment extends DialogFragment {
    private static final String TAG = NewCommentDialogFragment.class.getSimpleName();
    private User user;
    private TextView personTextView;
    private TextView timeTextView;
    private ImageView photoImageView;
    private EditText commentEntry;
    private Button submitButton;
    /**
     * Receives the submitted text; as a plain field it is not kept when the framework recreates
     * the fragment.
     */
    private Action actionListener;

    public static NewCommentDialogFragment newInstance(User user) {
        NewCommentDialogFragment fragment = new NewCommentDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(Key.USER, user);
        fragment.setArguments(args);

        return fragment;
    }

    public void setActionListener(Action actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.user = getArguments().getParcelable(Key.USER);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Requested before the dialog's content is set, which requestFeature requires, and removes
        // the title bar so the inflated layout fills the window.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false keeps the inflater from attaching the view to the container;
        // DialogFragment installs it into the dialog itself.
        final View v = inflater.inflate(R.layout.fragment_new_comment, container, false);

        // Views must be found before they are filled, and initializeViews reads the user field
        // that onCreate set.
        connectViews(v);
        initializeViews();
        updateViews();

        return v;
    }

    private void connectViews(View v) {
        personTextView = (TextView) v.findViewById(R.id.comment_person);
        photoImageView = (ImageView) v.findViewById(R.id.comment_photo);
        commentEntry = (EditText) v.findViewById(R.id.comment_entry);
        submitButton = (Button) v.findViewById(R.id.submit);
    }

    private void initializeViews() {
        personTextView.setText(user.getFullName());
        // The application-wide photo manager loads the picture from the user's summary profile URL
        // and writes the result into the image view.
        ThiApplication.getInstance().getPhotoManager().loadProfilePicture(getActivity(), user.getSummaryProfile().getPhotoUrl()).into(photoImageView);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the raw entry text, which is an empty string when nothing was typed.
                actionListener.onSubmitComment(commentEntry.getText().toString());
            }
        });
    }

    private void updateViews() {

    }

    private static class Key {
        /**
         * Prefixed with the class's simple name so the key is distinct within the argument bundle.
         */
        public static final String USER = TAG + ".USER";
    }

    /**
     * Implemented by the caller to receive the comment text on submit.
     */
    public interface Action {
        void onSubmitComment(String comment);
    }
}
