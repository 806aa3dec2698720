/*
 * submit first checks the request locally. An invalid parameter whose name starts with an
 * InputField key marks that field; any other invalid name is shown as an error. In both cases
 * nothing is sent. A valid request turns loading on and creates the account on an io thread. Back
 * on the main thread, it either signs in with the same username and password or shows the server's
 * message. Each path that ends the flow turns loading off before it calls the Action, and onError
 * covers failures of both network calls.
 */
package taltanex.thi.io.presenter.challenge;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import taltanex.thi.io.ThiApplication;
import taltanex.thi.io.io.DataManager;
import taltanex.thi.io.network.api.Api;
import taltanex.thi.io.network.api.authentication.AuthenticatorApi;
import taltanex.thi.io.network.api.authentication.RegistrationApiInterface;
import taltanex.thi.io.network.api.authentication.model.Registration;
import taltanex.thi.io.network.models.LoginResponse;

/**
 * Checks a sign-up request, creates the account and then signs the new member in.
 */
public class RegistrationPresenter {

    /**
     * Callbacks to the screen. Loading is set true once for each request sent and false on each
     * outcome.
     */
    public interface Action {
        void setLoadingState(boolean isLoading);

        void onVerifyError(String errorMessage);

        void onLogin(LoginResponse loginResponse);

        void setInvalidField(InputField inputField);
    }

    /**
     * Each form field with the request key it fills; the confirmation keys start with the same
     * key.
     */
    public enum InputField {
        FIRST_NAME(Registration.Request.PARAM_FIRST_NAME),
        LAST_NAME(Registration.Request.PARAM_LAST_NAME),
        USERNAME(Registration.Request.PARAM_USERNAME),
        PASSWORD(Registration.Request.PARAM_PASSWORD);

        /**
         * The request key this field fills, compared by prefix in submit.
         */
        private final String param;

        InputField(String param) {
            this.param = param;
        }
    }

    private final Action action;

    public RegistrationPresenter(Action action) {
        this.action = action;
    }

    public void submit(final Registration.Request request) {
        String invalidParam = request.getInvalidParam();
        if (invalidParam != null) {
            // values() runs in declared order, so if two keys both prefix the name, the earlier
            // field wins; a name matching none falls through to the plain error.
            for (InputField field : InputField.values()) {
                if (invalidParam.startsWith(field.param)) {
                    action.setInvalidField(field);
                    return;
                }
            }
            // The invalid parameter name itself becomes the message.
            action.onVerifyError(invalidParam);
            return;
        }

        action.setLoadingState(true);
        // A new client is built on each submit.
        final RegistrationApiInterface api = Api.generate().build().create(RegistrationApiInterface.class);
        // Sent once: a repeated sign-up would find the account it had just made.
        Observable.just(request).map(new Func1<Registration.Request, Registration.Response>() {
            @Override
            public Registration.Response call(Registration.Request request) {
                // createAccount runs synchronously inside map; subscribeOn(Schedulers.io()) keeps
                // that blocking call off the main thread.
                return api.createAccount(request);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Registration.Response>() {
                    @Override
                    public void call(Registration.Response response) {
                        // On a failed reply the form stays on screen with the server's message,
                        // and the sign-in is skipped.
                        if (response.isSuccess()) {
                            // The captured final request supplies the credentials, so the sign-in
                            // uses exactly what was registered.
                            login(request);
                        } else {
                            action.setLoadingState(false);
                            action.onVerifyError(response.getErrorMessage());
                        }
                    }
                }, onError);
    }

    private void login(Registration.Request request) {
        // There is no subscribeOn here, so the thread the sign-in runs on is up to
        // AuthenticatorApi; only the result is moved to the main thread.
        new AuthenticatorApi(new DataManager(ThiApplication.getInstance()))
                .login(request.getUsername(), request.getPassword())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LoginResponse>() {
                    @Override
                    public void call(LoginResponse loginResponse) {
                        // Loading stays on across both calls and is turned off only once the
                        // sign-in has answered.
                        action.setLoadingState(false);
                        action.onLogin(loginResponse);
                    }
                }, onError);
    }

    /**
     * Shared by both calls. It reads the action field when it runs, not when it is built, so the
     * constructor's later assignment is in place. A throwable without a message passes null to
     * onVerifyError.
     */
    private Action1<Throwable> onError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            action.setLoadingState(false);
            action.onVerifyError(throwable.getMessage());
        }
    };
}
