/*
 * Writes a throwable to the error log under one fixed tag.
 */
package taltanex.thi.io.utils;

import android.util.Log;

public class AndroidErrorUtils {
    private static final String TAG = "ThiError";

    public static void log(Throwable throwable) {
        // String.valueOf turns a null message into the text "null".
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
