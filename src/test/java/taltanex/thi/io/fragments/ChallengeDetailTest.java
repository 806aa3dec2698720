/*
 * Robolectric tests of the challenge detail panels in MainActivity. Setup signs in through the
 * LoginActivity form, takes the user from the intent that login starts, opens MainActivity and
 * waits until its pager holds three challenges. The card helper pages through the ViewPager to
 * find a challenge by its header name. tap clicks a card and waits for a detail view in the
 * fragment container, which shown returns, or null when the container is empty. text flattens the
 * visible texts of a view tree so whole rows can be compared as one string. Some tests change the
 * server, by replacing the session or taking it offline, to reach the failure paths.
 */
package taltanex.thi.io.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import taltanex.thi.io.R;
import taltanex.thi.io.TestSupport;
import taltanex.thi.io.activities.LoginActivity;
import taltanex.thi.io.activities.MainActivity;
import taltanex.thi.io.activities.UserBaseActivity;
import taltanex.thi.io.models.User;
import taltanex.thi.io.network.api.Api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Ann signs in, opens her challenges and taps the cards of her challenges on the challenges screen and reads the detail that opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ChallengeDetailTest {
    private StandInServer server;
    private ActivityController<MainActivity> controller;

    @Before
    public void openChallenges() throws Exception {
        server = TestSupport.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.field_username)).setText("ann@example.com");
        ((EditText) login.findViewById(R.id.field_password)).setText("ann-pass-1");
        login.findViewById(R.id.button_submit).performClick();
        // A one-element array lets the lambda store the intent, because lambdas can only capture
        // effectively final locals.
        Intent[] dashboard = new Intent[1];
        TestSupport.idleUntil("the dashboard", () -> (dashboard[0] = shadowOf(login).getNextStartedActivity()) != null);
        // The signed-in user travels in the KEY_USER extra of the intent that login starts.
        User user = dashboard[0].getParcelableExtra(UserBaseActivity.KEY_USER);
        controller = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(RuntimeEnvironment.getApplication(), user)).setup();
        // The challenges load asynchronously, and the tests expect exactly three pages.
        TestSupport.idleUntil("the challenges", () -> pager().getAdapter().getCount() == 3);
    }

    @Test
    public void leaderboardMarksAnnAndBackReturnsToTheChallenge() {
        tap("Spring Step-Up", R.id.challenge_leaderboard);
        int page = pager().getCurrentItem();
        ViewGroup rows = (ViewGroup) shown().findViewById(R.id.leaderboard_rows);
        // The leaderboard rows arrive asynchronously.
        TestSupport.idleUntil("the leaderboard", () -> rows.getChildCount() == 3);
        // text joins the rank, name and step count of each row with single spaces.
        assertEquals("1st Cai Wong 51,200 steps 2nd Ann Lee 42,000 steps 3rd Ben Ortiz 38,500 steps", text(rows));
        // Only the signed-in user's row, the second one, is activated.
        assertTrue(rows.getChildAt(1).isActivated());
        assertFalse(rows.getChildAt(0).isActivated());

        controller.get().onBackPressed();
        TestSupport.idleUntil("closed", () -> shown() == null);
        // Back closes the detail panel without moving the pager.
        assertEquals(page, pager().getCurrentItem());

        // With the session replaced, the next leaderboard request fails, and the panel must show
        // leaderboard_failed in its status view.
        Api.setSession("expired");
        tap("Spring Step-Up", R.id.challenge_leaderboard);
        TextView status = (TextView) shown().findViewById(R.id.leaderboard_status);
        TestSupport.idleUntil("the failure", () -> status.getText().length() > 0);
        assertEquals(controller.get().getString(R.string.leaderboard_failed), status.getText().toString());
    }

    @Test
    public void aboutAndRulesShowTheirHtml() {
        // A challenge without rules shows mobile_no_rules_for_challenge in the card's inline web
        // view instead of opening a panel.
        WebView inline = (WebView) card("Stretch Month", R.id.challenge_rules).findViewById(R.id.challenge_info_web_view);
        assertEquals(controller.get().getString(R.string.mobile_no_rules_for_challenge), shadowOf(inline).getLastLoadData().data);

        tap("Spring Step-Up", R.id.challenge_about);
        // Only the start of the HTML is fixed, and .* allows the rest.
        assertTrue(web().matches("About: <p>Count your daily steps.*"));
        controller.get().onBackPressed();
        TestSupport.idleUntil("closed", () -> shown() == null);
        tap("Spring Step-Up", R.id.challenge_rules);
        assertTrue(web().matches("Rules: <p>Log your steps each day.*"));
    }

    /**
     * Builds the panel title text and the HTML last loaded into its content web view, joined by ":
     * ".
     */
    String web() {
        return text(shown().findViewById(R.id.web_view_title)) + ": "
                + shadowOf((WebView) shown().findViewById(R.id.web_view_content)).getLastLoadData().data;
    }

    @Test
    public void commentsNewestFirstAnnAddsAndDeletesHerOwn() {
        tap("Spring Step-Up", R.id.challenge_comments);
        ViewGroup list = (ViewGroup) shown().findViewById(R.id.comments_list);
        TestSupport.idleUntil("the comments", () -> list.getChildCount() == 3);
        // Comments come newest first, and only the user's own comment ends with the Delete
        // button's text.
        assertTrue(text(list.getChildAt(0)).matches("Cai Wong March 13, 2025 .* Rain walk this morning, still counts!"));
        assertTrue(text(list.getChildAt(1)).matches("Ann Lee .* Took the stairs all day. Who is with me tomorrow\\? Delete"));

        shown().findViewById(R.id.comments_add).performClick();
        TestSupport.idleUntil("the dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Ann Lee", text(dialog.findViewById(R.id.comment_person)));
        ((EditText) dialog.findViewById(R.id.comment_entry)).setText("  ");
        dialog.findViewById(R.id.submit).performClick();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.comment_entry)).setText("Evening walk done");
        dialog.findViewById(R.id.submit).performClick();
        // The new comment goes on top, and the dialog closes once it is sent.
        TestSupport.idleUntil("the new comment", () -> text(list.getChildAt(0)).endsWith("Evening walk done Delete"));
        assertEquals(4, list.getChildCount());
        assertFalse(dialog.isShowing());

        list.getChildAt(0).findViewById(R.id.comment_delete).performClick();
        // After the delete, the list is back to three and the previous newest comment is on top
        // again.
        TestSupport.idleUntil("the deletion", () -> list.getChildCount() == 3 && text(list.getChildAt(0)).startsWith("Cai Wong"));
    }

    @Test
    public void annLogsHerStatusAndTheCardShowsIt() {
        tap("Spring Step-Up", R.id.challenge_log_status);
        EditText entry = (EditText) shown().findViewById(R.id.status_entry);
        // Sending an empty entry sets status_entry_empty as the field error, and the server record
        // for member 1 gains no status.
        shown().findViewById(R.id.status_send).performClick();
        assertEquals(controller.get().getString(R.string.status_entry_empty), entry.getError().toString());
        assertFalse(server.member(1).has("status"));

        entry.setText("Feeling strong");
        // While the server is offline, the send shows the network-down toast and the panel stays
        // open, so the same button can be pressed again.
        server.setOffline(true);
        shown().findViewById(R.id.status_send).performClick();
        String networkDown = controller.get().getString(R.string.error_network_down);
        TestSupport.idleUntil("the warning", () -> networkDown.equals(ShadowToast.getTextOfLatestToast()));
        server.setOffline(false);
        shown().findViewById(R.id.status_send).performClick();
        TestSupport.idleUntil("closed", () -> shown() == null);
        // The card picks up the new status after the panel closes.
        TestSupport.idleUntil("the new status", () -> text(card("Spring Step-Up", R.id.challenge_content)).contains("Your status: Feeling strong"));
    }

    @Test
    public void backClosesTheEntryAndARecreatedEntryStillSends() {
        tap("Spring Step-Up", R.id.challenge_log_status);
        controller.get().onBackPressed();
        TestSupport.idleUntil("closed", () -> shown() == null);

        tap("Spring Step-Up", R.id.challenge_log_status);
        // Recreating while the entry is open must restore the panel, and sending from the restored
        // panel must still reach the server.
        controller.recreate();
        TestSupport.idleUntil("the restored entry", () -> shown() != null);
        ((EditText) shown().findViewById(R.id.status_entry)).setText("Back again");
        shown().findViewById(R.id.status_send).performClick();
        TestSupport.idleUntil("closed", () -> shown() == null);
        assertEquals("Back again", server.member(1).get("status").getAsString());
    }

    ViewPager pager() {
        return (ViewPager) controller.get().findViewById(R.id.viewpager);
    }

    /** The card with the id on the named challenge's page, after paging to it. */
    View card(String challenge, int id) {
        // Each page is shown without animation and then idled so its views are attached. All
        // attached pager children are searched, because the pager also keeps neighbouring pages.
        for (int position = 0; position < pager().getAdapter().getCount(); position++) {
            pager().setCurrentItem(position, false);
            TestSupport.idleUntil("the page", () -> true);
            for (int i = 0; i < pager().getChildCount(); i++) {
                View page = pager().getChildAt(i);
                if (challenge.equals(text(page.findViewById(R.id.view_challenge_header_name)))) {
                    return page.findViewById(id);
                }
            }
        }
        // Reached only when no page header matches the name.
        throw new AssertionError("No page for " + challenge);
    }

    void tap(String challenge, int card) {
        card(challenge, card).performClick();
        TestSupport.idleUntil("the detail", () -> shown() != null);
    }

    View shown() {
        ViewGroup container = (ViewGroup) controller.get().findViewById(R.id.fragment);
        // Returns null when the container is empty, and the "closed" waits depend on that.
        return container.getChildCount() == 0 ? null : container.getChildAt(0);
    }

    /** The texts of a view and its children, joined by spaces. */
    static String text(View view) {
        if (view instanceof ViewGroup) {
            StringBuilder texts = new StringBuilder();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String child = text(((ViewGroup) view).getChildAt(i));
                // A space is added only when text is already collected and the child is not empty.
                // For example, an empty child, then "1st", then "Cai Wong" give "1st Cai Wong"
                // with no stray spaces.
                texts.append(texts.length() == 0 || child.isEmpty() ? "" : " ").append(child);
            }
            return texts.toString();
        }
        // Only visible TextViews count, buttons included since they extend TextView, and any other
        // view adds an empty string.
        return view instanceof TextView && view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "";
    }
}
