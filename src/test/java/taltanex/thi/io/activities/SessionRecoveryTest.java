package taltanex.thi.io.activities;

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

import standin.StandInServer;
import taltanex.thi.io.R;
import taltanex.thi.io.TestSupport;
import taltanex.thi.io.io.DataManager;
import taltanex.thi.io.model.AuthToken;

import static org.junit.Assert.assertEquals;
import static taltanex.thi.io.activities.AccountScreensTest.next;
import static taltanex.thi.io.activities.AccountScreensTest.toast;
import static taltanex.thi.io.activities.AccountScreensTest.user;

/**
 * LaunchActivity with ann's saved token: it trades the token for a session and routes.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionRecoveryTest {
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
    public void failuresOfferRetryOrOpenLogin() {
        JsonElement programs = server.data().remove("programs");
        server.data().getAsJsonObject("summaries").add("1", new JsonObject());
        LaunchActivity launch = launch();
        View retry = launch.findViewById(R.id.button_retry);
        try { Thread.sleep(3000); } catch (Exception e) {} org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); System.out.println("DBG next=" + org.robolectric.Shadows.shadowOf(launch).getNextStartedActivity() + " retry=" + retry.getVisibility());
        TestSupport.idleUntil("retry after the program fetch failed", () -> retry.getVisibility() == View.VISIBLE);

        server.data().add("programs", programs);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "1");
        System.setProperty("http.nonProxyHosts", "none");
        try {
            retry.performClick();
            toast(RuntimeEnvironment.getApplication().getString(R.string.error_network_down));
            TestSupport.idleUntil("retry after the network failed", () -> retry.getVisibility() == View.VISIBLE);
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("http.nonProxyHosts");
        }
        retry.performClick();
        next(launch, ProgramActivity.class);

        new DataManager(RuntimeEnvironment.getApplication()).saveAuthToken(new AuthToken("refused"));
        next(launch(), LoginActivity.class);
    }
}
