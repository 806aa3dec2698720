/*
 * Checks that LaunchActivity, started with no saved auth token, starts LoginActivity and finishes
 * itself by the end of setup.
 */
package taltanex.thi.io.activities;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import taltanex.thi.io.ThiApplication;
import taltanex.thi.io.io.DataManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Test
    public void withNoSavedSessionTheLoginScreenOpensAtOnce() {
        // The token is cleared before the activity is built, so no earlier test can leave a saved
        // session behind.
        new DataManager(ThiApplication.getInstance()).destroyAuthToken();
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).setup();

        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
    }
}
