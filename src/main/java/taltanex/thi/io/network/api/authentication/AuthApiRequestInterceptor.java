/*
 * Adds the API key and this device's id as encoded query parameters to each request, then lets the
 * base interceptor add its own.
 */
package taltanex.thi.io.network.api.authentication;

import retrofit.RequestInterceptor;

import taltanex.thi.io.network.api.ApiRequestInterceptor;

public class AuthApiRequestInterceptor extends ApiRequestInterceptor {
    private String deviceId;

    @Override
    public void intercept(RequestInterceptor.RequestFacade request) {
        request.addEncodedQueryParam("apiKey", AuthenticatorApi.API_KEY);
        // AuthenticatorApi sets the device id once, before it builds any request.
        request.addEncodedQueryParam("deviceId", deviceId);
        super.intercept(request);
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
