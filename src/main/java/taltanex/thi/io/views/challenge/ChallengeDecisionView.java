/*
 * The constructor sets the background from drawableResId() before inflating layoutId(), so a
 * subclass changes the card by overriding both. Because these calls run during construction, an
 * override must not depend on the subclass's own fields. A click passes this view's id and its
 * title text to the callback, with the last challenge given to updateData.
 */
package taltanex.thi.io.views.challenge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import taltanex.thi.io.R;
import taltanex.thi.io.models.ChallengeData;
import taltanex.thi.io.utils.AndroidUiInterfaceUtils;

/**
 * Join card, shown until the member joins; a click asks to join. ChallengeLeaveView is the same
 * card with its own layout and background, shown once joined.
 */
public class ChallengeDecisionView extends LinearLayout implements ChallengeUiInterface {
    private TextView title;

    private ChallengeData challengeData;

    public ChallengeDecisionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Called from the constructor, so an overriding subclass runs before its own fields are
        // set.
        setBackgroundResource(drawableResId());
        AndroidUiInterfaceUtils.initialize(this, this);
    }

    @Override
    public int layoutId() {
        return R.layout.view_challenge_join;
    }

    protected int drawableResId() {
        return R.drawable.bg_view_challenge_join;
    }

    @Override
    public void connectViews(View v) {
        title = (TextView) v.findViewById(R.id.challenge_decision_title);
    }

    @Override
    public void initializeViews() {
    }

    @Override
    public void setCallback(final ChallengeUiCallback callback) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The third argument is null here, while the comments row passes the challenge id;
                // challengeData is null until updateData has run.
                callback.onChallengeUiClick(getId(), title.getText().toString(), null, challengeData);
            }
        });
    }

    @Override
    public void updateData(ChallengeData challengeData) {
        this.challengeData = challengeData;
    }

    @Override
    public void stateJoin() {
        // The whole card is shown while the member can still join.
        setVisibility(VISIBLE);
    }

    @Override
    public void stateJoined() {
        // Once joined, the whole card is removed from the layout.
        setVisibility(GONE);
    }
}
