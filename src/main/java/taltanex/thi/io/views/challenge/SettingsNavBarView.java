/*
 * Horizontal bar with home, challenges and programs buttons that forwards each tap to an Action
 * listener. Both constructors inflate the settings nav layout into this view and then let
 * ButterKnife bind the @OnClick methods, so the three button ids must exist in that layout. Taps
 * before setAction is called, or after it is given null, are ignored.
 */
package taltanex.thi.io.views.challenge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import taltanex.thi.io.R;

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
        // Must run after inflation, because the click bindings look up the buttons among the
        // children just added.
        ButterKnife.inject(this);
    }

    public void setAction(Action action)
    {
        // Replaces any earlier listener. Only one Action receives taps at a time.
        this.action = action;
    }

    @OnClick(R.id.settings_home)
    void onHomeClick()
    {
        if (action != null) {
            action.onHomeClick();
        }
    }

    @OnClick(R.id.settings_challenges)
    void onChallengeClick()
    {
        if (action != null) {
            action.onChallengeClick();
        }
    }

    @OnClick(R.id.settings_programs)
    void onProgramsClick()
    {
        if (action != null) {
            action.onProgramsClick();
        }
    }

}
