package taltanex.thi.io.utils;

import android.widget.EditText;

import taltanex.thi.io.R;
import taltanex.thi.io.common.utils.VerifyUtils;

/**
 * Checks a form field and shows the reason on the field when it fails, or clears its error.
 */
public class AndroidVerifyUtils {

    /**
     * A username is the member's e-mail address.
     */
    public static boolean isUsernameValid(EditText field) {
        String username = field.getText().toString();
        // Empty input reports required rather than invalid; 0 stands for no error.
        return check(field, username.isEmpty() ? R.string.common_required
                : VerifyUtils.isEmailValid(username) ? 0 : R.string.error_invalid_email);
    }

    public static boolean isPasswordValid(EditText field) {
        String password = field.getText().toString();
        return check(field, password.isEmpty() ? R.string.common_required
                : VerifyUtils.isPasswordValid(password) ? 0 : R.string.error_short_password);
    }

    private static boolean check(EditText field, int errorResId) {
        // A null error clears any message left on the field from an earlier check.
        field.setError(errorResId == 0 ? null : field.getContext().getString(errorResId));
        return errorResId == 0;
    }
}
