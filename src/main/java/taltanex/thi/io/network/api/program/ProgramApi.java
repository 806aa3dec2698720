/*
 * Fetches the member's program list and single program days through Retrofit, and writes every
 * program it receives into the ProgramStore before handing it on. Each fetch is wrapped in
 * Observable.just(1).map, so the blocking call and the store run only on subscription, on the io
 * scheduler, and are repeated whole on each of networkObservable's retries. The Retrofit interface
 * is built once, on first use, with Gson adapters that strip the reply's "data" wrapper.
 */
package taltanex.thi.io.network.api.program;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Collections;
import java.util.List;

import retrofit.converter.GsonConverter;

import rx.Observable;
import rx.functions.Func1;

import taltanex.thi.io.ThiApplication;
import taltanex.thi.io.io.ProgramStore;
import taltanex.thi.io.models.challenge.Program;
import taltanex.thi.io.models.program.ProgramDataResponse;
import taltanex.thi.io.network.api.Api;
import taltanex.thi.io.network.deserializers.DataDeserializer;

/**
 * Programs and their days. Every day fetched is kept in the ProgramStore, so a program's history
 * holds the days seen so far. Lazy singleton with no synchronisation.
 */
public class ProgramApi {
    private static ProgramApiInterface api;
    private static ProgramApi self;

    private ProgramApi() {
    }

    /**
     * Both reply types go through DataDeserializer, so a reply wrapped in "data" and a bare one
     * are read alike.
     */
    private static ProgramApiInterface createApi() {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(ProgramDataResponse.class, new DataDeserializer<ProgramDataResponse>())
                .registerTypeAdapter(Program.class, new DataDeserializer<Program>())
                .create();

        return Api.generate()
                .setConverter(new GsonConverter(gson))
                .build()
                .create(ProgramApiInterface.class);
    }

    public static ProgramApi getInstance() {
        if (self == null) {
            self = new ProgramApi();
        }
        return self;
    }

    public ProgramApiInterface getApi() {
        if (api == null) {
            api = createApi();
        }
        return api;
    }

    /**
     * The member's programs; each one's current day is stored with its content.
     */
    public Observable<ProgramDataResponse> fetchProgramList() {
        return Observable.just(1).map(new Func1<Object, ProgramDataResponse>() {
            @Override
            public ProgramDataResponse call(Object o) {
                ProgramDataResponse response = getApi().fetchProgramList();
                // Storing runs inside map, so a failure to store fails the fetch and is retried
                // with it.
                store(response.getInteractivePrograms());
                return response;
            }
        }).compose(Api.<ProgramDataResponse>networkObservable());
    }

    /**
     * One day of a program, stored once it arrives.
     */
    public Observable<Program> fetchProgramDay(final String programId, final int day) {
        return Observable.just(1).map(new Func1<Object, Program>() {
            @Override
            public Program call(Object o) {
                Program program = getApi().fetchProgramDay(programId, day);
                // Wrapped in a one-item list to reuse the list form of store.
                store(Collections.singletonList(program));
                return program;
            }
        }).compose(Api.<Program>networkObservable());
    }

    private static void store(List<Program> programs) {
        ProgramStore store = new ProgramStore(ThiApplication.getInstance());
        // close runs in finally, so the store is released even when storing a program throws.
        try {
            for (Program program : programs) {
                store.storeProgram(program);
            }
        } finally {
            store.close();
        }
    }
}
