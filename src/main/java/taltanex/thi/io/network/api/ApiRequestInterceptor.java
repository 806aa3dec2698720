package taltanex.thi.io.network.api;

import retrofit.RequestInterceptor;

/**
 * Sends the current session, when there is one, as a cookie on every request.
 */
public class ApiRequestInterceptor implements RequestInterceptor {

    @Override
    public void intercept(RequestInterceptor.RequestFacade request) {
        String session = Api.getSession();
        // Before login there is no session, and the request goes out without a cookie.
        if (session != null) {
            request.addHeader("Cookie", "session=" + session);
        }
    }
}
