/*
 * Shows the challenge's about section. On each update it lets ChallengeInfoView apply the data
 * first, then sets its HTML body from the about text, under the challenge_about title.
 */
package taltanex.thi.io.views.challenge;

import android.content.Context;
import android.util.AttributeSet;

import taltanex.thi.io.R;
import taltanex.thi.io.models.ChallengeData;

public class ChallengeAboutView extends ChallengeInfoView {
    public ChallengeAboutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void updateData(ChallengeData challengeData) {
        super.updateData(challengeData);
        setHtmlContent(challengeData.getAboutHtml());
    }

    @Override
    public int getTitleId() {
        return R.string.challenge_about;
    }
}
