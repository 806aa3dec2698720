package taltanex.thi.io.actors.challenge;

import java.util.List;

import taltanex.thi.io.models.ChallengeData;

/**
 * The challenges screen as ChallengePresenter drives it.
 */
public interface ChallengeActor {
    void clearChallenges();

    void refreshChallenges(List<ChallengeData> data);

    void setErrorState();

    void adventureGuideChosen(boolean success);
}
