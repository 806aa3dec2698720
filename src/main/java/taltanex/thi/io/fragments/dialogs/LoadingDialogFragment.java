/*
 * Shows a modal progress spinner built on the platform ProgressDialog, configured only through
 * fragment arguments so the message and cancel flag survive the framework recreating the fragment.
 * Both factory methods and the nested Builder end in newInstance(Bundle), which stores the bundle
 * as arguments. onCreate reads the arguments back into fields and onCreateDialog applies those
 * fields, so onCreate must run first.
 */
package taltanex.thi.io.fragments.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;

public class LoadingDialogFragment extends DialogFragment {

    /**
     * The canonical name prefixes the argument keys, giving for example TAG + "_MESSAGE", so they
     * stay distinct from other entries in the same bundle.
     */
    public static final String TAG = LoadingDialogFragment.class.getCanonicalName();

    private String message;
    private boolean cancelable;

    public static LoadingDialogFragment newInstance(String message, boolean cancelable) {
        final Bundle extras = new Bundle();
        extras.putString(Argument.MESSAGE, message);
        extras.putBoolean(Argument.CANCELABLE, cancelable);
        return newInstance(extras);
    }

    public static LoadingDialogFragment newInstance(Bundle extras) {
        final LoadingDialogFragment fragment = new LoadingDialogFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        message = getArguments().getString(Argument.MESSAGE);
        // A missing cancel flag defaults to false, so a Builder that never calls setCancelable
        // yields a dialog the user cannot dismiss.
        cancelable = getArguments().getBoolean(Argument.CANCELABLE, false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(message);
        dialog.setCanceledOnTouchOutside(cancelable);
        // DialogFragment copies its own cancelable flag onto the dialog, so the back-button rule
        // is set here on the fragment rather than on the dialog.
        setCancelable(cancelable);
        return dialog;
    }

    private static class Argument {
        public static final String MESSAGE = TAG + "_MESSAGE";
        public static final String CANCELABLE = TAG + "_CANCELABLE";
    }

    public static class Builder {
        /**
         * Collects arguments across setter calls; each build call hands this same bundle to a new
         * fragment.
         */
        private Bundle extras;

        public Builder() {
            extras = new Bundle();
        }

        public Builder setMessage(String message) {
            extras.putString(LoadingDialogFragment.Argument.MESSAGE, message);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            extras.putBoolean(LoadingDialogFragment.Argument.CANCELABLE, cancelable);
            return this;
        }

        public LoadingDialogFragment build() {
            return LoadingDialogFragment.newInstance(extras);
        }
    }
}
