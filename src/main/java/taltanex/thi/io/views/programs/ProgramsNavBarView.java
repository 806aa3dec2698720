/*
 * Horizontal navigation bar that inflates its own layout into itself and routes its three button
 * clicks to an optional Action. Both constructors run initialize, which inflates before calling
 * ButterKnife.inject so the button ids exist when their listeners are attached.
 */
package taltanex.thi.io.views.programs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import taltanex.thi.io.R;

public class ProgramsNavBarView extends LinearLayout{
    private Action action;

    public ProgramsNavBarView(Context context) {
        super(context);
        initialize();
    }

    public ProgramsNavBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }
    public void initialize(){
        setOrientation(HORIZONTAL);
        // attachToRoot set to true makes this LinearLayout the direct parent of the inflated
        // buttons.
        LayoutInflater.from(getContext()).inflate(R.layout.view_programs_nav,this,true);
        ButterKnife.inject(this);
    }
    public void setAction(Action action){
        this.action = action;
    }

    @OnClick(R.id.programs_home) void onHomeClick(){
        // With no Action set, a click is ignored rather than failing.
        if(action!=null) action.onHomeClick();

    };



    @OnClick(R.id.programs_challenges) void onChallengeClick(){
        if(action!=null) action.onChallengeClick();
    };
    @OnClick(R.id.programs_settings) void onSettingsClick(){
        if(action!=null) action.onSettingsClick();
    };


    public interface Action{
        public void onHomeClick();
        public void onChallengeClick();
        public void onSettingsClick();
    }
}
