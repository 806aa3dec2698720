package taltanex.thi.io.utils;

import android.content.Context;
import android.widget.Toast;

import retrofit.RetrofitError;

import taltanex.thi.io.R;
import taltanex.thi.io.common.utils.NetworkUtils;

/**
 * Tells the user about failures that are not theirs to fix: the network is down or the server
 * failed. The caller can then offer to try again.
 */
public class AndroidApiUtils {

    /**
     * True when the user was told; false for any other error (such as a refused request), which
     * the caller handles.
     */
    public static boolean isApiErrorHandled(Context context, Throwable throwable) {
        int messageResId;
        if (NetworkUtils.isNetworkDown(throwable)) {
            messageResId = R.string.error_network_down;
        } else if (throwable instanceof RetrofitError && ((RetrofitError) throwable).getResponse() != null
                && ((RetrofitError) throwable).getResponse().getStatus() >= 500) {
            messageResId = R.string.error_server;
        } else {
            return false;
        }
        Toast.makeText(context, messageResId, Toast.LENGTH_LONG).show();
        return true;
    }
}
