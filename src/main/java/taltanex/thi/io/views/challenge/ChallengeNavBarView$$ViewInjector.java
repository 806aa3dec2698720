/*
 * Binds the three navigation buttons of ChallengeNavBarView to its click methods. inject looks up
 * each button by id in source through the ButterKnife finder, which raises an error that names the
 * method if the id is missing. It then installs a DebouncingOnClickListener that calls the
 * matching method on target. reset has nothing to undo because no fields are bound.
 */
package taltanex.thi.io.views.challenge;

import android.view.View;

import butterknife.ButterKnife;

import taltanex.thi.io.R;

public class ChallengeNavBarView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final taltanex.thi.io.views.challenge.ChallengeNavBarView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.challenge_home, "method 'onHomeClick'");
    // The debouncing listener ignores repeat clicks until the main thread re-enables it. A fast
    // double tap therefore calls the target method only once, even across the three buttons.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          // Calls the package-private handler, which does nothing unless an Action has been set.
          target.onHomeClick();
        }
      });
    view = finder.findRequiredView(source, R.id.challenge_programs, "method 'onProgramsClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onProgramsClick();
        }
      });
    view = finder.findRequiredView(source, R.id.challenge_settings, "method 'onSettingsClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onSettingsClick();
        }
      });
  }

  public static void reset(taltanex.thi.io.views.challenge.ChallengeNavBarView target) {
  }
}
