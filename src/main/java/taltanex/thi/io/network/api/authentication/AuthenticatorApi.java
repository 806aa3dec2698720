/*
 * Runs the app's login flows against AuthenticationInterface and keeps the local session and saved
 * auth token in step. Each login path ends by passing the server's session to Api.setSession.
 * Password login then creates and saves a permanent token. PIN login gets a token, saves it
 * through DataManager and exchanges it for a session. A saved token can later be exchanged the
 * same way. Logout removes the local token, asks the server to destroy its token and drops push
 * subscriptions.
 */
package taltanex.thi.io.network.api.authentication;

import android.os.AsyncTask;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit.converter.GsonConverter;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import taltanex.thi.io.ThiApplication;
import taltanex.thi.io.common.exception.PinInvalidException;
import taltanex.thi.io.common.utils.VerifyUtils;
import taltanex.thi.io.io.DataManager;
import taltanex.thi.io.managers.AnalyticsHelper;
import taltanex.thi.io.model.AuthToken;
import taltanex.thi.io.model.ForgotPassword;
import taltanex.thi.io.network.api.Api;
import taltanex.thi.io.network.deserializers.DataDeserializer;
import taltanex.thi.io.network.deserializers.LoginResponseDeserializer;
import taltanex.thi.io.network.models.LoginResponse;
import taltanex.thi.io.notification.PushNotificationManager;

public class AuthenticatorApi {

    /**
     * The key is sent twice: as a query parameter by the interceptor, and as a form field by
     * loginWithPin.
     */
    static final String API_KEY = "YOUR_API_KEY";
    private final AuthenticationInterface api;
    private final DataManager dataManager;

    /**
     * This is the last map of all three login chains, so the session changes only after a response
     * has arrived.
     */
    private Func1<LoginResponse, LoginResponse> updateSession = new Func1<LoginResponse, LoginResponse>() {
        @Override
        public LoginResponse call(LoginResponse loginResponse) {
            Api.setSession(loginResponse.getSession());
            return loginResponse;
        }
    };

    /**
     * This makes a blocking call, so it runs on whatever thread the chain is on: the io scheduler
     * or a new thread.
     */
    private Func1<AuthToken, LoginResponse> recoverLogin = new Func1<AuthToken, LoginResponse>() {
        @Override
        public LoginResponse call(AuthToken authToken) {
            return api.loginWithToken(authToken.getAuthString());
        }
    };

    /**
     * Saves the token and passes it on unchanged, so this side effect can sit inside a map chain.
     */
    private Func1<AuthToken, AuthToken> saveAuthToken = new Func1<AuthToken, AuthToken>() {
        @Override
        public AuthToken call(AuthToken token) {
            dataManager.saveAuthToken(token);
            return token;
        }
    };

    public AuthenticatorApi(DataManager dataManager) {
        this.dataManager = dataManager;
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(LoginResponse.class, new LoginResponseDeserializer())
                .registerTypeAdapter(AuthToken.class, new DataDeserializer<AuthToken>())
                .create();

        AuthApiRequestInterceptor requestInterceptor = new AuthApiRequestInterceptor();
        // The device id is read only once, here, for the life of this instance.
        requestInterceptor.setDeviceId(ThiApplication.getInstance().getDeviceUuid());

        api = Api.generate()
                .setConverter(new GsonConverter(gson))
                .setRequestInterceptor(requestInterceptor)
                .build()
                .create(AuthenticationInterface.class);
    }

    public Observable<LoginResponse> login(String username, String password) {
        AnalyticsHelper
                .logEvents("Logged In")
                .put("method", "username")
                .log();

        // Crashlytics records the name as an email when it validates as one, and otherwise as a
        // user name.
        if (VerifyUtils.isEmailValid(username)) {
            Crashlytics.setUserEmail(username);
        } else {
            Crashlytics.setUserName(username);
        }

        // retry(5) resubscribes after an error up to five more times, so the login can be tried
        // six times before the error reaches the subscriber.
        return api.login(username, password)
                .retry(5)
                .subscribeOn(Schedulers.io())
                .map(updateSession)
                .delay(new Func1<LoginResponse, Observable<LoginResponse>>() {
                    @Override
                    public Observable<LoginResponse> call(LoginResponse loginResponse) {
                        createPermanentAuthToken();
                        return Observable.just(loginResponse);
                    }
                });
    }

    public Observable<LoginResponse> loginWithPin(String pin) {
        AnalyticsHelper
                .logEvents("Logged In")
                .put("method", "pin")
                .log();

        // An invalid PIN fails at once, with no network call. A valid PIN yields a token, which is
        // saved and then exchanged for a session, and that session is stored.
        return !VerifyUtils.isPinValid(pin) ?
                Observable.<LoginResponse>error(new PinInvalidException(pin)) :

                this.api.loginWithPin(
                        API_KEY,
                        ThiApplication.getInstance().getDeviceUuid(),
                        pin
                )
                        .retry(5)
                        .subscribeOn(Schedulers.io())
                        .map(saveAuthToken)
                        .map(recoverLogin)
                        .map(updateSession);
    }

    public Observable<LoginResponse> recoverLogin(final AuthToken authToken) {
        // Exchanges a token the caller already holds for a fresh session, on a new thread.
        return Observable.just(authToken)
                .retry(5)
                .subscribeOn(Schedulers.newThread())
                .map(recoverLogin)
                .map(updateSession);
    }

    /**
     * Creates a permanent auth token and saves it.
     */
    private AuthToken createPermanentAuthToken() {
        // toBlocking().first() waits on the caller's thread, and saveAuthToken has stored the
        // token before it is returned.
        return api.createAuthToken()
                .retry(5)
                .map(saveAuthToken)
                .toBlocking()
                .first();
    }

    public Observable<ForgotPassword.Response> forgotPassword(String email) {
        ForgotPassword.Request request = new ForgotPassword.Request(email);
        // Wrapping the blocking call in map puts off the request until subscription, and Api's
        // shared network transformer is then applied.
        return Observable.just(request).map(new Func1<ForgotPassword.Request, ForgotPassword.Response>() {
            public ForgotPassword.Response call(ForgotPassword.Request request) {
                return api.forgotPassword(request);
            }
        }).compose(Api.<ForgotPassword.Response>networkObservable());
    }

    public void logout() {
        dataManager.getAuthToken();
        // The local token is removed before the server request goes out. That request runs on
        // AsyncTask's thread pool, and its result is not observed.
        dataManager.destroyAuthToken();
        api.destroyAuthToken()
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .subscribe();

        PushNotificationManager.unsubscribeAll();
    }
}
