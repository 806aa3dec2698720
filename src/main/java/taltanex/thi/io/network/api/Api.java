package taltanex.thi.io.network.api;

import java.util.concurrent.Executor;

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
    /**
     * Static and shared by every adapter. ApiRequestInterceptor reads it on each request, so
     * setSession applies to every later request, including those on adapters already built.
     */
    private static String session;

    /**
     * Runs Retrofit's Observable calls on the thread that subscribes, not on Retrofit's own pool:
     * RxJava 0.20's retry loses a restart when a failure arrives from another thread while it is
     * still busy on the first, and the call then never ends. Such callers subscribe off the main
     * thread.
     */
    private static final Executor CALLING_THREAD = new Executor() {
        @Override
        public void execute(Runnable call) {
            call.run();
            // Unsubscribing while the call's FutureTask is still running interrupts this thread.
            Thread.interrupted();
        }
    };

    /**
     * Each call returns a new builder, and each caller sets its own converter before build.
     */
    public static RestAdapter.Builder generate() {
        return new RestAdapter.Builder()
                .setEndpoint(ThiApplication.getInstance().getString(R.string.api_endpoint))
                .setRequestInterceptor(new ApiRequestInterceptor())
                .setExecutors(CALLING_THREAD, null);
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
        // retry(5) resubscribes the whole chain, so a failing request runs at most six times: the
        // first try plus five retries. Each retry repeats any work done inside an upstream map.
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
