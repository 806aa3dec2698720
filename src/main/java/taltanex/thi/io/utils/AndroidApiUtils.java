package taltanex.thi.io.utils;

import android.content.Context;
import android.widget.Toast;

import taltanex.thi.io.R;
import taltanex.thi.io.common.utils.NetworkUtils;

/**
 * Tells the user when a call failed because the network is down; the caller can then offer to try
 * again.
 */
public class AndroidApiUtils {

    /**
     * True when the user was told; false for any other error (such as a refused request), which
     * the caller handles.
     */
    public static boolean isApiErrorHandled(Context context, Throwable throwable) {
        // Only a network-down error is shown here; for any other error nothing is shown and the
        // caller must report it.
        if (!NetworkUtils.isNetworkDown(throwable)) {
            return false;
        }
        Toast.makeText(context, R.string.error_network_down, Toast.LENGTH_LONG).show();
        return true;
    }
}
