/*
 * Tests ProgramActivity's pager of programs, its error and retry, recreation, the
 * ProgramHistoryActivity day pager and the nav bar, plus unit checks of ProgramAdapter ordering
 * and of parcelling and cloning a Program. @Before resets the server and builds the controller
 * without setting it up, so each test calls setup itself, after first setting the LaunchActivity
 * flags where they matter. Program and day pages are found by their "Day n of m" header text
 * rather than by child index.
 */
package taltanex.thi.io.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.MatrixCursor;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import taltanex.thi.io.R;
import taltanex.thi.io.TestSupport;
import taltanex.thi.io.adapters.programs.ProgramAdapter;
import taltanex.thi.io.adapters.programs.ProgramHistoryAdapter;
import taltanex.thi.io.models.challenge.Program;
import taltanex.thi.io.network.api.Api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProgramsTest {
    private ActivityController<ProgramActivity> programs;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        // A plain Activity serves only as the context that createIntent needs.
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // Built but not set up; the activity is created when each test calls setup().
        programs = Robolectric.buildActivity(ProgramActivity.class,
                ProgramActivity.createIntent(launcher, TestSupport.signIn("ann@example.com", "ann-pass-1").getUser()));
    }

    private ViewPager pager() {
        return (ViewPager) programs.get().findViewById(R.id.viewpager);
    }

    private void awaitPrograms() {
        TestSupport.idleUntil("the programs", () -> pager().getVisibility() == View.VISIBLE);
    }

    /** The page of the pager whose header reads this day, e.g. "Day 3 of 5". */
    private static View page(ViewGroup pager, String day) {
        TestSupport.idleUntil(day, () -> true);
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView shown = (TextView) pager.getChildAt(i).findViewById(R.id.program_day);
            // Children without a program_day view are skipped, and null is returned when no header
            // matches.
            if (shown != null && shown.getText().toString().equals(day)) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void programsShowAsPagesInStartDateOrderAndOpenTheirHistory() {
        programs.setup();
        awaitPrograms();
        assertEquals(3, pager().getAdapter().getCount());
        // The page indicator has one child per program.
        assertEquals(3, ((ViewGroup) programs.get().findViewById(R.id.viewpager_indicator)).getChildCount());
        // In start-date order, the first program is the one at day 0 of 4.
        View first = page(pager(), "Day 0 of 4");
        assertEquals("Better Sleep", text(first, R.id.program_name));
        assertEquals("Four evenings of habits for a deeper sleep.", text(first, R.id.program_description));
        assertEquals("Pick your bedtime", ((TextView) ((LinearLayout) first.findViewById(R.id.program_tasks)).getChildAt(0)).getText());

        // Page 2 is the program at day 3 of 5.
        pager().setCurrentItem(2);
        View strength = page(pager(), "Day 3 of 5");
        assertEquals("Strength Basics", text(strength, R.id.program_name));
        strength.findViewById(R.id.program_history_button).performClick();
        Intent history = shadowOf(programs.get()).getNextStartedActivity();
        assertEquals(ProgramHistoryActivity.class.getName(), history.getComponent().getClassName());
    }

    @Test
    public void aFailedFetchShowsTheErrorWithARetryAndRecreationKeepsTheList() {
        programs.setup();
        awaitPrograms();
        String session = Api.getSession();
        // With an expired session, the fetch made after recreate fails and shows the error view,
        // yet the adapter keeps the three programs from before.
        Api.setSession("expired");
        programs.recreate();
        View error = programs.get().findViewById(R.id.error_view);
        TestSupport.idleUntil("the error", () -> error.getVisibility() == View.VISIBLE);
        assertEquals(3, pager().getAdapter().getCount());

        Api.setSession(session);
        // The retry button inside the error view fetches again; with the session restored, the
        // pager returns and the error hides.
        error.findViewById(R.id.challenge_error_action).performClick();
        awaitPrograms();
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void historyPagesEachDayAndLoadsADayNotStoredYet() {
        programs.setup();
        awaitPrograms();
        pager().setCurrentItem(2);
        page(pager(), "Day 3 of 5").findViewById(R.id.program_history_button).performClick();
        ProgramHistoryActivity activity = Robolectric.buildActivity(ProgramHistoryActivity.class,
                shadowOf(programs.get()).getNextStartedActivity()).setup().get();
        ViewPager days = (ViewPager) activity.findViewById(R.id.viewpager);
        // For day 3 of 5 the history holds days 0 to 3, four pages, and opens on the latest, index
        // 3.
        assertEquals(4, days.getAdapter().getCount());
        assertEquals("Day 0", days.getAdapter().getPageTitle(0));
        assertEquals(3, days.getCurrentItem());
        PagerTabStrip strip = (PagerTabStrip) activity.findViewById(R.id.tab_strip);
        // Child 1 of the tab strip holds the current page's title, "Day 3".
        assertEquals("Day 3", ((TextView) strip.getChildAt(1)).getText().toString());
        assertEquals("Planks", text(page(days, "Day 3 of 5"), R.id.program_title));

        // Day 2 is not stored yet, so its page shows a load button instead of its content.
        View button = page(days, "Day 2 of 5").findViewById(R.id.load_program_button);
        String session = Api.getSession();
        Api.setSession("expired");
        button.performClick();
        // The button is disabled while the request runs and is enabled again after the expired
        // session makes it fail.
        assertFalse(button.isEnabled());
        TestSupport.idleUntil("the button back", () -> page(days, "Day 2 of 5").findViewById(R.id.load_program_button).isEnabled());

        Api.setSession(session);
        page(days, "Day 2 of 5").findViewById(R.id.load_program_button).performClick();
        // program_title appears on the day's page only once the day has loaded.
        TestSupport.idleUntil("day 2", () -> page(days, "Day 2 of 5").findViewById(R.id.program_title) != null);
        assertEquals("Lunges", text(page(days, "Day 2 of 5"), R.id.program_title));

        // Row 1 holds empty content "{}" and row 2 stored content, the two kinds of day the
        // adapter must tell apart.
        MatrixCursor rows = new MatrixCursor(new String[]{"_id", "CONTENT"});
        rows.addRow(new Object[]{1, "{}"});
        rows.addRow(new Object[]{2, "{resourceContent: 'Lunges'}"});
        ProgramHistoryAdapter adapter = new ProgramHistoryAdapter(activity, rows, null);
        assertNotEquals("an empty day's view is not reused for a stored one", adapter.getItemViewType(0), adapter.getItemViewType(1));
    }

    @Test
    public void navBarLeavesForHomeChallengesAndSettings() {
        // With both flags cleared, the home button finishes ProgramActivity and starts nothing.
        LaunchActivity.bChallenge = false;
        LaunchActivity.bProgram = false;
        programs.setup();
        programs.get().findViewById(R.id.programs_home).performClick();
        assertTrue(programs.get().isFinishing());
        assertNull(shadowOf(programs.get()).getNextStartedActivity());

        Class<?>[] expected = {DashboardActivity.class, MainActivity.class, SettingsActivity.class};
        int[] buttons = {R.id.programs_home, R.id.programs_challenges, R.id.programs_settings};
        // With bProgram set, home starts the dashboard and the other two buttons start the
        // challenges and settings screens.
        LaunchActivity.bProgram = true;
        for (int i = 0; i < buttons.length; i++) {
            // The main looper is idled before each click so work queued by the previous click has
            // run.
            shadowOf(Looper.getMainLooper()).idle();
            programs.get().findViewById(buttons[i]).performClick();
            assertEquals(expected[i].getName(), shadowOf(programs.get()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    private static Program program(String json) {
        return new Gson().fromJson(json, Program.class);
    }

    @Test
    public void adapterOrdersByStartDateThenName() {
        ProgramAdapter adapter = new ProgramAdapter(null);
        // Two programs share a start date, so Mid, with the earliest date, comes first, and the
        // tie is broken by name: Alpha before Zed.
        adapter.updatePrograms(Arrays.asList(program("{name:'Zed',startDateYMD:'2024-03-04'}"),
                program("{name:'Alpha',startDateYMD:'2024-03-04'}"), program("{name:'Mid',startDateYMD:'2024-01-15'}")));
        assertEquals("Mid", adapter.getItem(0).getName());
        assertEquals("Alpha", adapter.getItem(1).getName());
        assertEquals("Zed", adapter.getItem(2).getName());
    }

    @Test
    public void parcelKeepsFlagsAndTasksAndCloneDropsTheDay() {
        Program program = program("{id:'p',name:'P',daysInProgram:5,daysIntoProgram:3,isJoined:true,"
                + "resourceTitle:'T',resourceContent:'C',startDateYMD:'2024-01-15',tasks:[{name:'Walk'}]}");
        Parcel parcel = Parcel.obtain();
        program.writeToParcel(parcel, 0);
        // The parcel is rewound to position 0 before reading; otherwise the read would begin after
        // the written data.
        parcel.setDataPosition(0);
        Program copy = Program.CREATOR.createFromParcel(parcel);
        assertTrue(copy.isJoined());
        // The copy reports no stored programs even though the source JSON was full.
        assertFalse(copy.hasStoredPrograms());
        assertEquals("Walk", copy.getTasks().get(0).getName());
        assertEquals("C", copy.getContent());

        // clone(1) keeps the id-level fields and the program length, sets the day to 1, and clears
        // content, title, tasks and the joined flag.
        Program day = program.clone(1);
        assertEquals(1, day.getDaysIntoProgram());
        assertEquals(5, day.getDaysInProgram());
        assertEquals("P", day.getName());
        assertEquals("2024-01-15", day.getStartDateYMD());
        assertNull(day.getContent());
        assertNull(day.getResourceTitle());
        assertTrue(day.getTasks().isEmpty());
        assertFalse(day.isJoined());
    }
}
