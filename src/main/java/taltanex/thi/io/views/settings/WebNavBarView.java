/*
 * Horizontal navigation bar that inflates view_settings_nav into itself and forwards its home,
 * challenges and programs clicks to an optional Action. Both constructors call initialize, and it
 * must run before any click can arrive, because ButterKnife.inject needs the inflated buttons to
 * attach its listeners.
 */
package taltanex.thi.io.views.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import taltanex.thi.io.R;

public class WebNavBarView extends LinearLayout{
    private Action action;

    public WebNavBarView(Context context) {
        super(context);
        initialize();
    }

    public WebNavBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public void initialize(){
        setOrientation(HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.view_settings_nav,this,true);
        ButterKnife.inject(this);


    }
    public void setAction(Action action){
        this.action = action;
    }


    @OnClick(R.id.web_home) void onHomeClick(){
        // Clicks that come before setAction, or after setAction(null), are silently dropped.
        if(null!=action) action.onHomeClick();

    };



    @OnClick(R.id.web_challenges) void onChallengeClick(){
        if(null!=action) action.onChallengeClick();
    };
    @OnClick(R.id.web_programs) void onProgramsClick(){
        if(null!=action) action.onProgramsClick();

    };


    public interface Action{
        public void onHomeClick();
        public void onChallengeClick();
        public void onProgramsClick();
    }

}
