/*
 * The main signed-in screen: a RecyclerView in a two-column grid whose adapter holds a header
 * view, a Google Fit item and the gauges. The header shows the member and the header images taken
 * from the intent. Each updateViews call refreshes the header and starts a gauge fetch, whose
 * list, or an empty one on failure, goes to the adapter. Taps on the header and on the gauges open
 * the challenges, programs or settings screens on top of this one.
 */
package taltanex.thi.io.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;

import taltanex.thi.io.R;
import taltanex.thi.io.adapters.dashboard.DashboardAdapter;
import taltanex.thi.io.common.managers.ColourSwatch;
import taltanex.thi.io.model.challenge.summary.ActivityType;
import taltanex.thi.io.models.HeaderImages;
import taltanex.thi.io.models.User;
import taltanex.thi.io.models.dashboard.GuageData;
import taltanex.thi.io.network.api.ThiApi;
import taltanex.thi.io.utils.AndroidErrorUtils;
import taltanex.thi.io.views.dashboard.DashboardView;
import taltanex.thi.io.views.dashboard.GaugeView;
import taltanex.thi.io.views.google.fit.GoogleFitConfirmationView;

/**
 * Where sign-in lands: the header, then today's gauges two to a row, fetched on every create and
 * again from the retry button when the fetch fails or finds none.
 */
public class DashboardActivity extends UserBaseActivity implements DashboardView.DashboardActor, GaugeView.Action {
    /**
     * Prefixed with the class name so it cannot clash with UserBaseActivity's member key in the
     * same intent.
     */
    public static final String KEY_HEADER_IMAGES = DashboardActivity.class.getCanonicalName() + ".HEADER_IMAGES";
    private static final int SPAN_COUNT = 2;

    private HeaderImages headerImages;
    private RecyclerView list;
    private DashboardView header;
    private DashboardAdapter adapter;

    public static Intent createIntent(Context context, User user, HeaderImages headerImages) {
        Intent intent = UserBaseActivity.createIntent(context, DashboardActivity.class, user);
        intent.putExtra(KEY_HEADER_IMAGES, headerImages);
        return intent;
    }

    @Override
    protected int layoutResourceId() {
        return R.layout.activity_dashboard;
    }

    @Override
    protected void loadArguments(Bundle extras) {
        super.loadArguments(extras);
        // super runs first, so the member is loaded before the header images are read.
        headerImages = extras.getParcelable(KEY_HEADER_IMAGES);
    }

    @Override
    protected void connectViews() {
        list = (RecyclerView) findViewById(R.id.dashboard_list);
    }

    @Override
    protected void initializeViews() {
        header = new DashboardView(this);
        header.setActor(this);
        // The header view must exist before this line, because the adapter is built around it.
        adapter = new DashboardAdapter(header, new GoogleFitConfirmationView(this));
        adapter.setAction(this);
        adapter.setDashboardActor(this);
        // There is no Google Fit service here, so its item stays hidden.
        adapter.setGoogleFitState(0);

        GridLayoutManager layoutManager = new GridLayoutManager(this, SPAN_COUNT);
        // Items the adapter marks as full width take both columns and the rest take one, so the
        // header fills a row and the gauges below it sit in pairs.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.useSpanSize(position) ? SPAN_COUNT : 1;
            }
        });
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
    }

    @Override
    protected void updateColour(ColourSwatch colourSwatch) {
        // BaseActivity calls this after initializeViews, so the adapter already exists here.
        adapter.updateColour(colourSwatch);
    }

    @Override
    protected void updateViews() {
        header.update(user, headerImages);
        // updateViews runs on every onCreate, including after a rotation, so the gauges are
        // fetched again each time.
        fetchGauges();
    }

    private void fetchGauges() {
        ThiApi.getInstance().fetchGuageData().subscribe(new Subscriber<List<GuageData>>() {
            @Override
            public void onCompleted() {
            }

            /**
             * No gauges arrived: an empty list is the adapter's retry state.
             */
            @Override
            public void onError(Throwable e) {
                AndroidErrorUtils.log(e);
                adapter.updateActivityTypes(Collections.<ActivityType>emptyList(), Collections.<GuageData>emptyList());
            }

            @Override
            public void onNext(List<GuageData> guageDataList) {
                // Built in the same order as the gauge list, so index i in both lists refers to
                // the same gauge.
                List<ActivityType> activityTypes = new ArrayList<>();
                for (GuageData guageData : guageDataList) {
                    activityTypes.add(guageData.getActivityType());
                }
                adapter.updateActivityTypes(activityTypes, guageDataList);
            }
        });
    }

    @Override
    public void onRetryButtonClicked() {
        fetchGauges();
    }

    @Override
    public void onGaugeClick() {
        // A gauge tap leads to the same challenges screen as the header's challenges button.
        onChallengesClick();
    }

    @Override
    public void onChallengesClick() {
        startActivity(MainActivity.createIntent(this, user));
    }

    @Override
    public void onProgramsClick() {
        startActivity(ProgramActivity.createIntent(this, user));
    }

    @Override
    public void onSettingsClick() {
        startActivity(SettingsActivity.createIntent(this, user));
    }
}
