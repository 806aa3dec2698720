package taltanex.thi.io.activities;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import taltanex.thi.io.R;
import taltanex.thi.io.TestSupport;
import taltanex.thi.io.ThiApplication;
import taltanex.thi.io.io.DataManager;
import taltanex.thi.io.model.AuthToken;
import taltanex.thi.io.models.User;
import taltanex.thi.io.network.api.authentication.AuthenticatorApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private StandInServer server;
    private ActivityController<SettingsActivity> controller;
    private SettingsActivity activity;

    @Before
    public void openSettings() throws Exception {
        server = TestSupport.server();
        User user = TestSupport.signIn("ann@example.com", "ann-pass-1").getUser();
        controller = Robolectric.buildActivity(SettingsActivity.class, SettingsActivity.createIntent(ThiApplication.getInstance(), user)).setup();
        activity = controller.get();
    }

    private EditText field(int id) {
        return (EditText) activity.findViewById(id);
    }

    /** Clicks, then runs the looper, which lets ButterKnife's debounced buttons take the next click. */
    private String click(int id) {
        activity.findViewById(id).performClick();
        TestSupport.idleUntil("the click", () -> true);
        return started();
    }

    private String started() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void recreatingKeepsOneForm() {
        controller.recreate();
        activity = controller.get();
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.settings_content)).getChildCount());
    }

    @Test
    public void savesOnlyAChangedProfileWithNames() {
        JsonObject ann = server.member(1);
        assertEquals("Ann", field(R.id.settings_first_name).getText().toString());
        assertEquals("en_US", field(R.id.settings_locale).getText().toString());

        activity.findViewById(R.id.settings_save).performClick();
        field(R.id.settings_first_name).setText(" ");
        activity.findViewById(R.id.settings_save).performClick();
        assertEquals(activity.getString(R.string.common_required), field(R.id.settings_first_name).getError().toString());

        field(R.id.settings_first_name).setText("Anna");
        field(R.id.settings_locale).setText("fr_FR");
        activity.findViewById(R.id.settings_save).performClick();
        TestSupport.idleUntil("the saved toast", () -> ShadowToast.shownToastCount() > 0);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.settings_saved), ShadowToast.getTextOfLatestToast());
        assertEquals("Anna", ann.get("firstName").getAsString());

        User again = TestSupport.signIn("ann@example.com", "ann-pass-1").getUser();
        assertEquals("Anna Lee", again.getFullName());
        assertEquals("fr_FR", again.getLocale());
    }

    @Test
    public void termsAndPrivacyOpenWithTheMember() {
        activity.findViewById(R.id.settings_terms).performClick();
        Intent terms = shadowOf(activity).getNextStartedActivity();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, terms).setup().get();
        assertTrue(web.findViewById(R.id.web_nav_bar_view).isShown());
        assertEquals(activity.getString(R.string.login_terms_of_service), web.getTitle());

        activity.findViewById(R.id.settings_privacy).performClick();
        web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(activity.getString(R.string.login_privacy_policy), web.getTitle());
        assertEquals("Ann", web.getUser_2().getFirstName());
    }

    @Test
    public void logOutDestroysBothTokensAndOpensLogin() {
        final DataManager dataManager = new DataManager(activity);
        final AuthToken token = dataManager.getAuthToken();
        activity.findViewById(R.id.settings_logout).performClick();

        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(dataManager.isLoggedIn());
        TestSupport.idleUntil("the server to drop the token", () -> {
            try {
                new AuthenticatorApi(dataManager).recoverLogin(token).toBlocking().first();
                return false;
            } catch (RuntimeException refused) {
                return true;
            }
        });

        LaunchActivity restart = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(restart).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void navBarLeavesForTheOtherScreens() {
        LaunchActivity.bChallenge = false;
        LaunchActivity.bProgram = false;
        assertNull(click(R.id.settings_home));
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), click(R.id.settings_challenges));
        assertEquals(ProgramActivity.class.getName(), click(R.id.settings_programs));
        LaunchActivity.bChallenge = true;
        assertEquals(DashboardActivity.class.getName(), click(R.id.settings_home));
        LaunchActivity.bChallenge = false;
    }
}
