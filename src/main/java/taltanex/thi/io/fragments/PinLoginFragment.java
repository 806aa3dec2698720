/*
 * Shows a PIN dialog whose submit button reads the field, dismisses the dialog and passes the PIN
 * to the listener given through setListener.
 */
package taltanex.thi.io.fragments;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import taltanex.thi.io.R;

/**
 * Dialog with a PIN field; its button closes the dialog and hands the typed PIN to the listener.
 */
public class PinLoginFragment extends DialogFragment {

    public interface PinLoginFragmentActions {
        void onPinSubmit(String pin);
    }

    /**
     * The listener is not kept in the arguments, so a dialog the system recreates has none until
     * setListener is called again; the click handler checks for null.
     */
    private PinLoginFragmentActions listener;

    public static PinLoginFragment newInstance() {
        return new PinLoginFragment();
    }

    public void setListener(PinLoginFragmentActions listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(R.string.login_pin);
        View view = inflater.inflate(R.layout.fragment_pin_login, container, false);
        final EditText pinField = (EditText) view.findViewById(R.id.field_pin);
        view.findViewById(R.id.button_pin_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field is passed on as an empty string, with no check made here.
                String pin = pinField.getText().toString();
                dismiss();
                if (listener != null) {
                    listener.onPinSubmit(pin);
                }
            }
        });
        return view;
    }
}
