package taltanex.thi.io.activities;

import android.content.Context;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import retrofit.RetrofitError;

import standin.StandInServer;
import taltanex.thi.io.R;
import taltanex.thi.io.TestSupport;
import taltanex.thi.io.io.DataManager;
import taltanex.thi.io.model.AuthToken;
import taltanex.thi.io.utils.AndroidApiUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static taltanex.thi.io.activities.AccountScreensTest.next;
import static taltanex.thi.io.activities.AccountScreensTest.user;

/**
 * LaunchActivity with ann's saved token: it trades the token for a session and routes.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionRecoveryTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.signIn("ann@example.com", "ann-pass-1");
    }

    private LaunchActivity launch() {
        return Robolectric.buildActivity(LaunchActivity.class).setup().get();
    }

    @Test
    public void routesJoinedChallengeThenJoinedProgramThenAnyChallengeThenAnyProgram() {
        assertEquals("ann@example.com", user(next(launch(), MainActivity.class)).getUsername());
        server.data().getAsJsonObject("summaries").add("1", new JsonObject());
        next(launch(), ProgramActivity.class);
        server.data().getAsJsonObject("programProgress").add("1", new JsonObject());
        next(launch(), MainActivity.class);
        server.data().add("challenges", new JsonArray());
        next(launch(), ProgramActivity.class);
        server.data().add("programs", new JsonArray());
        next(launch(), DashboardActivity.class);
    }

    @Test
    public void aFailedFetchOffersRetryAndARefusedTokenOpensLogin() {
        JsonElement programs = server.data().remove("programs");
        server.data().getAsJsonObject("summaries").add("1", new JsonObject());
        LaunchActivity launch = launch();
        View retry = launch.findViewById(R.id.button_retry);
        TestSupport.idleUntil("the retry button", () -> retry.getVisibility() == View.VISIBLE);
        server.data().add("programs", programs);
        retry.performClick();
        next(launch, ProgramActivity.class);

        new DataManager(app).saveAuthToken(new AuthToken("refused"));
        next(launch(), LoginActivity.class);
    }

    @Test
    public void onlyANetworkFailureIsHandled() {
        assertTrue(AndroidApiUtils.isApiErrorHandled(app, RetrofitError.networkError("http://localhost:8642/", new IOException())));
        assertEquals(app.getString(R.string.error_network_down), ShadowToast.getTextOfLatestToast());
        assertFalse(AndroidApiUtils.isApiErrorHandled(app, new IllegalStateException("401 Unauthorized")));
    }
}
