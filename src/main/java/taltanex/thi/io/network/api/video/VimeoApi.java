package taltanex.thi.io.network.api.video;

import retrofit.RestAdapter;

import rx.Observable;
import rx.functions.Func1;

import taltanex.thi.io.R;
import taltanex.thi.io.ThiApplication;
import taltanex.thi.io.network.api.Api;
import taltanex.thi.io.network.media.VimeoVideoConfig;
import taltanex.thi.io.utils.AndroidErrorUtils;

/**
 * Fetches Vimeo player configs from the service named by the string resource vimeo_endpoint.
 */
public class VimeoApi {
    private static VimeoApi self;
    private final VimeoApiInterface api;

    private VimeoApi() {
        // Built with its own builder rather than Api.generate, so these requests carry no session
        // cookie and use Retrofit's default executors.
        api = new RestAdapter.Builder()
                .setEndpoint(ThiApplication.getInstance().getString(R.string.vimeo_endpoint))
                .build()
                .create(VimeoApiInterface.class);
    }

    public static VimeoApi getInstance() {
        if (self == null) {
            self = new VimeoApi();
        }
        return self;
    }

    /**
     * Delivers on the main thread. A failed fetch is logged and completes without a config, since
     * callers subscribe without an error handler.
     */
    public Observable<VimeoVideoConfig> getVideoConfig(String vimeoId) {
        return Observable.just(vimeoId)
                .map(new Func1<String, VimeoVideoConfig>() {
                    @Override
                    public VimeoVideoConfig call(String id) {
                        // A synchronous call, run on the io scheduler that networkObservable sets.
                        return api.fetchVideoConfig(id);
                    }
                })
                .compose(Api.<VimeoVideoConfig>networkObservable())
                .onErrorResumeNext(new Func1<Throwable, Observable<VimeoVideoConfig>>() {
                    @Override
                    public Observable<VimeoVideoConfig> call(Throwable throwable) {
                        // An error reaches here only after all five retries have failed, and it
                        // arrives on the main thread. The subscriber then gets only a completion.
                        AndroidErrorUtils.log(throwable);
                        return Observable.empty();
                    }
                });
    }
}
