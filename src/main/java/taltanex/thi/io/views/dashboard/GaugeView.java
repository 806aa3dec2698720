/*
 * Draws one activity gauge from a colour, an ActivityType and GuageData, and passes taps on the
 * whole gauge to its Action. update can be called repeatedly. It sets the bar's maximum before its
 * progress, recolours both the bar and the number text, and formats the value and goal into
 * R.string.gauge_value.
 */
package taltanex.thi.io.views.dashboard;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import taltanex.thi.io.R;
import taltanex.thi.io.model.challenge.summary.ActivityType;
import taltanex.thi.io.models.dashboard.GuageData;
import taltanex.thi.io.utils.AndroidUiInterfaceUtils;
import taltanex.thi.io.views.UiInterface;

/**
 * One dashboard gauge: the activity's name, a bar of today's value against the goal, and the two
 * numbers, in the given colour. A tap is handed to the Action.
 */
public class GaugeView extends LinearLayout implements UiInterface
{
    private TextView name;
    private ProgressBar progress;
    private TextView value;

    /**
     * This is null until setAction is called, and taps before then are ignored.
     */
    private Action action;

    public GaugeView(Context context)
    {
        super(context);
        setOrientation(VERTICAL);
        AndroidUiInterfaceUtils.initialize(this, this);
    }

    @Override
    public int layoutId()
    {
        return R.layout.view_gauge;
    }

    @Override
    public void connectViews(View v)
    {
        name = (TextView) v.findViewById(R.id.gauge_name);
        progress = (ProgressBar) v.findViewById(R.id.gauge_progress);
        value = (TextView) v.findViewById(R.id.gauge_value);
    }

    @Override
    public void initializeViews()
    {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action != null) {
                    action.onGaugeClick();
                }
            }
        });
    }

    public void setAction(Action action)
    {
        this.action = action;
    }

    public void update(int colour, ActivityType activityType, GuageData guageData)
    {
        name.setText(activityType.getName());
        // The maximum goes first because ProgressBar clamps progress to its current maximum. With
        // the default maximum of 100, setting a value of 2500 first would store 100 before a goal
        // of 10000 arrived.
        progress.setMax(guageData.getGoal());
        // A value past the goal shows a full bar, while the text still shows both real numbers.
        progress.setProgress(guageData.getValue());
        progress.setProgressTintList(ColorStateList.valueOf(colour));
        value.setText(getResources().getString(R.string.gauge_value, guageData.getValue(), guageData.getGoal()));
        value.setTextColor(colour);
    }

    public interface Action
    {
        void onGaugeClick();
    }
}
