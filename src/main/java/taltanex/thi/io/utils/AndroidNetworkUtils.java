package taltanex.thi.io.utils;

import android.content.Context;
import android.widget.Toast;

import taltanex.thi.io.R;

public class AndroidNetworkUtils {

    /**
     * Tells the member that the network is down.
     */
    public static void warnUserNetworkDown(Context context) {
        // Same message and length as AndroidApiUtils shows for a network-down error.
        Toast.makeText(context, R.string.error_network_down, Toast.LENGTH_LONG).show();
    }
}
