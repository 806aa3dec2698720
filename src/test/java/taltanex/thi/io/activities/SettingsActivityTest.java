/*
 * Robolectric tests of the settings screen, run against the server that TestSupport.server()
 * starts. Before each test, openSettings signs a user in and builds SettingsActivity for that
 * user, so every test starts from a resumed activity with a stored session. The field helper reads
 * form inputs, and click presses a button, lets the looper run, and returns the class name of any
 * screen the click started. The tests cover ProfileUpdate.differsFrom, recreation, when a save is
 * sent, the web links, logout and the nav bar. The nav bar test changes static LaunchActivity
 * flags that persist across tests and puts bChallenge back at the end.
 */
package taltanex.thi.io.activities;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import taltanex.thi.io.R;
import taltanex.thi.io.TestSupport;
import taltanex.thi.io.ThiApplication;
import taltanex.thi.io.io.DataManager;
import taltanex.thi.io.model.AuthToken;
import taltanex.thi.io.models.ProfileUpdate;
import taltanex.thi.io.models.User;
import taltanex.thi.io.network.api.authentication.AuthenticatorApi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private ActivityController<SettingsActivity> controller;
    private SettingsActivity activity;

    @Before
    public void openSettings() throws Exception {
        // The server must be running before signIn, because the user handed to the activity comes
        // from the sign-in reply.
        TestSupport.server();
        User user = TestSupport.signIn("ann@example.com", "ann-pass-1").getUser();
        // setup() drives the activity through create, start and resume, and the controller is kept
        // so recreatingKeepsOneForm can recreate it.
        controller = Robolectric.buildActivity(SettingsActivity.class, SettingsActivity.createIntent(ThiApplication.getInstance(), user)).setup();
        activity = controller.get();
    }

    private EditText field(int id) {
        return (EditText) activity.findViewById(id);
    }

    /** Clicks and runs the looper (ButterKnife's buttons take one click a turn); returns the screen opened. */
    private String click(int id) {
        activity.findViewById(id).performClick();
        // The condition is always true, so idleUntil is used here only to run queued work, not to
        // wait for a state.
        TestSupport.idleUntil("the click", () -> true);
        // getNextStartedActivity removes the recorded intent, and it is null when the click only
        // finishes the screen, as home does with both LaunchActivity flags false.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static ProfileUpdate update(String firstName, String lastName, String locale) {
        ProfileUpdate update = new ProfileUpdate();
        update.setFirstName(firstName);
        update.setLastName(lastName);
        update.setLocale(locale);
        return update;
    }

    @Test
    public void profileUpdateDiffersWhenAnyFieldDiffersOrIsUnset() {
        // Gson parses leniently, so the unquoted names and single-quoted values in this JSON are
        // accepted.
        User ann = new Gson().fromJson("{firstName:'Ann',lastName:'Lee',locale:'en_US'}", User.class);
        assertFalse(update("Ann", "Lee", "en_US").differsFrom(ann));
        assertTrue(update("Anna", "Lee", "en_US").differsFrom(ann));
        assertTrue(update("Ann", "Li", "en_US").differsFrom(ann));
        assertTrue(update("Ann", "Lee", "fr_FR").differsFrom(ann));
        // A fresh ProfileUpdate has every field unset, and unset counts as a difference.
        assertTrue(new ProfileUpdate().differsFrom(ann));
    }

    @Test
    public void recreatingKeepsOneForm() {
        activity = controller.recreate().get();
        // Exactly one child means the recreated activity did not add a second form beside the
        // restored one.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.settings_content)).getChildCount());
    }

    @Test
    public void savesOnlyAChangedProfileWithNames() {
        assertEquals("Ann", field(R.id.settings_first_name).getText().toString());
        assertEquals("en_US", field(R.id.settings_locale).getText().toString());
        // This first save leaves the loaded profile unchanged.
        click(R.id.settings_save);
        // A single space counts as empty, so the save must set the required-field error instead of
        // sending anything.
        field(R.id.settings_first_name).setText(" ");
        click(R.id.settings_save);
        assertEquals(activity.getString(R.string.common_required), field(R.id.settings_first_name).getError().toString());

        field(R.id.settings_first_name).setText("Anna");
        field(R.id.settings_locale).setText("fr_FR");
        click(R.id.settings_save);
        // The save reply arrives asynchronously, so the test waits for the toast before counting
        // toasts.
        TestSupport.idleUntil("the saved toast", () -> ShadowToast.shownToastCount() > 0);
        // Unchanged or empty, the first two saves sent nothing: one reply, one toast.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.settings_saved), ShadowToast.getTextOfLatestToast());
        // Signing in again reloads the profile from the server, so the check is made against what
        // was stored, not against the form.
        User again = TestSupport.signIn("ann@example.com", "ann-pass-1").getUser();
        // For example, first name "Anna" and last name "Lee" give the full name "Anna Lee",
        // followed by the locale "fr_FR".
        assertEquals("Anna Lee fr_FR", again.getFullName() + " " + again.getLocale());
    }

    @Test
    public void termsAndPrivacyOpenWithTheMembersNavBar() {
        // Each pair holds the clicked view's id and the title string that the opened web screen
        // must show.
        int[][] links = {{R.id.settings_terms, R.string.login_terms_of_service}, {R.id.settings_privacy, R.string.login_privacy_policy}};
        for (int[] link : links) {
            activity.findViewById(link[0]).performClick();
            // Robolectric only records started activities, so the recorded intent is used to build
            // the WebViewActivity by hand.
            WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
            assertEquals(activity.getString(link[1]), web.getTitle());
            assertTrue(web.findViewById(R.id.web_nav_bar_view).isShown());
        }
    }

    @Test
    public void logOutDestroysBothTokensAndOpensLogin() {
        // The token is read before logout so it can be replayed against the server afterwards.
        final DataManager dataManager = new DataManager(activity);
        final AuthToken token = dataManager.getAuthToken();
        assertEquals(LoginActivity.class.getName(), click(R.id.settings_logout));
        assertFalse(dataManager.isLoggedIn());
        // Each pass replays the old token: recoverLogin throwing from the blocking call means the
        // server refused it, and a normal return means the token is still accepted.
        TestSupport.idleUntil("the server to drop the token", () -> {
            try {
                new AuthenticatorApi(dataManager).recoverLogin(token).toBlocking().first();
                return false;
            } catch (RuntimeException refused) {
                return true;
            }
        });
        // A fresh launch routing to login shows that no session survived on the device either.
        LaunchActivity restart = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(restart).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void navBarLeavesForTheOtherScreens() {
        // These static flags decide where home leads and persist across tests in the same process.
        // With both false, home finishes the screen without starting another one.
        LaunchActivity.bChallenge = false;
        LaunchActivity.bProgram = false;
        assertNull(click(R.id.settings_home));
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), click(R.id.settings_challenges));
        assertEquals(ProgramActivity.class.getName(), click(R.id.settings_programs));
        LaunchActivity.bChallenge = true;
        // With bChallenge set, home opens DashboardActivity instead of only finishing.
        assertEquals(DashboardActivity.class.getName(), click(R.id.settings_home));
        // Reset so later tests do not inherit the dashboard route.
        LaunchActivity.bChallenge = false;
    }
}
