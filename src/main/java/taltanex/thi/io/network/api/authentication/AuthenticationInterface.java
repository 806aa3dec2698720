/*
 * Declares the Retrofit endpoints for authentication: PIN and password login, creating and
 * destroying a permanent auth token, exchanging a token for a session, and account recovery. The
 * endpoints that return Observable send their request when subscribed. loginWithToken and
 * forgotPassword return plain values and block the calling thread, so AuthenticatorApi calls them
 * inside map operators.
 */
package taltanex.thi.io.network.api.authentication;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import retrofit.http.QueryMap;

import rx.Observable;

import taltanex.thi.io.model.AuthToken;
import taltanex.thi.io.model.ForgotPassword;
import taltanex.thi.io.network.models.LoginResponse;

public interface AuthenticationInterface {

    @FormUrlEncoded
    @POST("/auth-data/generate-token-from-pin")
    Observable<AuthToken> loginWithPin(@Field("apiKey") String apiKey, @Field("deviceId") String deviceId, @Field("pin") String pin);

    @POST("/auth-data/generate-token")
    Observable<AuthToken> createAuthToken();

    @FormUrlEncoded
    @POST("/userData/login")
    Observable<LoginResponse> login(@Field("username") String username, @Field("password") String password);

    /**
     * The query string gives the server its success and failure targets, and both ask for JSON
     * output.
     */
    @FormUrlEncoded
    @POST("/auth/verify/provider/thi?successUrl=/userdata/session-info?output=json&failureUrl=/auth-data/failure?output=json")
    LoginResponse loginWithToken(@Field("token") String token);

    @POST("/auth/destroy/provider/thi")
    Observable<Object> destroyAuthToken();

    @POST("/profile/account/retrieve")
    ForgotPassword.Response forgotPassword(@QueryMap ForgotPassword.Request params);
}
