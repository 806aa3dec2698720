/*
 * Sign-up screen that checks the form locally and then hands a Registration.Request to
 * RegistrationPresenter. The Sign up menu item calls submit, which requires the four fields in
 * editTextsRequired to be non-empty and the terms box to be ticked. The presenter reports back
 * through the Action methods: loading toggles a progress dialog that blocks input, reported field
 * errors mark the matching field, and onLogin starts LaunchActivity.
 */
package taltanex.thi.io.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;

import java.util.List;

import taltanex.thi.io.R;
import taltanex.thi.io.network.api.authentication.model.Registration;
import taltanex.thi.io.network.models.LoginResponse;
import taltanex.thi.io.presenter.challenge.RegistrationPresenter;

public class RegistrationActivity extends BaseActivity implements RegistrationPresenter.Action {
    public static Intent createIntent(Context context) {
        return new Intent(context, RegistrationActivity.class);
    }

    private RegistrationPresenter presenter;
    private ProgressDialog progressDialog;

    @InjectView(R.id.field_first_name) EditText firstNameEditText;
    @InjectView(R.id.field_last_name) EditText lastNameEditText;
    @InjectView(R.id.field_email) EditText emailEditText;
    @InjectView(R.id.field_password) EditText passwordEditText;

    @InjectView(R.id.check_tos) CheckBox tosCheckBox;

    @InjectView(R.id.field_access_code) EditText accessCodeEditText;

    @InjectViews({R.id.field_first_name, R.id.field_last_name, R.id.field_email, R.id.field_password})
    List<EditText> editTextsRequired;

    @Override
    protected void onPreCreate() {
        super.onPreCreate();

        // Created before the layout is set up so they exist for any later callback. The dialog
        // cannot be cancelled, so it stays up until setLoadingState(false).
        presenter = new RegistrationPresenter(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.common_loading));
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
    }

    @Override
    protected int layoutResourceId() {
        return R.layout.root_registration;
    }

    @Override
    protected void loadArguments(Bundle extras) {

    }

    @Override
    protected void connectViews() {
        ButterKnife.inject(this);
    }

    @Override
    protected void initializeViews() {

    }

    @Override
    protected void updateViews() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem signUpMenuItem = menu.add(R.string.common_sign_up);
        // SHOW_AS_ACTION_ALWAYS keeps Sign up on the action bar instead of the overflow menu.
        signUpMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        signUpMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                submit();
                return true;
            }
        });

        return true;
    }

    private boolean isVerified() {
        // Checks every field rather than stopping at the first empty one, so all empty fields show
        // the error at once. Non-empty fields have any earlier error cleared.
        boolean verified = true;

        for (EditText editText: editTextsRequired) {
            if (TextUtils.isEmpty(editText.getText())) {
                editText.setError(getString(R.string.common_required));
                verified = false;
            } else {
                editText.setError(null);
            }
        }

        return verified;
    }

    private void submit() {

        // Cleared first so an earlier terms error disappears once the box is ticked.
        tosCheckBox.setError(null);
        boolean tosAccepted = tosCheckBox.isChecked();

        // isVerified always runs first, so field errors refresh on every tap. Empty fields with
        // the box unticked mark both the fields and the box. Empty fields with the box ticked mark
        // only the fields.
        if (isVerified() && tosAccepted) {
            Registration.Request request = new Registration.Request(-1);
            request.firstName(firstNameEditText.getText().toString());
            request.lastName(lastNameEditText.getText().toString());
            request.email(emailEditText.getText().toString());
            request.password(passwordEditText.getText().toString());
            request.accessCode(accessCodeEditText.getText().toString());

            presenter.submit(request);
        } else if (!tosAccepted) {
            tosCheckBox.setError(getString(R.string.account_error_terms));
        }
    }

    @Override
    public void setLoadingState(boolean isLoading) {
        if (isLoading) {
            progressDialog.show();
        } else {
            // Dismissed only when showing, so a false without an earlier true does nothing.
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

    @Override
    public void onVerifyError(String errorMessage) {
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLogin(LoginResponse loginResponse) {
        // This screen is not finished, so it stays on the back stack beneath LaunchActivity.
        startActivity(LaunchActivity.createIntent(this));
    }

    @Override
    public void setInvalidField(RegistrationPresenter.InputField inputField) {
        // USERNAME marks the email field. Values with no case here fall to the default branch and
        // mark nothing.
        switch (inputField) {
            case FIRST_NAME:
                firstNameEditText.setError(getString(R.string.common_required));
                break;
            case LAST_NAME:
                lastNameEditText.setError(getString(R.string.common_required));
                break;
            case USERNAME:
                emailEditText.setError(getString(R.string.common_required));
                break;
            case PASSWORD:
                passwordEditText.setError(getString(R.string.common_required));
                break;
            default:
                break;
        }
    }
}
