package taltanex.thi.io;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

import standin.StandInServer;
import taltanex.thi.io.io.DataManager;
import taltanex.thi.io.network.api.authentication.AuthenticatorApi;
import taltanex.thi.io.network.models.LoginResponse;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the stand-in server, signing in, and running the paused main looper.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * The stand-in server, started once per run, with its state reset. ButterKnife's click debouncer
     * is enabled again too: its static flag outlives a test whose looper never ran the re-enable.
     */
    public static StandInServer server() throws Exception {
        // The field name must match ButterKnife's. If it changes, getDeclaredField throws
        // NoSuchFieldException.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        return StandInServer.shared();
    }

    /** Signs in through the app's AuthenticatorApi, which sets the session and saves a token. */
    public static LoginResponse signIn(String username, String password) {
        DataManager dataManager = new DataManager(ThiApplication.getInstance());
        // Blocks until the reply arrives. A refused login is thrown here rather than returned.
        return new AuthenticatorApi(dataManager).login(username, password).toBlocking().first();
    }

    /** Runs the main looper until the condition holds; fails after 10 seconds. */
    public static void idleUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs the looper before every check, so even a condition that is already true runs it
            // once.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so one last check runs past the deadline before the
            // test fails.
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
