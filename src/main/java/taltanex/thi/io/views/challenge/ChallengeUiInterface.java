/*
 * Shared contract that lets a container send the same calls to every challenge card: setCallback,
 * updateData, and then stateJoin or stateJoined depending on whether the user has joined.
 * setVisibility is listed so that the container can hide cards through this interface; Android
 * views already provide it.
 */
package taltanex.thi.io.views.challenge;

import taltanex.thi.io.common.utils.VideoUtils;
import taltanex.thi.io.models.ChallengeData;
import taltanex.thi.io.models.program.AdventureGuide;
import taltanex.thi.io.views.UiInterface;

public interface ChallengeUiInterface extends UiInterface
{
    void setCallback(ChallengeUiCallback callback);

    void updateData(ChallengeData challengeData);

    void stateJoin();

    void stateJoined();

    void setVisibility(int visibility);

    /**
     * Events a card reports upward. The click event carries the card's view id, a title, a text
     * payload and the current ChallengeData.
     */
    public interface ChallengeUiCallback
    {
        void onVideoRequested(VideoUtils.SubType subType);

        void onAdventureGuideChoice(AdventureGuide adventureGuide);

        void onChooseGuide(ChallengeData challengeData);

        void onActivityLoggingEntry(int viewId, ChallengeData challengeData);

        void onChallengeUiClick(int viewId, String title, String data, ChallengeData challengeData);
    }
}
