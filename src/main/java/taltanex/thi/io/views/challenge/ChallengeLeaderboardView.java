/*
 * Shows the user's leaderboard placement in a joined challenge and passes that text on when the
 * card is clicked. Outside the layout editor, the constructor hands this view to
 * AndroidUiInterfaceUtils.initialize both as the layout and as the UiInterface. The header and
 * content fields are only assigned in connectViews. updateData takes the first Perspective of the
 * challenge summary and writes its rank and value as bold styled text into the content line.
 * stateJoin hides the whole card and stateJoined shows it again.
 */
package taltanex.thi.io.views.challenge;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.phrase.Phrase;

import taltanex.thi.io.R;
import taltanex.thi.io.models.ChallengeData;
import taltanex.thi.io.models.challenge.summary.Perspective;
import taltanex.thi.io.utils.AndroidUiInterfaceUtils;

public class ChallengeLeaderboardView extends LinearLayout implements ChallengeUiInterface
{
    private TextView header;
    private TextView content;

    private ChallengeData challengeData;
    private String placementString;

    public ChallengeLeaderboardView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        setBackgroundResource(R.drawable.bg_view_challenge_card);

        if (!isInEditMode()) {
            AndroidUiInterfaceUtils.initialize(this, this);
        }
    }

    @Override
    public void setCallback(final ChallengeUiCallback callback)
    {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The data passed on is the placement text currently on screen, turned into a
                // plain String, so the bold styling is dropped.
                callback.onChallengeUiClick(getId(), getContext().getString(getTitleId()), content.getText().toString(), challengeData);
            }
        });
    }

    @Override
    public void updateData(ChallengeData challengeData)
    {
        this.challengeData = challengeData;

        // Only the first perspective is used. If it is null, the content line is hidden and keeps
        // its previous text.
        Perspective perspective = challengeData.getSummary().getPerspectives().getFirst();

        if (perspective == null) {
            content.setVisibility(GONE);
            return;
        }

        if (content != null) {
            String placementHtml = generatePlacementHtml(perspective);
            content.setText(Html.fromHtml(placementHtml));
            content.setVisibility(VISIBLE);
        }
    }

    private String generatePlacementHtml(Perspective perspective)
    {
        // RANK and VALUE are literal markers that are replaced by the perspective's values. For
        // example, rank "3" and value "120" become <b>3</b> and <b>120</b>.
        String boldValue = "<b>VALUE</b>";
        String boldRank = "<b>RANK</b>";

        // Phrase fills the place and points keys of the string resource, and it raises an error if
        // the resource lacks either key. Html.fromHtml later turns the <b> tags into bold spans.
        return Phrase.from(getResources(), R.string.challenge_you_are_in_x_with_y_points)
            .put("place", boldRank.replace("RANK", perspective.getRank()))
            .put("points", boldValue.replace("VALUE", perspective.getFormattedValue()))
            .format()
            .toString();
    }

    public int getTitleId()
    {
        return R.string.common_leaderboards;
    }

    @Override
    public void stateJoin()
    {
        this.setVisibility(GONE);
    }

    @Override
    public void stateJoined()
    {
        this.setVisibility(VISIBLE);
    }

    @Override
    public int layoutId()
    {
        return R.layout.view_challenge_leaderboard;
    }

    @Override
    public void connectViews(View v)
    {
        header = (TextView) v.findViewById(R.id.challenge_info_header);
        content = (TextView) v.findViewById(R.id.challenge_info_content);
    }

    @Override
    public void initializeViews()
    {
        // Runs only through the initialize path, after connectViews has assigned the header.
        header.setText(getTitleId());
    }
}
