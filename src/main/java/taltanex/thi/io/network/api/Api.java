package taltanex.thi.io.network.api;

import retrofit.RestAdapter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import taltanex.thi.io.R;
import taltanex.thi.io.ThiApplication;

/**
 * Shared Retrofit setup: the endpoint comes from the api_endpoint setting, and every request
 * carries the current session.
 */
public class Api {
    private static String session;

    public static RestAdapter.Builder generate() {
        return new RestAdapter.Builder()
                .setEndpoint(ThiApplication.getInstance().getString(R.string.api_endpoint))
                .setRequestInterceptor(new ApiRequestInterceptor());
    }

    public static void setSession(String session) {
        Api.session = session;
    }

    public static String getSession() {
        return session;
    }

    /**
     * Retries up to 5 more times, works on the io scheduler and delivers on the main thread.
     * materialize/dematerialize drops the completion that RxJava 0.20's just() sends after a map
     * has failed, which retry would otherwise pass on in place of the error.
     */
    public static <T> Observable.Transformer<T, T> networkObservable() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<? extends T> call(Observable<? extends T> observable) {
                return observable
                        .materialize().<T>dematerialize()
                        .retry(5)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
