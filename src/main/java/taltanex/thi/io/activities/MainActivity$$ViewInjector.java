/*
 * Binds the challenge nav bar view of a MainActivity: inject looks the view up by id through the
 * ButterKnife finder and casts it into challengeNav, and reset sets that field back to null.
 */
package taltanex.thi.io.activities;

import android.view.View;

import butterknife.ButterKnife;

import taltanex.thi.io.R;
import taltanex.thi.io.views.challenge.ChallengeNavBarView;

public class MainActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, MainActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.challenge_nav_bar_view, "field 'challengeNav'");
        target.challengeNav = (ChallengeNavBarView) view;
    }

    public static void reset(MainActivity target) {
        target.challengeNav = null;
    }
}
