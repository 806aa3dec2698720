package taltanex.thi.io.activities;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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
        ThiApplication.getInstance().setToolbarColour(login.getToolBarColor());
    }

    private void open() {
        Intent intent = DashboardActivity.createIntent(ThiApplication.getInstance(), login.getUser(), login.getHeaderImages());
        activity = Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
        list = (RecyclerView) activity.findViewById(R.id.dashboard_list);
    }

    private View row(int position) {
        return list.getChildAt(position);
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private String started() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("Ann", ((User) next.getParcelableExtra(UserBaseActivity.KEY_USER)).getFirstName());
        return next.getComponent().getClassName();
    }

    @Test
    public void showsTheHeaderThenTodaysGaugesTwoToARow() {
        synchronized (server) {
            open();
            assertTrue(row(1) instanceof ProgressBar);
        }
        TestSupport.idleUntil("the gauges", () -> list.getChildCount() == 4);
        assertEquals("Ann Lee", text(0, R.id.dashboard_name));
        assertEquals(list.getWidth(), row(0).getWidth());
        assertEquals("Steps", text(1, R.id.gauge_name));
        assertEquals("6400 / 10000", text(1, R.id.gauge_value));
        assertEquals(Color.parseColor("#2E7D32"), ((TextView) row(1).findViewById(R.id.gauge_value)).getCurrentTextColor());
        assertEquals("Water (cups)", text(2, R.id.gauge_name));
        assertEquals("Active minutes", text(3, R.id.gauge_name));
        assertEquals(row(1).getTop(), row(2).getTop());
        assertTrue(row(2).getLeft() > row(1).getLeft());
        assertTrue(row(3).getTop() > row(1).getTop());
    }

    @Test
    public void aFailedFetchShowsRetryWhichFetchesAgain() {
        Api.setSession("unknown");
        open();
        TestSupport.idleUntil("the retry button", () -> row(1) instanceof NetworkRetryButton);
        Api.setSession(login.getSession());
        synchronized (server) {
            row(1).performClick();
            TestSupport.idleUntil("the spinner", () -> row(1) instanceof ProgressBar);
        }
        TestSupport.idleUntil("the gauges", () -> row(1) instanceof GaugeView);
        assertEquals("Steps", text(1, R.id.gauge_name));
    }

    @Test
    public void headerButtonsAndGaugesOpenTheOtherScreens() {
        open();
        TestSupport.idleUntil("the gauges", () -> row(1) instanceof GaugeView);
        activity.findViewById(R.id.dashboard_challenges).performClick();
        assertEquals(MainActivity.class.getName(), started());
        activity.findViewById(R.id.dashboard_programs).performClick();
        assertEquals(ProgramActivity.class.getName(), started());
        activity.findViewById(R.id.dashboard_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), started());
        row(2).performClick();
        assertEquals(MainActivity.class.getName(), started());
    }

    /** Row types: 0 header, 1 gauge, 2 loader, 3 retry, 4 Google Fit. */
    private static String rows(DashboardAdapter adapter) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            rows.append(adapter.getItemViewType(i));
        }
        return rows.toString();
    }

    private static List<GuageData> gauges(int count) {
        List<GuageData> gauges = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            gauges.add(new GuageData(new ActivityType("a" + i), i, 10));
        }
        return gauges;
    }

    @Test
    public void adapterRowsReplaceOneAnotherAndKeepTheGaugeBlockInPlace() {
        DashboardAdapter adapter = new DashboardAdapter(new View(activity()), new GoogleFitConfirmationView(activity()));
        assertEquals("02", rows(adapter));
        adapter.updateActivityTypes(Collections.<ActivityType>emptyList(), Collections.<GuageData>emptyList());
        assertEquals("03", rows(adapter));
        adapter.setLoading();
        assertEquals("02", rows(adapter));
        adapter.updateActivityTypes(new ArrayList<ActivityType>(Collections.nCopies(3, new ActivityType("a"))), gauges(3));
        assertEquals("0111", rows(adapter));
        adapter.setGoogleFitState(1);
        assertEquals("04111", rows(adapter));
        adapter.updateActivityTypes(new ArrayList<ActivityType>(Collections.nCopies(2, new ActivityType("a"))), gauges(2));
        assertEquals("0411", rows(adapter));
        assertTrue(adapter.useSpanSize(0) && adapter.useSpanSize(1));
        assertFalse(adapter.useSpanSize(2));
    }

    private static android.content.Context activity() {
        return ThiApplication.getInstance();
    }

    @Test
    public void gaugeMapIsReadInTheServersOrder() {
        Gson gson = new GsonBuilder()
                .registerTypeHierarchyAdapter(GuageData.class, new GaugeDataDeserializer())
                .registerTypeAdapter(GuageDataMap.Response.class, new GaugeDataMapDeserializer())
                .create();
        String json = "{data:{order:['water','steps','sleep'],items:{steps:{title:'Steps',completed:1,goal:2},"
                + "water:{title:'Water',completed:3,goal:4},extra:{title:'Extra',completed:0,goal:1}}}}";
        List<GuageData> gauges = gson.fromJson(json, GuageDataMap.Response.class).getOrderedList();
        assertEquals(2, gauges.size());
        assertEquals("Water", gauges.get(0).getActivityType().getName());
        assertEquals(3, gauges.get(0).getValue());
        assertEquals(4, gauges.get(0).getGoal());
        assertEquals("Steps", gauges.get(1).getActivityType().getName());
    }
}
