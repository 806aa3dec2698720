package taltanex.thi.io.views.challenge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import taltanex.thi.io.R;

/**
 * Bottom navigation bar for settings screens. Clicks are forwarded to the Action, and they are
 * dropped while no Action is set.
 */
public class SettingsNavBarView extends LinearLayout
{
    public interface Action
    {
        void onHomeClick();

        void onChallengeClick();

        void onProgramsClick();
    }

    private Action action;


    public SettingsNavBarView(Context context)
    {
        super(context);
        initialize();
    }

    public SettingsNavBarView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initialize();
    }

    public void initialize()
    {
        setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.view_settings_nav, this, true);
        // The three settings ids must exist in view_settings_nav, or injection throws.
        ButterKnife.inject(this);
    }

    public void setAction(Action action)
    {
        this.action = action;
    }

    @OnClick(R.id.settings_home)
    void onChallengesClick()
    {
        if (action != null) {
            action.onHomeClick();
        }
    }

    /**
     * The method names do not match their buttons. This handler serves the challenges button and
     * calls onChallengeClick.
     */
    @OnClick(R.id.settings_challenges)
    void onProgramsClick()
    {
        if (action != null) {
            action.onChallengeClick();
        }
    }

    /**
     * This handler serves the programs button and calls onProgramsClick.
     */
    @OnClick(R.id.settings_programs)
    void onSettingsClick()
    {
        if (action != null) {
            action.onProgramsClick();
        }
    }

}
