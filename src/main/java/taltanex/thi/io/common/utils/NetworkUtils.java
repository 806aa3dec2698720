package taltanex.thi.io.common.utils;

import java.io.IOException;

import retrofit.RetrofitError;

public class NetworkUtils {

    /**
     * True when the failure, or any cause of it, is a network failure rather than a reply.
     */
    public static boolean isNetworkDown(Throwable throwable) {
        // Walks the whole cause chain, so an IOException wrapped by Rx or Retrofit still counts.
        for (Throwable t = throwable; t != null; t = t.getCause()) {
            if (t instanceof IOException
                    || (t instanceof RetrofitError && ((RetrofitError) t).getKind() == RetrofitError.Kind.NETWORK)) {
                return true;
            }
        }
        return false;
    }
}
