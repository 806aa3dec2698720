/*
 * Decision card for leaving a challenge. It is visible only while the user is joined: it starts
 * hidden, stays hidden in the join state and appears in the joined state. Its layout and
 * background come from the hooks that ChallengeDecisionView calls.
 */
package taltanex.thi.io.views.challenge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import taltanex.thi.io.R;

public class ChallengeLeaveView extends ChallengeDecisionView
{
    public ChallengeLeaveView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Hidden from construction, so the card does not flash before the first state call.
        setVisibility(View.GONE);
    }

    @Override
    public int layoutId()
    {
        return R.layout.view_challenge_leave;
    }

    @Override
    protected int drawableResId()
    {
        return R.drawable.bg_view_challenge_leave;
    }

    @Override
    public void stateJoin()
    {
        setVisibility(View.GONE);
    }

    @Override
    public void stateJoined()
    {
        setVisibility(View.VISIBLE);
    }
}
