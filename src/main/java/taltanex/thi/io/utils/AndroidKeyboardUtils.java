/*
 * Hides the soft keyboard through the window of whichever view has focus.
 */
package taltanex.thi.io.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class AndroidKeyboardUtils {

    /**
     * Hides the soft keyboard of the activity's focused view, if any.
     */
    public static void hide(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to hide by, so the call does nothing.
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 hides the keyboard however it was shown.
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
