/*
 * Converts dp to pixels by the screen density, rounded to the nearest pixel: 10 dp at density 1.5
 * gives 15.
 */
package taltanex.thi.io.utils;

import android.content.Context;

public class AndroidViewUtils {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
