/*
 * Tests DashboardActivity under Robolectric on a 1000dp-high screen: the header and gauge rows,
 * loading and retry, and which screen each button opens. @Before resets the server and signs in,
 * and open builds the activity and keeps its RecyclerView, whose rows the helpers read by child
 * position. The last two tests run without the activity: one drives DashboardAdapter's row types
 * through load, and one checks how gauge JSON is parsed.
 */
package taltanex.thi.io.activities;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.GsonBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import taltanex.thi.io.R;
import taltanex.thi.io.TestSupport;
import taltanex.thi.io.ThiApplication;
import taltanex.thi.io.adapters.dashboard.DashboardAdapter;
import taltanex.thi.io.model.challenge.summary.ActivityType;
import taltanex.thi.io.models.User;
import taltanex.thi.io.models.dashboard.GuageData;
import taltanex.thi.io.network.api.Api;
import taltanex.thi.io.network.deserializers.GaugeDataDeserializer;
import taltanex.thi.io.network.deserializers.GaugeDataMapDeserializer;
import taltanex.thi.io.network.models.GuageDataMap;
import taltanex.thi.io.network.models.LoginResponse;
import taltanex.thi.io.views.dashboard.GaugeView;
import taltanex.thi.io.views.google.fit.GoogleFitConfirmationView;
import taltanex.thi.io.views.misc.NetworkRetryButton;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class DashboardActivityTest {
    private StandInServer server;
    private LoginResponse login;
    private DashboardActivity activity;
    private RecyclerView list;

    @Before
    public void signIn() throws Exception {
        server = TestSupport.server();
        login = TestSupport.signIn("ann@example.com", "ann-pass-1");
        // The toolbar colour from the login response is set before any test opens the activity.
        ThiApplication.getInstance().setToolbarColour(login.getToolBarColor());
    }

    private void open() {
        Intent intent = DashboardActivity.createIntent(ThiApplication.getInstance(), login.getUser(), login.getHeaderImages());
        activity = Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
        list = (RecyclerView) activity.findViewById(R.id.dashboard_list);
    }

    private View row(int position) {
        // Child index matches adapter position only while the list is not scrolled, as these tests
        // keep it.
        return list.getChildAt(position);
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    /** Clicks and returns the screen opened, checking that it got the member. */
    private String click(View view) {
        view.performClick();
        // getNextStartedActivity removes the intent it returns, so each click checks only the
        // screen it opened.
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Every screen started from the dashboard must receive the signed-in member under
        // KEY_USER.
        assertEquals("Ann", ((User) next.getParcelableExtra(UserBaseActivity.KEY_USER)).getFirstName());
        return next.getComponent().getClassName();
    }

    @Test
    public void showsTheHeaderThenTodaysGaugesTwoToARow() {
        synchronized (server) {
            open();
            // The loading row, a ProgressBar at position 1, is checked inside the synchronized
            // block, and the gauges are awaited only after it is released.
            assertTrue(row(1) instanceof ProgressBar);
        }
        // Four children: the header and three gauges.
        TestSupport.idleUntil("the gauges", () -> list.getChildCount() == 4);
        assertEquals("Ann Lee", text(0, R.id.dashboard_name));
        assertEquals(list.getWidth(), row(0).getWidth());
        // The value text joins completed and goal, as in "6400 / 10000".
        assertEquals("Steps 6400 / 10000", text(1, R.id.gauge_name) + " " + text(1, R.id.gauge_value));
        assertEquals(Color.parseColor("#2E7D32"), ((TextView) row(1).findViewById(R.id.gauge_value)).getCurrentTextColor());
        assertEquals("Water (cups)", text(2, R.id.gauge_name));
        assertEquals("Active minutes", text(3, R.id.gauge_name));
        // Two gauges to a row: rows 1 and 2 share a top, row 2 lies to the right, and row 3 starts
        // lower.
        assertEquals(row(1).getTop(), row(2).getTop());
        assertTrue(row(2).getLeft() > row(1).getLeft() && row(3).getTop() > row(1).getTop());
    }

    @Test
    public void aFailedFetchShowsRetryWhichFetchesAgain() {
        // An unknown session makes the fetch fail, which puts the retry button at row 1.
        Api.setSession("unknown");
        open();
        TestSupport.idleUntil("the retry button", () -> row(1) instanceof NetworkRetryButton);
        // The real session is restored before the retry, so the second fetch succeeds.
        Api.setSession(login.getSession());
        synchronized (server) {
            row(1).performClick();
            TestSupport.idleUntil("the spinner", () -> row(1) instanceof ProgressBar);
        }
        TestSupport.idleUntil("the gauges", () -> row(1) instanceof GaugeView);
    }

    @Test
    public void headerButtonsAndGaugesOpenTheOtherScreens() {
        open();
        TestSupport.idleUntil("the gauges", () -> row(1) instanceof GaugeView);
        assertEquals(MainActivity.class.getName(), click(activity.findViewById(R.id.dashboard_challenges)));
        assertEquals(ProgramActivity.class.getName(), click(activity.findViewById(R.id.dashboard_programs)));
        assertEquals(SettingsActivity.class.getName(), click(activity.findViewById(R.id.dashboard_settings)));
        // A gauge row also opens the challenges screen.
        assertEquals(MainActivity.class.getName(), click(row(2)));
    }

    /** Loads that many gauges (nothing when negative); returns the row types: 0 header, 1 gauge, 2 loader, 3 retry, 4 Google Fit. */
    private static String load(DashboardAdapter adapter, int gauges) {
        List<ActivityType> types = new ArrayList<>();
        List<GuageData> data = new ArrayList<>();
        // Gauge i gets value i and goal 10, named "a0", "a1" and so on.
        for (int i = 0; i < gauges; i++) {
            types.add(new ActivityType("a" + i));
            data.add(new GuageData(types.get(i), i, 10));
        }
        // A negative count leaves the adapter unchanged, so only its current rows are read.
        if (gauges >= 0) {
            adapter.updateActivityTypes(types, data);
        }
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            rows.append(adapter.getItemViewType(i));
        }
        return rows.toString();
    }

    @Test
    public void adapterRowsReplaceOneAnotherAndKeepTheGaugeBlockInPlace() {
        DashboardAdapter adapter = new DashboardAdapter(new View(ThiApplication.getInstance()), new GoogleFitConfirmationView(ThiApplication.getInstance()));
        // A new adapter shows the header and the loader, "02".
        assertEquals("02", load(adapter, -1));
        adapter.setLoading();
        assertEquals("02", load(adapter, -1));
        // An empty update puts the retry row in place of the loader.
        assertEquals("03", load(adapter, 0));
        adapter.setLoading();
        // After setLoading, three gauges replace the loader: header then "111".
        assertEquals("0111", load(adapter, 3));
        assertEquals("03", load(adapter, 0));
        adapter.setGoogleFitState(1);
        // With Google Fit state 1 and two gauges, the Fit row sits between the header and the
        // gauges, "0411".
        assertEquals("0411", load(adapter, 2));
        // On those rows, positions 0 and 1 (header and Fit row) use the span size and position 2,
        // a gauge, does not.
        assertTrue(adapter.useSpanSize(0) && adapter.useSpanSize(1) && !adapter.useSpanSize(2));
    }

    @Test
    public void gaugeMapIsReadInTheServersOrder() {
        // The order names water, steps and sleep, but items has no sleep and adds extra, which the
        // order lacks.
        String json = "{data:{order:['water','steps','sleep'],items:{steps:{title:'Steps',completed:1,goal:2},"
                + "water:{title:'Water',completed:3,goal:4},extra:{title:'Extra',completed:0,goal:1}}}}";
        List<GuageData> gauges = new GsonBuilder()
                .registerTypeHierarchyAdapter(GuageData.class, new GaugeDataDeserializer())
                .registerTypeAdapter(GuageDataMap.Response.class, new GaugeDataMapDeserializer())
                .create().fromJson(json, GuageDataMap.Response.class).getOrderedList();
        // Only entries in both order and items are kept, in the order's sequence: water 3/4, then
        // steps.
        assertEquals(2, gauges.size());
        assertEquals("Water 3/4", gauges.get(0).getActivityType().getName() + " " + gauges.get(0).getValue() + "/" + gauges.get(0).getGoal());
        assertEquals("Steps", gauges.get(1).getActivityType().getName());
    }
}
