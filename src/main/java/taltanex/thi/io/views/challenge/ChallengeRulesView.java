/*
 * Info card whose HTML holds the challenge's rules. When the challenge has no rules text, a
 * localized "no rules" message is shown instead, so stateJoin always has content to render.
 */
package taltanex.thi.io.views.challenge;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import taltanex.thi.io.R;
import taltanex.thi.io.models.ChallengeData;

public class ChallengeRulesView extends ChallengeInfoView
{
    public ChallengeRulesView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void updateData(ChallengeData challengeData)
    {
        String html = challengeData.getRulesHtml();
        // TextUtils.isEmpty treats both null and "" as missing rules.
        if (TextUtils.isEmpty(html)) {
            html = getContext().getString(R.string.mobile_no_rules_for_challenge);
        }
        setHtmlContent(html);
    }

    @Override
    public int getTitleId()
    {
        return R.string.challenge_rules;
    }
}
