/*
 * Placeholder for the challenge list. Its title reads either as a connection failure or as no
 * available challenges, and its action button is forwarded to an Action listener. Construction
 * inflates the empty-state layout into this view, finds both text views, colours the button from
 * the application's ColourSwatch and starts in the EMPTY state. setErrorState and setEmptyState
 * change only the title text; the button stays the same in both states.
 */
package taltanex.thi.io.views.challenge;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import taltanex.thi.io.R;
import taltanex.thi.io.ThiApplication;
import taltanex.thi.io.common.managers.ColourSwatch;
import taltanex.thi.io.views.UiInterface;

public class ChallengesErrorView extends RelativeLayout implements UiInterface
{
    private TextView title;
    private TextView emptyAction;

    private Action action;

    public ChallengesErrorView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initialize();
    }

    private void initialize()
    {
        LayoutInflater.from(getContext()).inflate(layoutId(), this, true);
        // Passes this instead of the inflate result; with attachToRoot set to true, they are the
        // same view.
        connectViews(this);
        initializeViews();
    }

    @Override
    public int layoutId()
    {
        return R.layout.view_challenges_empty;
    }

    @Override
    public void connectViews(View v)
    {
        title = (TextView) v.findViewById(R.id.challenge_error_title);
        emptyAction = (TextView) v.findViewById(R.id.challenge_error_action);
    }

    @Override
    public void initializeViews()
    {
        ColourSwatch swatch = ThiApplication.getInstance().getColourSwatch();

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, which
        // would make construction fail.
        @ColorInt int primary = Color.parseColor(swatch.getPrimaryHex());
        @ColorInt int text = Color.parseColor(swatch.getTextHex());

        emptyAction.setTextColor(text);
        emptyAction.setBackgroundColor(primary);
        emptyAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before setAction, or with a null action, do nothing.
                if (action != null) {
                    action.onActionClick();
                }
            }
        });

        // The initial state is EMPTY, so the title reads "no available challenges" until
        // setErrorState is called.
        setState(State.EMPTY);
    }

    public void setAction(Action action)
    {
        this.action = action;
    }

    private void setState(State state)
    {
        switch (state) {
            case ERROR:
                title.setText(R.string.common_connection_failure);
                break;
            case EMPTY:
                title.setText(R.string.mobile_no_available_challenges);
                break;
        }
    }

    public void setErrorState()
    {
        setState(State.ERROR);
    }

    public void setEmptyState()
    {
        setState(State.EMPTY);
    }

    public enum State
    {
        ERROR,
        EMPTY
    }

    public interface Action
    {
        void onActionClick();
    }
}
