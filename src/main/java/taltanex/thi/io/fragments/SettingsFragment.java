/*
 * Lets the signed-in member edit their first name, last name and locale, which are read from the
 * hosting UserBaseActivity each time the view is created. connectViews binds the three fields and
 * four buttons. Save builds a ProfileUpdate and sends it through ThiApi only when both names are
 * filled and something changed. Terms and privacy go to the SettingsAction listener, and logout
 * destroys the token and restarts at the login screen. The host must be a UserBaseActivity and
 * must set the listener before terms or privacy is tapped.
 */
package taltanex.thi.io.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import rx.Subscriber;

import taltanex.thi.io.R;
import taltanex.thi.io.activities.LoginActivity;
import taltanex.thi.io.activities.UserBaseActivity;
import taltanex.thi.io.io.DataManager;
import taltanex.thi.io.models.ProfileUpdate;
import taltanex.thi.io.models.User;
import taltanex.thi.io.network.api.ThiApi;
import taltanex.thi.io.network.api.authentication.AuthenticatorApi;

/**
 * The member's settings: first name, last name and locale with a save button, links to the terms
 * and the privacy policy, and log out. The member comes from the hosting UserBaseActivity.
 */
public class SettingsFragment extends Fragment {
    private User user;
    private EditText firstName;
    private EditText lastName;
    private EditText locale;
    private SettingsAction listener;

    /**
     * Set again by the host after every create, since a restored fragment keeps no listener.
     */
    public void setListener(SettingsAction listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_settings, container, false);
        // The cast throws ClassCastException if the host activity is not a UserBaseActivity.
        user = ((UserBaseActivity) getActivity()).getSignedInUser();

        connectViews(v);
        firstName.setText(user.getFirstName());
        lastName.setText(user.getLastName());
        locale.setText(user.getLocale());

        return v;
    }

    private void connectViews(View v) {
        firstName = (EditText) v.findViewById(R.id.settings_first_name);
        lastName = (EditText) v.findViewById(R.id.settings_last_name);
        locale = (EditText) v.findViewById(R.id.settings_locale);
        v.findViewById(R.id.settings_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        v.findViewById(R.id.settings_terms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires setListener to have been called before the tap, since listener is used
                // without a check.
                listener.showTermsOfService();
            }
        });
        v.findViewById(R.id.settings_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.showPrivacyPolicy();
            }
        });
        v.findViewById(R.id.settings_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
    }

    /**
     * An empty name marks its field and sends nothing; an unchanged profile sends nothing either.
     */
    private void save() {
        // Because of short-circuit ||, an empty first name stops the check there, so only the
        // first-name field gets its error mark even if the last name is empty too.
        if (isEmpty(firstName) || isEmpty(lastName)) {
            return;
        }
        ProfileUpdate profileUpdate = new ProfileUpdate();
        // Values are trimmed, so "  Ann " is sent as "Ann"; the locale is not checked and may be
        // empty.
        profileUpdate.setFirstName(firstName.getText().toString().trim());
        profileUpdate.setLastName(lastName.getText().toString().trim());
        profileUpdate.setLocale(locale.getText().toString().trim());
        // Nothing is sent when differsFrom reports no change against the user read in
        // onCreateView.
        if (!profileUpdate.differsFrom(user)) {
            return;
        }

        // The application context is taken now, so the toasts do not depend on the fragment still
        // having its activity when the reply arrives.
        final Context context = getActivity().getApplicationContext();
        // The subscription is not kept, so leaving the screen does not cancel the request.
        ThiApi.getInstance().updateProfile(profileUpdate).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(context, R.string.settings_save_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(String s) {
                // Only a toast is shown on success; the user field is not updated with the saved
                // values here.
                Toast.makeText(context, R.string.settings_saved, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private boolean isEmpty(EditText field) {
        // The text is trimmed first, so a field holding only spaces counts as empty.
        if (field.getText().toString().trim().isEmpty()) {
            field.setError(getString(R.string.common_required));
            return true;
        }
        return false;
    }

    /**
     * Destroys the saved token (and the server's), then opens the login screen in a fresh task.
     */
    private void logout() {
        // The token is destroyed through AuthenticatorApi, using a DataManager over this
        // activity's preferences, before the login screen is opened.
        new AuthenticatorApi(new DataManager(getActivity())).logout();
        Intent intent = LoginActivity.createIntent(getActivity());
        // NEW_TASK together with CLEAR_TASK clears the current task, so back from the login screen
        // cannot return to the signed-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * The host implements these two actions to open the terms and the privacy policy.
     */
    public interface SettingsAction {
        void showTermsOfService();

        void showPrivacyPolicy();
    }
}
