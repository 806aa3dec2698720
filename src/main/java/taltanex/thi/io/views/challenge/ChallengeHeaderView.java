/*
 * Fills a challenge header card from ChallengeData and routes its clicks. The constructor passes
 * the view, as its own interface, to AndroidUiInterfaceUtils.initialize. setCallback wires the
 * refresh and guide buttons that connectViews found, so those views must be connected first.
 * updateData stores the challenge that both click handlers report and fills the name and dates.
 * stateNeedsGuide reveals the guide prompt.
 */
package taltanex.thi.io.views.challenge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;

import taltanex.thi.io.R;
import taltanex.thi.io.models.ChallengeData;
import taltanex.thi.io.utils.AndroidUiInterfaceUtils;

/**
 * Header card: the challenge's name and dates, a refresh button and, when the member still has
 * to choose a guide, the prompt to choose one.
 */
public class ChallengeHeaderView extends LinearLayout implements ChallengeUiInterface {
    private TextView name;
    private TextView dates;
    private View guide;
    private View refresh;

    /**
     * Both click handlers read this at click time, so they always report the latest challenge
     * given to updateData.
     */
    private ChallengeData challengeData;

    public ChallengeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AndroidUiInterfaceUtils.initialize(this, this);
    }

    @Override
    public int layoutId() {
        return R.layout.view_challenge_header;
    }

    @Override
    public void connectViews(View v) {
        name = (TextView) v.findViewById(R.id.view_challenge_header_name);
        dates = (TextView) v.findViewById(R.id.view_challenge_header_dates);
        guide = v.findViewById(R.id.view_challenge_header_guide);
        refresh = v.findViewById(R.id.view_challenge_header_refresh);
    }

    @Override
    public void initializeViews() {
    }

    public void setOnChallengeAvailableClick(OnClickListener listener) {
        // Clicks anywhere on the card come here, except on the refresh and guide buttons, which
        // have their own listeners.
        setOnClickListener(listener);
    }

    @Override
    public void setCallback(final ChallengeUiCallback callback) {
        refresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the refresh button's id, the challenge name, null and the challenge
                // itself, so one callback method can tell this click apart by its id.
                callback.onChallengeUiClick(v.getId(), challengeData.getName(), null, challengeData);
            }
        });
        guide.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onChooseGuide(challengeData);
            }
        });
    }

    @Override
    public void updateData(ChallengeData challengeData) {
        this.challengeData = challengeData;
        DateFormat format = DateFormat.getDateInstance();
        name.setText(challengeData.getName());
        // Both dates use the default locale's date format and are joined as the start date, a
        // spaced hyphen, then the end date.
        dates.setText(format.format(challengeData.getStartDate()) + " - " + format.format(challengeData.getEndDate()));
    }

    @Override
    public void stateJoin() {
    }

    @Override
    public void stateJoined() {
    }

    public void stateNeedsGuide() {
        // This only shows the prompt; nothing in this view hides it again.
        guide.setVisibility(VISIBLE);
    }
}
