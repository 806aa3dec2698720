/*
 * Login screen offering username and password login or PIN login through AuthenticatorApi. Each
 * attempt hides the keyboard and shows a non-cancelable progress dialog. On success the toolbar
 * colour is set and the dashboard opens, replacing this screen. On failure the error message is
 * toasted and the dialog removed. authApi is created in onPreCreate and the views are bound in
 * connectViews, so both must happen before initializeViews and any click handler runs. The screen
 * also links to registration, forgot password, terms of service and the privacy policy.
 */
package taltanex.thi.io.activities;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import taltanex.thi.io.R;
import taltanex.thi.io.ThiApplication;
import taltanex.thi.io.fragments.PinLoginFragment;
import taltanex.thi.io.fragments.dialogs.LoadingDialogFragment;
import taltanex.thi.io.models.HeaderImages;
import taltanex.thi.io.models.User;
import taltanex.thi.io.network.api.authentication.AuthenticatorApi;
import taltanex.thi.io.network.models.LoginResponse;
import taltanex.thi.io.utils.AndroidKeyboardUtils;
import taltanex.thi.io.utils.AndroidVerifyUtils;

public class LoginActivity extends BaseActivity {
    private static final String TAG = LoginActivity.class.getCanonicalName();

    /**
     * Prefixing the tags with the canonical class name lets the same tag find the fragment again
     * in the fragment manager.
     */
    private static class FragmentTags {
        public static final String PIN_LOGIN_FRAGMENT = TAG + ".PIN_LOGIN_FRAGMENT";
        public static final String PROGRESS_DIALOG = TAG + ".PROGRESS_DIALOG";
    }

    @InjectView(R.id.button_submit)
    Button submitButton;

    @InjectView(R.id.button_pin)
    Button pinButton;

    @InjectView(R.id.registration_group)
    View registrationGroup;

    @InjectView(R.id.button_registration)
    Button registrationButton;

    @InjectView(R.id.text_privacy_policy)
    TextView privacyText;

    @InjectView(R.id.text_terms_of_service)
    TextView termsText;

    @InjectView(R.id.field_username)
    EditText usernameField;

    @InjectView(R.id.field_password)
    EditText passwordField;

    private PinLoginFragment pinLoginFragment;

    private AuthenticatorApi authApi;

    public static Intent createIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    protected void onPreCreate() {
        // submitLogin and submitPin both rely on this being set.
        authApi = new AuthenticatorApi(dataManager);
    }

    @Override
    protected int layoutResourceId() {
        return R.layout.activity_login;
    }

    @Override
    protected void loadArguments(Bundle extras) {
    }

    @Override
    protected void connectViews() {
        // Fills the @InjectView fields through LoginActivity$$ViewInjector and hooks up the
        // forgot-password button; initializeViews dereferences these fields.
        ButterKnife.inject(this);
    }

    @Override
    protected void initializeViews() {
        privacyText.setOnClickListener(onPolicyOrTermsClick);
        termsText.setOnClickListener(onPolicyOrTermsClick);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitButtonClick();
            }
        });
        pinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPinButtonClick();
            }
        });
        registrationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRegistrationButtonClick();
            }
        });
    }

    @Override
    protected void connectFragments() {
        super.connectFragments();

        // Reuses a PIN fragment the fragment manager already holds under this tag, and creates a
        // new one only if none is found.
        pinLoginFragment = (PinLoginFragment) getFragmentManager().findFragmentByTag(FragmentTags.PIN_LOGIN_FRAGMENT);
        if (pinLoginFragment == null) {
            pinLoginFragment = PinLoginFragment.newInstance();
        }
    }

    @Override
    protected void initializeFragments() {
        super.initializeFragments();

        // Runs after connectFragments, so pinLoginFragment is never null here.
        pinLoginFragment.setListener(new PinLoginFragment.PinLoginFragmentActions() {
            @Override
            public void onPinSubmit(String pin) {
                AndroidKeyboardUtils.hide(LoginActivity.this);
                submitPin(pin);
            }
        });
    }

    @Override
    protected void updateViews() {
    }

    private void onRegistrationButtonClick() {
        startActivity(RegistrationActivity.createIntent(this));
    }

    private void onPinButtonClick() {
        pinLoginFragment.show(getFragmentManager(), FragmentTags.PIN_LOGIN_FRAGMENT);
    }

    /**
     * A compound &= on booleans always evaluates its right side, so both validators are called
     * even when the username fails. The login is submitted only if both pass.
     */
    private void onSubmitButtonClick() {
        boolean valid = true;
        valid &= AndroidVerifyUtils.isUsernameValid(usernameField);
        if ((valid &= AndroidVerifyUtils.isPasswordValid(passwordField))) {
            String username = usernameField.getText().toString();
            String password = passwordField.getText().toString();
            submitLogin(username, password);
        }
    }

    /**
     * Wired through the view injector rather than initializeViews; the current username text is
     * passed on as the email for the forgot-password screen.
     */
    @OnClick(R.id.button_forgot_password)
    void onForgotPassword() {
        launchForgotPassword(usernameField.getText().toString());
    }

    /**
     * Password and PIN login share the progress dialog and the same callbacks, which run on the
     * main thread.
     */
    private void submitLogin(String username, String password) {
        showLoginProgressDialog();
        authApi.login(username, password)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onLoginSuccess, onLoginError);
    }

    private void submitPin(String pin) {
        showLoginProgressDialog();
        authApi.loginWithPin(pin)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onLoginSuccess, onLoginError);
    }

    private void showLoginProgressDialog() {
        AndroidKeyboardUtils.hide(this);
        // Not cancelable, so it stays until loginFailure removes it or the activity finishes.
        LoadingDialogFragment dialogFragment = new LoadingDialogFragment.Builder()
                .setMessage("Logging In…")
                .setCancelable(false)
                .build();
        dialogFragment.show(getFragmentManager(), FragmentTags.PROGRESS_DIALOG);
    }

    private Action1<LoginResponse> onLoginSuccess = new Action1<LoginResponse>() {
        @Override
        public void call(LoginResponse loginResponse) {
            ThiApplication.getInstance().setToolbarColour(loginResponse.getToolBarColor());
            loginSuccess(loginResponse.getUser(), loginResponse.getHeaderImages());
        }
    };

    private Action1<Throwable> onLoginError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            loginFailure(throwable);
        }
    };

    private void loginSuccess(User user, HeaderImages headerImages) {
        launchDashboard(user, headerImages);
    }

    private void loginFailure(Throwable throwable) {
        String errorMessage = throwable.getMessage();
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        Fragment f;
        // The dialog is found again by its tag; commitAllowingStateLoss lets the removal proceed
        // even after the activity's state has been saved.
        if ((f = getFragmentManager().findFragmentByTag(FragmentTags.PROGRESS_DIALOG)) != null) {
            getFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
        }
    }

    private void launchDashboard(User user, HeaderImages headerImages) {
        Intent i = DashboardActivity.createIntent(this, user, headerImages);
        startActivity(i);
        // Finishing means Back from the dashboard does not return to the login screen.
        finish();
    }

    private void launchForgotPassword(String email) {
        Intent i = ForgotPasswordActivity.createIntent(this, email);
        // No finish here, so Back from forgot password returns to this screen.
        startActivity(i);
    }

    /**
     * Shared by the terms and privacy texts; the clicked view's ID selects which web page intent
     * to open.
     */
    private View.OnClickListener onPolicyOrTermsClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent i = null;
            switch (v.getId()) {
                case R.id.text_terms_of_service:
                    i = WebViewActivity.createTermsOfServiceWebView(LoginActivity.this);
                    break;
                case R.id.text_privacy_policy:
                    i = WebViewActivity.createPrivacyWebView(LoginActivity.this);
                    break;
            }
            startActivity(i);
        }
    };
}
