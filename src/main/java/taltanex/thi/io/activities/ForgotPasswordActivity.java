/*
 * Asks for a password reset for the address in the form and shows the server's message below it.
 * The address given to createIntent fills the field only on first creation, so after re-creation
 * the field keeps what the user typed. A tap checks the field, disables the button and calls
 * AuthenticatorApi. Both the reply path and the error path enable the button again.
 */
package taltanex.thi.io.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import rx.functions.Action1;

import taltanex.thi.io.R;
import taltanex.thi.io.model.ForgotPassword;
import taltanex.thi.io.network.api.authentication.AuthenticatorApi;
import taltanex.thi.io.utils.AndroidApiUtils;
import taltanex.thi.io.utils.AndroidVerifyUtils;

/**
 * Asks the server to send password reset instructions to an e-mail address and shows its reply.
 */
public class ForgotPasswordActivity extends BaseActivity {
    private static final String KEY_EMAIL = ForgotPasswordActivity.class.getCanonicalName() + ".EMAIL";

    private AuthenticatorApi authApi;
    private String email;
    private EditText emailField;
    private Button sendButton;
    private TextView messageText;

    public static Intent createIntent(Context context, String email) {
        Intent i = new Intent(context, ForgotPasswordActivity.class);
        i.putExtra(KEY_EMAIL, email);
        return i;
    }

    @Override
    protected void onPreCreate() {
        // Built here because dataManager exists by this point and the API is needed before any
        // click.
        authApi = new AuthenticatorApi(dataManager);
    }

    @Override
    protected int layoutResourceId() {
        return R.layout.activity_forgot_password;
    }

    @Override
    protected void loadArguments(Bundle extras) {
        // Null when createIntent was given null; setText(null) then leaves the field empty.
        email = extras.getString(KEY_EMAIL);
    }

    @Override
    protected void connectViews() {
        emailField = (EditText) findViewById(R.id.field_email);
        sendButton = (Button) findViewById(R.id.button_send);
        messageText = (TextView) findViewById(R.id.text_message);
    }

    @Override
    protected void initializeViews() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSendClick();
            }
        });
    }

    @Override
    protected void onFirstCreate() {
        // Done in onFirstCreate so that text restored into the field after re-creation is not
        // replaced.
        emailField.setText(email);
    }

    @Override
    protected void updateViews() {
    }

    /**
     * Nothing is sent until the field holds an e-mail address; the button stays off while a
     * request is out.
     */
    private void onSendClick() {
        if (AndroidVerifyUtils.isUsernameValid(emailField)) {
            // Disabled before the request goes out, so repeated taps cannot send a second request
            // while the first is pending.
            sendButton.setEnabled(false);
            authApi.forgotPassword(emailField.getText().toString())
                    .subscribe(new Action1<ForgotPassword.Response>() {
                        @Override
                        public void call(ForgotPassword.Response response) {
                            sendButton.setEnabled(true);
                            // The server's message replaces any earlier message or error shown in
                            // the same text view.
                            messageText.setText(response.getMessage());
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            sendButton.setEnabled(true);
                            // isApiErrorHandled gets the first chance to deal with the failure.
                            // The raw exception message is shown only when it returns false.
                            if (!AndroidApiUtils.isApiErrorHandled(ForgotPasswordActivity.this, throwable)) {
                                messageText.setText(throwable.getMessage());
                            }
                        }
                    });
        }
    }
}
