/*
 * Tests, under Robolectric, how the challenges screen handles a program's embedded videos and how
 * a guide choice for a program adventure is made and cached, against a server whose JSON data the
 * tests read and edit directly. Each test starts with signInWithFreshAdventure, which makes one
 * guide choice and then resets the server and signs in again. The video test rewrites the first
 * challenge's program resource HTML before opening MainActivity, then clicks thumbnails and checks
 * what appears in the video_web_fragment container. The other tests call ThiApi through choose and
 * walkGuideChosen, and use TestSupport.idleUntil to wait for each asynchronous answer.
 */
package taltanex.thi.io.activities;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import standin.StandInServer;
import taltanex.thi.io.R;
import taltanex.thi.io.TestSupport;
import taltanex.thi.io.ThiApplication;
import taltanex.thi.io.fragments.ChooseGuideFragment;
import taltanex.thi.io.fragments.media.VimeoFragment;
import taltanex.thi.io.fragments.media.YoutubeFragment;
import taltanex.thi.io.models.ChallengeData;
import taltanex.thi.io.models.User;
import taltanex.thi.io.models.program.AdventureGuide;
import taltanex.thi.io.network.api.ThiApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChallengeVideoGuideTest {
    /**
     * Set by the second TestSupport.server() call in signInWithFreshAdventure; tests edit its
     * data() JSON to shape what the next fetch returns, or read it to see what a request stored.
     */
    private StandInServer server;

    @Test
    public void programVideosOpenInTheirPlayers() throws Exception {
        User ann = signInWithFreshAdventure("ann@example.com", "ann-pass-1", "p-walk", "g-kim");
        // The resource HTML holds six links of mixed kinds, including a Vimeo player iframe, a
        // plain site, a Vimeo channel page and a YouTube URL whose port is not a number; the test
        // expects four thumbnails, clicks index 1 as Vimeo and index 0 as YouTube, and expects
        // index 3 to fail.
        server.data().getAsJsonArray("challenges").get(0).getAsJsonObject().getAsJsonObject("program")
                .addProperty("resourceContent", "<a href=\"https://youtu.be/firstVideo1\">1</a> <a href=\"https://example.com/walk\">site</a>"
                        + " <iframe src=\"https://player.vimeo.com/video/76979871\"></iframe> <a href=\"https://www.youtube.com/watch?v=secondVid22\">2</a>"
                        + " <a href=\"https://vimeo.com/channels/staffpicks\">picks</a> <a href=\"https://www.youtube.com:x/watch?v=broken\">3</a>");
        MainActivity activity = open(ann);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1); // her joined challenge sorts last
        ArrayList<View> thumbnails = new ArrayList<>();
        // With FIND_VIEWS_WITH_CONTENT_DESCRIPTION, views match when their content description
        // contains the text, so the thumbnails are found through the URLs set as their
        // descriptions.
        pager.findViewsWithText(thumbnails, "https://", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(4, thumbnails.size());

        thumbnails.get(1).performClick();
        // The Vimeo file URI is set asynchronously, so the wait below must finish before the URI
        // and the 640 by 360 layout size are checked.
        final VideoView videoView = (VideoView) ((VimeoFragment) videoFragment(activity)).getView().findViewById(R.id.video_view);
        TestSupport.idleUntil("the Vimeo file", () -> shadowOf(videoView).getVideoURIString() != null);
        assertEquals("http://localhost:8642/media/vimeo/76979871-360p.mp4", shadowOf(videoView).getVideoURIString());
        assertEquals(640, videoView.getLayoutParams().width);
        assertEquals(360, videoView.getLayoutParams().height);
        activity.onBackPressed();

        thumbnails.get(0).performClick();
        assertTrue(videoFragment(activity) instanceof YoutubeFragment);
        // Playback is checked through messages logged under the "YouTubePlayer" tag; entry 0 is
        // this first play, which starts at 0.
        assertEquals("playing firstVideo1 from 0", ShadowLog.getLogsForTag("YouTubePlayer").get(0).msg);
        // A player built by hand with "id" and "seekTime" arguments shows that a given seek time
        // becomes the start position; its message is log entry 1 because entry 0 came from the
        // click above.
        YoutubeFragment resumed = new YoutubeFragment();
        Bundle arguments = new Bundle();
        arguments.putString("id", "firstVideo1");
        arguments.putInt("seekTime", 5000);
        resumed.setArguments(arguments);
        activity.getFragmentManager().beginTransaction().replace(R.id.video_web_fragment, resumed).commitNow();
        assertEquals("playing firstVideo1 from 5000", ShadowLog.getLogsForTag("YouTubePlayer").get(1).msg);

        thumbnails.get(3).performClick();
        // The expected toast is the app's mobile_video_load_error string, read from resources
        // rather than written out.
        assertEquals(ThiApplication.getInstance().getString(R.string.mobile_video_load_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void memberChoosesTheGuideTheChallengeAsksFor() throws Exception {
        User ben = signInWithFreshAdventure("ben@example.com", "ben-pass-2", "p-water", "g-lee");
        final MainActivity activity = open(ben);
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        // The page is looked up by its header name instead of by pager child index.
        View page = page(activity, "Water Week");
        // Until a guide is chosen, the page hides challenge_content and offers the guide header
        // instead.
        assertEquals(View.GONE, page.findViewById(R.id.challenge_content).getVisibility());
        page.findViewById(R.id.view_challenge_header_guide).performClick();
        TestSupport.idleUntil("the guides", () -> true);

        Fragment chooser = activity.getFragmentManager().findFragmentByTag(ChooseGuideFragment.TAG);
        // The guide list is expected to hold the wanted guide as its third child, index 2.
        TextView ada = (TextView) ((ViewGroup) chooser.getView().findViewById(R.id.guide_list)).getChildAt(2);
        assertEquals("Coach Ada", ada.getText().toString());
        ada.performClick();

        TestSupport.idleUntil("the challenge with its guide", () -> page(activity, "Water Week") != null
                && page(activity, "Water Week").findViewById(R.id.challenge_content).getVisibility() == View.VISIBLE);
        // The server files choices under adventureChoices, keyed by the member id "2" and then the
        // program id, so this reads the guide the server stored.
        assertEquals("g-ada", server.data().getAsJsonObject("adventureChoices").getAsJsonObject("2").get("p-water").getAsString());
        assertEquals(View.GONE, page(activity, "Water Week").findViewById(R.id.view_challenge_header_guide).getVisibility());
        assertNull(activity.getFragmentManager().findFragmentByTag(ChooseGuideFragment.TAG));
    }

    @Test
    public void onlyASuccessfulGuideChoiceDropsTheCachedAdventure() throws Exception {
        signInWithFreshAdventure("ben@example.com", "ben-pass-2", "p-walk", "g-kim");
        // The choice made during sign-in dropped the cached adventure and the server was then
        // reset, so the fresh fetch shows no guide chosen.
        assertFalse(walkGuideChosen());

        // An unknown guide id makes the request fail, so choose returns false and the cached
        // adventure stays.
        assertFalse(choose("p-walk", "g-nobody"));
        JsonObject chosenElsewhere = new JsonObject();
        chosenElsewhere.addProperty("p-walk", "g-kim");
        server.data().getAsJsonObject("adventureChoices").add("2", chosenElsewhere);
        // Although the server now records a choice, the result is still false, because the failed
        // request above left the cached adventure in place.
        assertFalse(walkGuideChosen());

        assertTrue(choose("p-walk", "g-raj"));
        // Only after a successful choice does the next fetch read the server again and see the
        // guide.
        assertTrue(walkGuideChosen());
    }

    /** A successful choice drops ThiApi's cached adventure (kept across tests); then the state is reset. */
    private User signInWithFreshAdventure(String username, String password, String programId, String guideId) throws Exception {
        // The first reset and sign-in give choose a session.
        TestSupport.server();
        TestSupport.signIn(username, password);
        choose(programId, guideId);
        // Resetting again after the choice removes its effect from the server data; the field
        // keeps this latest server for the test.
        server = TestSupport.server();
        return TestSupport.signIn(username, password).getUser();
    }

    private static boolean choose(String programId, String guideId) {
        // The one-element array lets the lambda store the answer; null means no response yet, and
        // the return unboxes it.
        final Boolean[] success = {null};
        // Gson builds the guide from a JSON string holding only id and programId, the two fields
        // the request is given here.
        AdventureGuide guide = new Gson().fromJson("{id: '" + guideId + "', programId: '" + programId + "'}", AdventureGuide.class);
        ThiApi.getInstance().chooseProgramAdventure(guide).subscribe(response -> success[0] = response.isSuccessful());
        TestSupport.idleUntil("the guide choice", () -> success[0] != null);
        return success[0];
    }

    private static boolean walkGuideChosen() {
        final ArrayList<ChallengeData> challenges = new ArrayList<>();
        ThiApi.getInstance().fetchChallengeAndSummary().subscribe(pair -> challenges.addAll(pair.first.getCurrentChallenges()));
        TestSupport.idleUntil("the challenges", () -> !challenges.isEmpty());
        // Only the first current challenge is read; it is the walk program's in these tests.
        return challenges.get(0).getProgramAdventure().isGuideChosen();
    }

    private static MainActivity open(User user) {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                MainActivity.createIntent(ThiApplication.getInstance(), user)).setup().get();
        // The pager becomes visible only once the challenges have loaded, which marks the activity
        // as ready to use.
        TestSupport.idleUntil("the challenges", () -> activity.findViewById(R.id.viewpager).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static Fragment videoFragment(MainActivity activity) {
        TestSupport.idleUntil("the player", () -> true);
        return activity.getFragmentManager().findFragmentById(R.id.video_web_fragment);
    }

    private static View page(MainActivity activity, String name) {
        ViewGroup pager = (ViewGroup) activity.findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (name.contentEquals(((TextView) page.findViewById(R.id.view_challenge_header_name)).getText())) {
                return page;
            }
        }
        // Returns null when no pager child's header matches the name; callers waiting on a page
        // check for that.
        return null;
    }
}
