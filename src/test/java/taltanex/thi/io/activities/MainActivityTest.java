/*
 * Tests MainActivity's challenge pager for the signed-in member: the order of the challenges,
 * restoring on recreate, refresh, the error and empty states, joining and leaving after a dialog,
 * and the nav bar. @Before resets the server and signs in; open builds the activity and keeps its
 * controller and pager, and the pager must be looked up again after recreate. The helpers find the
 * page now on screen by scroll position, and waitFor polls until that page's header name and a
 * given card are shown. Tests change what the next fetch returns by editing the member's entries
 * under the server's summaries.
 */
package taltanex.thi.io.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;
import taltanex.thi.io.R;
import taltanex.thi.io.TestSupport;
import taltanex.thi.io.network.api.Api;
import taltanex.thi.io.network.models.LoginResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ann sees Water Week, Stretch Month, then the joined Spring Step-Up. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private StandInServer server;
    private LoginResponse login;
    /**
     * Kept so that recreate and getOptionsMenu reach the activity being tested.
     */
    private ActivityController<MainActivity> controller;
    private ViewPager pager;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        login = TestSupport.signIn("ann@example.com", "ann-pass-1");
    }

    private MainActivity open() {
        controller = Robolectric.buildActivity(MainActivity.class,
                MainActivity.createIntent(RuntimeEnvironment.getApplication(), login.getUser())).setup();
        pager = controller.get().findViewById(R.id.viewpager);
        return controller.get();
    }

    private void openAt(int item, String name, int card) {
        open();
        // Switching pages only after the first page has loaded keeps setCurrentItem from acting on
        // an empty adapter.
        waitFor("Water Week", R.id.challenge_decision_join);
        pager.setCurrentItem(item);
        waitFor(name, card);
    }

    /** The page on screen; the pager's scroll is moved on as drawing does on a device. */
    private View page() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        pager.computeScroll();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page whose left edge equals the pager's scroll offset is the one fully on
            // screen; mid-scroll none matches and null is returned.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    private String text(int id) {
        return page().<TextView>findViewById(id).getText().toString();
    }

    private boolean shows(int id) {
        return page().findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void waitFor(String name, int card) {
        // pager.isShown() comes first so a pager hidden behind the progress bar is not taken as
        // ready, and the null check guards the text read.
        TestSupport.idleUntil(name, () -> pager.isShown() && page() != null
                && text(R.id.view_challenge_header_name).equals(name) && shows(card));
    }

    private void waitForMessage(String message) {
        // The error title belongs to the activity, not to a page, so it is found outside the
        // pager.
        TextView title = controller.get().findViewById(R.id.challenge_error_title);
        TestSupport.idleUntil(message, () -> title.isShown() && title.getText().toString().equals(message));
    }

    private void confirm(int card, int button) {
        page().findViewById(card).performClick();
        // The latest AlertDialog is the confirmation opened by the card click just before.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    }

    private JsonObject annsSummaries() {
        // Summaries are keyed by member id "1", then by challenge id; the tests treat an entry
        // under "103" as having joined Stretch Month.
        return server.data().getAsJsonObject("summaries").getAsJsonObject("1");
    }

    @Test
    public void showsTheChallengesInOrderAndRestoresThemWithoutFetching() {
        openAt(0, "Water Week", R.id.challenge_decision_join);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(controller.get().findViewById(R.id.viewpager_indicator).isShown());
        assertEquals("Drink eight glasses of water a day.", text(R.id.challenge_content_description));
        // An unjoined challenge shows no leaderboard, comments or leave button.
        assertFalse(shows(R.id.challenge_leaderboard) || shows(R.id.challenge_comments) || shows(R.id.challenge_decision_leave));
        pager.setCurrentItem(1);
        waitFor("Stretch Month", R.id.challenge_comments);
        pager.setCurrentItem(2);
        waitFor("Spring Step-Up", R.id.challenge_decision_leave);
        assertEquals("You are in 2nd place with 42,000 steps", text(R.id.challenge_info_content));

        controller.recreate();
        pager = controller.get().findViewById(R.id.viewpager);
        // Right after recreate, before any wait, the adapter already holds three challenges, so
        // they are restored without a new fetch.
        assertEquals(3, pager.getAdapter().getCount());
        waitFor("Spring Step-Up", R.id.challenge_decision_leave);
    }

    @Test
    public void refreshFetchesAgainAndKeepsTheChallengeOnScreen() {
        openAt(2, "Spring Step-Up", R.id.challenge_leaderboard);
        // Ann joins Stretch Month elsewhere, so Spring Step-Up moves to the second page.
        annsSummaries().add("103", new JsonObject());
        annsSummaries().getAsJsonObject("103").addProperty("value", 30);
        Menu menu = shadowOf(controller.get()).getOptionsMenu();
        // Options menu item 0 is the refresh action.
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        // During the fetch the progress bar shows and the pager is hidden.
        assertTrue(controller.get().findViewById(R.id.progress_bar).isShown());
        assertFalse(pager.isShown());
        waitFor("Spring Step-Up", R.id.challenge_leaderboard);
        // With Stretch Month now joined, Spring Step-Up sits at index 1, and the pager follows it
        // there instead of keeping index 2.
        assertEquals(1, pager.getCurrentItem());

        annsSummaries().remove("103");
        // The refresh button in the page header does the same fetch as the menu item.
        page().findViewById(R.id.view_challenge_header_refresh).performClick();
        assertTrue(controller.get().findViewById(R.id.progress_bar).isShown());
        waitFor("Spring Step-Up", R.id.challenge_leaderboard);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void showsTheErrorAndEmptyStatesAndRetries() {
        // An unknown session makes the first fetch fail, giving the connection error message.
        Api.setSession("unknown");
        open();
        waitForMessage("Could not reach the server. Check the connection.");
        Api.setSession(login.getSession());
        controller.get().findViewById(R.id.challenge_error_action).performClick();
        waitFor("Water Week", R.id.challenge_decision_join);

        // The challenges are taken out and replaced by an empty array to get the empty state, then
        // put back before the refresh.
        JsonElement challenges = server.data().remove("challenges");
        server.data().add("challenges", new JsonArray());
        open();
        waitForMessage("There are no challenges for you yet.");
        server.data().add("challenges", challenges);
        Menu menu = shadowOf(controller.get()).getOptionsMenu();
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        waitFor("Water Week", R.id.challenge_decision_join);
    }

    @Test
    public void joinsAndLeavesAfterConfirming() {
        openAt(1, "Stretch Month", R.id.challenge_decision_join);
        // The negative button cancels, so the server gets no join.
        confirm(R.id.challenge_decision_join, AlertDialog.BUTTON_NEGATIVE);
        TestSupport.idleUntil("the dialog to close", () -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(annsSummaries().has("103"));

        confirm(R.id.challenge_decision_join, AlertDialog.BUTTON_POSITIVE);
        waitFor("Stretch Month", R.id.challenge_decision_leave);
        assertTrue(annsSummaries().has("103"));

        confirm(R.id.challenge_decision_leave, AlertDialog.BUTTON_POSITIVE);
        waitFor("Stretch Month", R.id.challenge_decision_join);
        assertFalse(annsSummaries().has("103"));
    }

    private String navigate(int button) {
        MainActivity activity = open();
        activity.findViewById(button).performClick();
        // Every nav button finishes the activity, whether or not it starts another one.
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Null means the click only finished the activity.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void theNavBarOpensTheDashboardProgramsAndSettings() {
        // The static LaunchActivity flags decide where the home button goes: with bChallenge set
        // it starts the dashboard, and with both flags cleared it starts nothing.
        LaunchActivity.bChallenge = true;
        assertEquals(DashboardActivity.class.getName(), navigate(R.id.challenge_home));
        LaunchActivity.bChallenge = false;
        LaunchActivity.bProgram = false;
        assertNull(navigate(R.id.challenge_home));
        assertEquals(ProgramActivity.class.getName(), navigate(R.id.challenge_programs));
        assertEquals(SettingsActivity.class.getName(), navigate(R.id.challenge_settings));
    }
}
