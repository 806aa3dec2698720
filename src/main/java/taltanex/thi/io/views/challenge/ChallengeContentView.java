/*
 * The constructor inflates the layout into this view and looks up its three child views, so
 * setCallback, updateData and the state methods all depend on that having run. updateData keeps
 * the challenge that a click on the log button later hands to the callback. stateJoin and
 * stateJoined only toggle that button.
 */
package taltanex.thi.io.views.challenge;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import taltanex.thi.io.R;
import taltanex.thi.io.models.ChallengeData;
import taltanex.thi.io.utils.AndroidUiInterfaceUtils;

/**
 * Content card: the challenge's description, the member's status from the summary, and, once
 * joined, the button that opens activity logging.
 */
public class ChallengeContentView extends LinearLayout implements ChallengeUiInterface {
    private TextView description;
    private TextView status;
    private View logStatus;

    private ChallengeData challengeData;

    public ChallengeContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passes this twice: it is both the parent the layout is inflated into and the UiInterface
        // being set up.
        AndroidUiInterfaceUtils.initialize(this, this);
    }

    @Override
    public int layoutId() {
        return R.layout.view_challenge_content;
    }

    @Override
    public void connectViews(View v) {
        description = (TextView) v.findViewById(R.id.challenge_content_description);
        status = (TextView) v.findViewById(R.id.challenge_content_status);
        logStatus = v.findViewById(R.id.challenge_log_status);
    }

    @Override
    public void initializeViews() {
    }

    @Override
    public void setCallback(final ChallengeUiCallback callback) {
        logStatus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's id tells the callback which entry to open. challengeData is
                // whatever the last updateData set, and null before the first one.
                callback.onActivityLoggingEntry(v.getId(), challengeData);
            }
        });
    }

    @Override
    public void updateData(ChallengeData challengeData) {
        this.challengeData = challengeData;
        description.setText(challengeData.getDescription());
        // The status is formatted into challenge_your_status. When it is empty or null, the row is
        // hidden instead of showing the bare template.
        String text = challengeData.getSummary().getStatus();
        status.setText(getContext().getString(R.string.challenge_your_status, text));
        status.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    @Override
    public void stateJoin() {
        // Logging is offered only once the member has joined.
        logStatus.setVisibility(GONE);
    }

    @Override
    public void stateJoined() {
        logStatus.setVisibility(VISIBLE);
    }
}
