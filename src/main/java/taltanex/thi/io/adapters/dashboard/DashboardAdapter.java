/*
 * Drives a RecyclerView dashboard from an ordered list of view-type ids kept in ViewIds: the
 * header first, an optional Google Fit row after it, a run of gauge rows, and a loader or retry
 * row that follows the loading state. getItemCount and getItemViewType read straight from that
 * list. onBindViewHolder maps each gauge row back to the parallel data lists. updateActivityTypes
 * rebuilds the gauge run and moves to loaded or error, and the retry row goes back to loading and
 * asks the DashboardActor to fetch again.
 */
package taltanex.thi.io.adapters.dashboard;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import taltanex.thi.io.R;
import taltanex.thi.io.common.managers.ColourSwatch;
import taltanex.thi.io.model.challenge.summary.ActivityType;
import taltanex.thi.io.models.dashboard.GuageData;
import taltanex.thi.io.views.dashboard.DashboardView;
import taltanex.thi.io.views.dashboard.GaugeView;
import taltanex.thi.io.views.google.fit.GoogleFitConfirmationView;
import taltanex.thi.io.views.misc.NetworkRetryButton;

public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.DashboardViewHolder> {
    /**
     * Parallel to guageDataList: index i of each list belongs to the i-th gauge row, so the two
     * are replaced and cleared together.
     */
    private final ArrayList<ActivityType> items;
    private final ArrayList<GuageData> guageDataList;
    private final View header;
    private final ViewIds views;
    /**
     * A single instance serves as the Google Fit row's view; it is passed to the holder rather
     * than created per row.
     */
    private final GoogleFitConfirmationView googleFit;

    private int activityColour;
    private State state;
    private GaugeView.Action action;
    private DashboardView.DashboardActor dashboardActor;

    public DashboardAdapter(View header, GoogleFitConfirmationView googleFit) {
        items = new ArrayList<>();
        guageDataList = new ArrayList<>();
        views = new ViewIds();

        // The header is added first and nothing here removes it, so it stays at position 0, which
        // the insert in setGoogleFitState relies on.
        views.add(ItemViewType.HEADER);

        // Adds the loader after the header, giving [HEADER, LOADER] before any data arrives.
        setState(State.LOADING);

        this.header = header;
        this.googleFit = googleFit;

        activityColour = header.getResources().getColor(R.color.colorPrimary);
    }

    /**
     * Keeps the loader and retry rows in step with the state, with at most one of them listed;
     * ViewIds.add skips a type already present. A full notifyDataSetChanged follows because rows
     * may have been added or removed.
     */
    private void setState(State state) {
        this.state = state;
        switch (state) {
            case LOADING:
                views.remove(ItemViewType.RETRY);
                views.add(ItemViewType.LOADER);
                break;
            case LOADED:
                views.remove(ItemViewType.RETRY);
                views.remove(ItemViewType.LOADER);
                break;
            case ERROR:
                views.add(ItemViewType.RETRY);
                views.remove(ItemViewType.LOADER);
                break;
        }
        notifyDataSetChanged();
    }

    public void setAction(GaugeView.Action action) {
        this.action = action;
    }

    @Override
    public DashboardViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        final int margin = parent.getResources().getDimensionPixelSize(R.dimen.spacing_small);
        View view;
        final ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(parent.getLayoutParams());

        view = null;

        switch (type) {
            // Header and Google Fit reuse their single instances; each appears at most once in the
            // row list, so only one holder wraps each.
            case ItemViewType.GOOGLE_FIT:
                view = googleFit;
                break;
            case ItemViewType.HEADER:
                params.setMargins(0, 0, 0, margin);
                header.setLayoutParams(params);
                view = header;
                break;
            case ItemViewType.LOADER:
                view = new ProgressBar(parent.getContext());
                break;
            case ItemViewType.GAUGE:
                final GaugeView guageView = new GaugeView(parent.getContext());
                params.setMargins(margin, margin, margin, margin);
                guageView.setLayoutParams(params);
                guageView.setPadding(margin, margin, margin, margin);
                view = guageView;
                break;

            case ItemViewType.RETRY:
                NetworkRetryButton errorButton = new NetworkRetryButton(parent.getContext());
                errorButton.setOnRetryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Switching to loading first swaps the retry row for the loader, then the
                        // actor is asked to reload; dashboardActor must already have been set
                        // through setDashboardActor.
                        setState(State.LOADING);
                        dashboardActor.onRetryButtonClicked();
                    }
                });
                view = errorButton;
                break;
        }

        return new DashboardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DashboardViewHolder holder, int position) {
        final int view = views.get(position);
        if (ItemViewType.GAUGE == view) {
            // Gauges form one contiguous run, so the offset from the first gauge is the data
            // index: with [HEADER, GOOGLE_FIT, GAUGE, GAUGE, GAUGE], position 4 gives 4 - 2 =
            // index 2.
            final int offset = views.indexOf(ItemViewType.GAUGE);
            final int index = position - offset;

            final ActivityType activityType = items.get(index);
            final GuageData guageData = guageDataList.get(index);


            holder.guageView.setAction(action);
            holder.guageView.update(activityColour, activityType, guageData);

        }
    }

    @Override
    public int getItemCount() {
        return views.size();
    }

    @Override
    public int getItemViewType(int position) {
        return views.get(position);
    }

    public void setLoading() {
        setState(State.LOADING);
    }

    public boolean isLoading() {
        return State.LOADING.equals(state);
    }

    /**
     * Passes the state to the Google Fit view, then shows or hides its row with item-level
     * notifications rather than a full refresh.
     */
    public void setGoogleFitState(int state) {
        googleFit.setState(state);

        int index;
        boolean present;

        present = views.indexOf(ItemViewType.GOOGLE_FIT) != -1;

        // state 0 hides the Google Fit item
        if (state == 0) {
            if (present) {
                index = views.indexOf(ItemViewType.GOOGLE_FIT);
                views.remove(ItemViewType.GOOGLE_FIT);
                notifyItemRemoved(index);
            }
        } else {
            if (!present) {
                // Any non-zero state inserts the row directly after the header, once; further
                // calls while it is present only update the view's state.
                index = views.indexOf(ItemViewType.HEADER);
                views.getViews().add(index+1, ItemViewType.GOOGLE_FIT);
                notifyItemInserted(index+1);
            }
        }
    }

    /**
     * An empty result is shown as the retry state instead of an empty dashboard, with no gauge
     * rows left.
     */
    public void updateActivityTypes(List<ActivityType> items, List<GuageData> guageDataList) {
        this.items.clear();
        this.items.addAll(items);
        this.guageDataList.clear();
        this.guageDataList.addAll(guageDataList);
        // Resizes the gauge run before setState, whose notifyDataSetChanged then redraws every row
        // against the new data.
        views.refreshGuageViews(this.items.size());
        if (this.items.isEmpty()) {
            setState(State.ERROR);
        } else {
            setState(State.LOADED);
        }
    }

    /**
     * Empties both data lists and removes gauge rows one at a time, each pass taking the last
     * remaining gauge and notifying its removal. The state and any loader or retry row are left as
     * they are.
     */
    public void clearGuages() {
        items.clear();
        guageDataList.clear();
        int index;
        while (true) {
            index = views.getViews().lastIndexOf(ItemViewType.GAUGE);
            if (index == -1) {
                break;
            }

            views.getViews().remove(index);
            notifyItemRemoved(index);
        }
    }

    public void updateColour(ColourSwatch colourSwatch) {
        // No notification is sent, so only gauges bound after this call take the new colour.
        activityColour = Color.parseColor(colourSwatch.getPrimaryHex());
    }

    /**
     * Reports on the activity data, not the row list, which still holds the header and any loader
     * or retry row.
     */
    public boolean isEmpty() {
        return items.isEmpty();
    }

    public boolean useSpanSize(int position) {
        return ItemViewType.GAUGE != views.get(position);
    }

    public DashboardView.DashboardActor getDashboardActor() {
        return dashboardActor;
    }

    public void setDashboardActor(DashboardView.DashboardActor dashboardActor) {
        this.dashboardActor = dashboardActor;
    }

    private class ViewIds {
        private final ArrayList<Integer> views;

        public ViewIds() {
            views = new ArrayList<>();
        }

        /**
         * Lists the type once: setting a state again adds no second loader or retry row.
         */
        public void add(final int type) {
            if (!views.contains(type)) {
                views.add(type);
            }
        }

        public void remove(final int type) {
            // The Integer cast selects List.remove(Object), which drops the first matching type
            // instead of the element at index type.
            views.remove((Integer) type);
        }

        public Integer get(final int pos) {
            return views.get(pos);
        }

        public int indexOf(final Integer type) {
            return views.indexOf(type);
        }

        public int size() {
            return views.size();
        }

        public ArrayList<Integer> getViews() {
            return views;
        }

        /**
         * Replaces the gauge run with count gauges in the same place, or appends them at the end
         * when none exist. With old gauges at 1..3 and count 2, two are inserted at index 3 before
         * the last old one, then index 1 is removed three times, leaving two gauges from index 1.
         * A count of 0 removes the run.
         */
        public void refreshGuageViews(final int count) {
            final int start = views.indexOf(ItemViewType.GAUGE);
            final int end = views.lastIndexOf(ItemViewType.GAUGE);
            if (start == -1) {
                for (int i = 0; i < count; i++) {
                    views.add(ItemViewType.GAUGE);
                }
            } else {
                // insert the new gauges, then drop the old ones
                for (int i = 0; i < count; i++) {
                    views.add(end, ItemViewType.GAUGE);
                }
                for (int i = start; i <= end; i++) {
                    views.remove(start);
                }
            }
        }
    }

    private static class ItemViewType {
        public static final int HEADER = 0;

        public static final int GAUGE = 1;
        public static final int LOADER = 2;
        public static final int RETRY = 3;
        public static final int GOOGLE_FIT = 4;
    }

    private enum State {
        LOADING,
        LOADED,
        ERROR
    }

    public class DashboardViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set only when the view is a GaugeView and null for every other row type;
         * onBindViewHolder reads it only for gauge rows.
         */
        public final GaugeView guageView;

        public DashboardViewHolder(View view) {
            super(view);
            if (view instanceof GaugeView) {
                guageView = (GaugeView) view;
            } else {
                guageView = null;
            }
        }
    }
}
