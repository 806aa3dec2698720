/*
 * Fetches the privacy and terms documents through a lazily built Retrofit interface. Both the
 * wrapper instance and the interface are created on first use and then shared. Each getter runs
 * the blocking call on the io scheduler and delivers the result on Android's main thread.
 */
package taltanex.thi.io.network.api.information;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit.converter.GsonConverter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import taltanex.thi.io.network.api.Api;
import taltanex.thi.io.network.models.information.PrivacyResult;
import taltanex.thi.io.network.models.information.TermsResult;

public class InformationApi {
    /**
     * The field is static, so every caller shares one interface once it has been built.
     */
    private static InformationApiInterface api;
    private static InformationApi self;

    private InformationApi() {
    }

    private static InformationApiInterface createApi() {
        // A plain Gson with no type adapters, unlike the authentication client.
        Gson gson = new GsonBuilder()
                .create();

        return Api.generate()
                .setConverter(new GsonConverter(gson))
                .build()
                .create(InformationApiInterface.class);
    }

    public static InformationApi getInstance() {
        if (self == null) {
            self = new InformationApi();
        }
        return self;
    }

    public InformationApiInterface getApi() {
        if (api == null) {
            api = createApi();
        }
        return api;
    }

    public Observable<PrivacyResult> getPrivacy() {
        // just(1) is only a trigger: map turns it into the blocking request, so the request runs
        // when someone subscribes and on the io thread.
        return Observable.just(1).map(new Func1<Object, PrivacyResult>() {
            public PrivacyResult call(Object o) {
                return getApi().getPrivacy();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<TermsResult> getTerms() {
        return Observable.just(1).map(new Func1<Object, TermsResult>() {
            public TermsResult call(Object o) {
                return getApi().getTerms();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

}
