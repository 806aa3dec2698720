package taltanex.thi.io.views.challenge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import taltanex.thi.io.models.ChallengeData;

/**
 * Comments row; a click opens the challenge's comments, with the challenge id as its input. Its
 * title comes from the layout, so it inflates nothing.
 */
public class ChallengeCommentView extends TextView implements ChallengeUiInterface {
    private ChallengeData challengeData;

    public ChallengeCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int layoutId() {
        return 0;
    }

    @Override
    public void connectViews(View v) {
    }

    @Override
    public void initializeViews() {
    }

    @Override
    public void setCallback(final ChallengeUiCallback callback) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // updateData must run before a click, or challengeData is null and the click
                // throws; the row's text goes as the title.
                callback.onChallengeUiClick(getId(), getText().toString(), String.valueOf(challengeData.getId()), challengeData);
            }
        });
    }

    @Override
    public void updateData(ChallengeData challengeData) {
        this.challengeData = challengeData;
    }

    /**
     * The row stays visible whether or not the member has joined.
     */
    @Override
    public void stateJoin() {
    }

    @Override
    public void stateJoined() {
    }
}
