package taltanex.thi.io.presenter;

import taltanex.thi.io.interfaces.GuideInterface;
import taltanex.thi.io.models.ChallengeData;
import taltanex.thi.io.models.program.ProgramAdventure;

/**
 * Asks for the guide view while a joined challenge's program adventure has no guide chosen.
 */
public class GuidePresenter {
    private final GuideInterface guideInterface;

    public GuidePresenter(GuideInterface guideInterface) {
        this.guideInterface = guideInterface;
    }

    public void updateChallenge(ChallengeData challengeData) {
        ProgramAdventure programAdventure = challengeData.getProgramAdventure();
        // A challenge without a program adventure never asks; once a guide is chosen the view is
        // no longer requested, but nothing here hides it.
        if (programAdventure != null && !programAdventure.isGuideChosen()) {
            guideInterface.showGuideView();
        }
    }
}
