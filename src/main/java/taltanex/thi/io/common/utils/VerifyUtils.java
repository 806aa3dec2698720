/*
 * Input checks that return false for null instead of throwing.
 */
package taltanex.thi.io.common.utils;

import java.util.regex.Pattern;

public class VerifyUtils {
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    /**
     * matches() needs the whole string, so 1234 passes while 12345 and 12a4 fail.
     */
    private static final Pattern PIN = Pattern.compile("\\d{4}");
    private static final int MIN_PASSWORD_LENGTH = 6;

    public static boolean isEmailValid(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean isPasswordValid(String password) {
        // Counts characters, so six or more of any kind pass.
        return password != null && password.length() >= MIN_PASSWORD_LENGTH;
    }

    public static boolean isPinValid(String pin) {
        return pin != null && PIN.matcher(pin).matches();
    }
}
