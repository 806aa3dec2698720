/*
 * Wraps the blocking Retrofit interface in RxJava Observables so that screens can call the server
 * without blocking the main thread. Most public methods put one synchronous call inside
 * `just(...).map(...)`, so the request runs only when the Observable is subscribed. They then
 * compose a transformer that retries, runs the call on an io thread and delivers the result on the
 * main thread. Two static members are shared by all methods: the lazily built API proxy, and a
 * per-program adventure cache. `fetchChallengeAndSummary` fills that cache and a successful
 * `chooseProgramAdventure` evicts from it.
 */
package taltanex.thi.io.network.api;

import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.converter.GsonConverter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

import taltanex.thi.io.managers.AnalyticsHelper;
import taltanex.thi.io.model.Profile;
import taltanex.thi.io.models.ChallengeData;
import taltanex.thi.io.models.ProfileUpdate;
import taltanex.thi.io.models.activity.reporting.FoodSearch;
import taltanex.thi.io.models.challenge.summary.ChallengeSummary;
import taltanex.thi.io.models.challenge.summary.Window;
import taltanex.thi.io.models.dashboard.GuageData;
import taltanex.thi.io.models.program.AdventureGuide;
import taltanex.thi.io.models.program.ProgramAdventure;
import taltanex.thi.io.network.deserializers.DailySummaryDeserializer;
import taltanex.thi.io.network.deserializers.DataDeserializer;
import taltanex.thi.io.network.deserializers.FoodSearchDeserializer;
import taltanex.thi.io.network.deserializers.GaugeDataDeserializer;
import taltanex.thi.io.network.deserializers.GaugeDataMapDeserializer;
import taltanex.thi.io.network.deserializers.NestedDataDeserializer;
import taltanex.thi.io.network.deserializers.ObjectsToArrayDeserializer;
import taltanex.thi.io.network.deserializers.WindowDeserializer;
import taltanex.thi.io.network.models.AddComment;
import taltanex.thi.io.network.models.Challenge;
import taltanex.thi.io.network.models.ChallengeDecision;
import taltanex.thi.io.network.models.Comments;
import taltanex.thi.io.network.models.GuageDataMap;
import taltanex.thi.io.network.models.Leaderboard;
import taltanex.thi.io.network.models.LogExercise;
import taltanex.thi.io.network.models.LoginResponse;
import taltanex.thi.io.network.models.ProfilePicture;
import taltanex.thi.io.network.models.ProgramAdventureChoice;
import taltanex.thi.io.network.models.RemoveComment;
import taltanex.thi.io.network.models.SummaryData;

public class ThiApi {

    /**
     * Created on first use by `getApi`. `getSyncProgramAdventure` reads this field directly, so it
     * depends on `getApi` having run first; inside `fetchChallengeAndSummary` both zipped fetches
     * call `getApi` before the merge runs.
     */
    private static ThiApiInterface api = null;
    private static ThiApi self;
    /**
     * Keyed by program id. `mergeChallengeWithSummary` fills it, and `chooseProgramAdventure`
     * removes an entry after a successful choice so that the next merge fetches that adventure
     * again.
     */
    private static final Map<String, ProgramAdventure> PROGRAM_ADVENTURE_CACHE = Collections.synchronizedMap(new HashMap<String, ProgramAdventure>());


    private ThiApi() {

    }

    /**
     * Each registered adapter replaces Gson's reflective parsing for exactly that class.
     * `GuageData` uses a hierarchy adapter, so its subclasses are parsed by
     * `GaugeDataDeserializer` too. The resulting Gson becomes Retrofit's converter, so the
     * interface methods return the parsed model objects.
     */
    private static ThiApiInterface createApi() {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(ProfilePicture.Response.class, new NestedDataDeserializer<ProfilePicture.Response>("photo"))
                .registerTypeAdapter(Profile.class, new DataDeserializer<Profile>())
                .registerTypeAdapter(Comments.Response.class, new DataDeserializer<Comments.Response>())
                .registerTypeAdapter(SummaryData.Response.class, new DailySummaryDeserializer())
                .registerTypeAdapter(Window.class, new WindowDeserializer())
                .registerTypeAdapter(AddComment.Response.class, new DataDeserializer<AddComment.Response>())
                .registerTypeAdapter(Leaderboard.Response.class, new ObjectsToArrayDeserializer<Leaderboard.Response>())
                .registerTypeAdapter(FoodSearch.Response.class, new FoodSearchDeserializer())
                .registerTypeHierarchyAdapter(GuageData.class, new GaugeDataDeserializer())
                .registerTypeAdapter(GuageDataMap.Response.class, new GaugeDataMapDeserializer())
                .create();


        // The interface methods return plain types rather than taking callbacks, so Retrofit runs
        // them synchronously on the calling thread and throws on failure.
        return Api.generate()
                .setConverter(new GsonConverter(gson))
                .build()
                .create(ThiApiInterface.class);
    }

    /**
     * All state lives in static fields, so the instance only gives access to the methods.
     */
    public static ThiApi getInstance() {
        if (self == null) {
            self = new ThiApi();
        }
        return self;
    }

    /**
     * `retry(5)` resubscribes to the upstream after an error. Because the blocking call sits in a
     * `map` after `just`, each resubscription repeats the HTTP request, so a request that keeps
     * failing is attempted six times before `onError` reaches the subscriber. `subscribeOn(io)`
     * keeps the blocking call off the main thread, and `observeOn` hands the result back to the
     * main thread.
     */
    private <T> Observable.Transformer<T, T> networkObservable() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<? extends T> call(Observable<? extends T> observable) {
                // RxJava 0.20's just() completes after a failed map, and retry would pass that
                // completion on in place of the error; materialize/dematerialize drops it.
                return observable
                        .materialize().<T>dematerialize()
                        .retry(5)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public ThiApiInterface getApi() {
        if (api == null) {
            api = createApi();
        }
        return api;
    }


    /**
     * Neither source has a scheduler of its own; the transformer is applied to the zipped stream.
     * Both fetches and the merge therefore run on one io thread, with the challenge list fetched
     * before the daily summary, and a retry repeats both fetches. The resulting pair holds the
     * challenge response, with summaries and adventures attached, and the unchanged summary
     * response.
     */
    public Observable<Pair<Challenge.Response, SummaryData.Response>> fetchChallengeAndSummary() {
        Observable<Challenge.Response> challengeResponse = fetchChallenges();
        Observable<SummaryData.Response> summaryResponse = fetchSummary();

        return Observable.zip(challengeResponse, summaryResponse, new Func2<Challenge.Response, SummaryData.Response, Pair<Challenge.Response, SummaryData.Response>>() {
            @Override
            public Pair<Challenge.Response, SummaryData.Response> call(Challenge.Response challengeResponse, SummaryData.Response summaryResponse) {
                // The merge runs inside the zip function, so its blocking adventure fetches also
                // run on the io thread.
                return new Pair<Challenge.Response, SummaryData.Response>(mergeChallengeWithSummary(challengeResponse, summaryResponse), summaryResponse);
            }
        }).compose(this.<Pair<Challenge.Response, SummaryData.Response>>networkObservable());
    }

    /**
     * Mutates the given challenge response and returns that same object. The first loop attaches
     * summaries to all challenges by id: a challenge with id 7 gets the summary under key 7, while
     * a challenge with id 9 and no key 9 keeps whatever summary it had. The second loop covers
     * only current challenges and attaches each one's program adventure.
     */
    private Challenge.Response mergeChallengeWithSummary(Challenge.Response challengeData, SummaryData.Response summaryData) {
        HashMap<Integer, ChallengeSummary> summaryMap = summaryData.getAll();
        for (ChallengeData challenge : challengeData.getAllChallenges()) {
            ChallengeSummary summary = summaryMap.get(challenge.getId());
            if (summary != null) {
                challenge.setSummary(summary);
            }
        }

        for (ChallengeData challenge : challengeData.getCurrentChallenges()) {
            // Requires every current challenge to carry a summary with a configuration at this
            // point, either set by the loop above or already present.
            String programId = challenge.getSummary().getConfiguration().getProgramId();
            ProgramAdventure programAdventure = getSyncProgramAdventure(programId);
            challenge.setProgramAdventure(programAdventure);
        }

        return challengeData;
    }

    /**
     * Blocking fetch with a per-program cache that is never bounded, held in a synchronized static
     * map because fetches on io threads may run at once. An empty or null programId returns null
     * without touching the network. A null result from the server is cached too, because
     * containsKey is used rather than a null check.
     */
    private ProgramAdventure getSyncProgramAdventure(String programId) {
        ProgramAdventure adventure = null;
        if (!TextUtils.isEmpty(programId)) {
            if (!PROGRAM_ADVENTURE_CACHE.containsKey(programId)) {
                // The fetch runs synchronously on the caller's thread, which here is the io thread
                // of the zipped stream.
                PROGRAM_ADVENTURE_CACHE.put(programId, api.fetchAdventureForProgram(programId));
            }
            adventure = PROGRAM_ADVENTURE_CACHE.get(programId);
        }
        return adventure;
    }

    /**
     * The value 1 is ignored; `just` only serves to defer the call until subscription and to
     * repeat it when the caller's retry resubscribes. This Observable applies no scheduler, so it
     * runs wherever it is subscribed.
     */
    private Observable<Challenge.Response> fetchChallenges() {
        return Observable.just(1).map(new Func1<Object, Challenge.Response>() {
            @Override
            public Challenge.Response call(Object o) {
                return getApi().fetchListOfChallenges();
            }
        });
    }

    private Observable<SummaryData.Response> fetchSummary() {
        return Observable.just(1).map(new Func1<Object, SummaryData.Response>() {
            @Override
            public SummaryData.Response call(Object o) {
                return getApi().fetchDailySummary();
            }
        });
    }

    /**
     * Fetches the daily summary and copies its summary profile onto the login response's user,
     * mutating and re-emitting the same object. Retries and threading come from
     * `Api.networkObservable`, not from this class's transformer.
     */
    public Observable<LoginResponse> applySummaryToUser(LoginResponse loginResponse) {
        return Observable
                .just(loginResponse)
                .map(new Func1<LoginResponse, LoginResponse>() {
                    @Override
                    public LoginResponse call(LoginResponse loginResponse) {
                        SummaryData.Response summary = getApi().fetchDailySummary();
                        loginResponse.getUser().setSummaryProfile(summary.getSummaryProfile());
                        return loginResponse;
                    }
                })
                .compose(Api.<LoginResponse>networkObservable());
    }

    public Observable<Comments.Response> fetchCommentsForChallenge(int challengeId) {
        // The request object is built on the caller's thread when the method is called; only the
        // HTTP call is deferred until subscription.
        final Comments.Request request = new Comments.Request(challengeId);
        return Observable
                .just(request)
                .map(new Func1<Comments.Request, Comments.Response>() {
                    @Override
                    public Comments.Response call(Comments.Request request) {
                        return getApi().fetchCommentsForChallenge(request);
                    }
                })
                .compose(this.<Comments.Response>networkObservable());
    }

    public Observable<AddComment.Response> sendCommentForChallenge(int challengeId, String comment) {
        final AddComment.Request request = new AddComment.Request(challengeId, comment);
        return Observable
                .just(request)
                .map(new Func1<AddComment.Request, AddComment.Response>() {
                    @Override
                    public AddComment.Response call(AddComment.Request request) {
                        return getApi().sendCommentForChallenge(request);
                    }
                })
                .compose(this.<AddComment.Response>networkObservable());
    }

    public Observable<RemoveComment.Response> deleteCommentForChallenge(RemoveComment.Request request) {
        return Observable
                .just(request)
                .map(new Func1<RemoveComment.Request, RemoveComment.Response>() {
                    @Override
                    public RemoveComment.Response call(RemoveComment.Request request) {
                        // The comment id is sent twice: once as the `{id}` path segment and once
                        // inside the request that is sent as the query map.
                        return getApi().deleteCommentForChallenge(request.getCommentId(), request);
                    }
                })
                .compose(this.<RemoveComment.Response>networkObservable());
    }

    public Observable<ChallengeDecision.Response> joinChallengeDecision(ChallengeDecision.Request request) {
        // The analytics event is logged when this method is called, before any subscription. It is
        // logged even if the request later fails or the Observable is never subscribed; the same
        // holds for the other logged actions below.
        AnalyticsHelper.logEvents("Challenge Joined")
                .put("Challenge ID", request.get("challengeId"))
                .log();
        return Observable
                .just(request)
                .map(new Func1<ChallengeDecision.Request, ChallengeDecision.Response>() {
                    @Override
                    public ChallengeDecision.Response call(ChallengeDecision.Request request) {
                        return getApi().joinChallengeDecision(request);
                    }
                })
                .compose(this.<ChallengeDecision.Response>networkObservable());
    }

    public Observable<ChallengeDecision.Response> leaveChallengeDecision(ChallengeDecision.Request request) {

        AnalyticsHelper.logEvents("Challenge Left")
                .put("Challenge ID", request.get("challengeId"))
                .log();

        return Observable
                .just(request)
                .map(new Func1<ChallengeDecision.Request, ChallengeDecision.Response>() {
                    @Override
                    public ChallengeDecision.Response call(ChallengeDecision.Request request) {
                        return getApi().leaveChallengeDecision(request);
                    }
                })
                .compose(this.<ChallengeDecision.Response>networkObservable());
    }

    public Observable<Leaderboard.Response> fetchLeaderboard(Leaderboard.Request request) {
        return Observable
                .just(request)
                .map(new Func1<Leaderboard.Request, Leaderboard.Response>() {
                    @Override
                    public Leaderboard.Response call(Leaderboard.Request request) {
                        // The challenge id fills the `{challengeId}` path segment, while the rest
                        // of the request is sent as query parameters.
                        return getApi().fetchLeaderboard(request.getChallengeId(), request);
                    }
                })
                .compose(this.<Leaderboard.Response>networkObservable());
    }


    public Observable<LogExercise.Response> updateMotivationalStatus(String motivationalStatus) {

        AnalyticsHelper.logEvents("Activity Logged")
                .put("Activity", "Motivation Status")
                .log();

        return Observable.just(motivationalStatus).map(new Func1<String, LogExercise.Response>() {
            @Override
            public LogExercise.Response call(String s) {
                // The status string is sent as the single `status` query parameter.
                return getApi().updateMotivationalStatus(s);
            }
        }).compose(this.<LogExercise.Response>networkObservable());
    }

    public Observable<FoodSearch.Response> searchForFood(final String searchTerm) {

        AnalyticsHelper.logEvents("Food Searched")
                .put("Search Term", searchTerm)
                .log();

        return Observable.just(searchTerm).map(new Func1<String, FoodSearch.Response>() {
            @Override
            public FoodSearch.Response call(String s) {
                FoodSearch.Request request = new FoodSearch.Request(s);
                FoodSearch.Response response = getApi().searchForFood(request);
                // The term comes from the enclosing method's final parameter and is the same value
                // as `s`. Setting it lets each response carry the term it answers.
                response.setSearchTerm(searchTerm);
                return response;
            }
        }).compose(this.<FoodSearch.Response>networkObservable());
    }

    /**
     * Posts the choice for the guide's program, then a second `map` evicts that program's cached
     * adventure when the server reports success. For example, if program p1 is cached and the
     * response is successful, the p1 entry is removed; if the response is unsuccessful, the entry
     * stays. Because the eviction sits upstream of the retry, a retried request repeats the
     * eviction check as well.
     */
    public Observable<ProgramAdventureChoice.Response> chooseProgramAdventure(final AdventureGuide guide) {
        final ProgramAdventureChoice.Request request = new ProgramAdventureChoice.Request(guide);
        // Logs the request's `toString()` form as the choice.
        AnalyticsHelper.logEvents("Adventure Choice")
                .put("adventure choice", request.toString())
                .log();

        return Observable.just(request).map(new Func1<ProgramAdventureChoice.Request, ProgramAdventureChoice.Response>() {
            @Override
            public ProgramAdventureChoice.Response call(ProgramAdventureChoice.Request request) {
                return getApi().chooseProgramAdventure(request);
            }
        }).map(new Func1<ProgramAdventureChoice.Response, ProgramAdventureChoice.Response>() {
            @Override
            public ProgramAdventureChoice.Response call(ProgramAdventureChoice.Response response) {
                // After posting the updated adventure, we need to make sure we destroy the old
                // cache
                String programId = guide.getProgramId();
                if (response.isSuccessful()) {
                    PROGRAM_ADVENTURE_CACHE.remove(programId);
                }
                return response;
            }
        }).compose(this.<ProgramAdventureChoice.Response>networkObservable());
    }

    /**
     * Fetches the gauge map, then converts it into a list using `getOrderedList`. Retries and
     * threading come from `Api.networkObservable`.
     */
    public Observable<List<GuageData>> fetchGuageData() {
        return Observable.just(1).map(new Func1<Object, GuageDataMap.Response>() {
            @Override
            public GuageDataMap.Response call(Object o) {
                return getApi().fetchGuageData();
            }
        }).map(new Func1<GuageDataMap.Response, List<GuageData>>() {
            @Override
            public List<GuageData> call(GuageDataMap.Response guageDataResponse) {
                return guageDataResponse.getOrderedList();
            }
        }).compose(Api.<List<GuageData>>networkObservable());
    }

    /**
     * The server's `JsonObject` reply is discarded, and an empty string is emitted in its place
     * once the update returns. Unlike the other calls there is no retry; the update runs on an io
     * thread and the result is observed on the main thread.
     */
    public Observable<String> updateProfile(ProfileUpdate profileUpdate){
        return Observable.from(profileUpdate)
                .map(new Func1<ProfileUpdate, String>() {
                    @Override
                    public String call(ProfileUpdate profileUpdate) {
                        getApi().profileUpdate(profileUpdate);
                        return "";
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

}
