package taltanex.thi.io.views.challenge;

import android.view.View;

import butterknife.ButterKnife;

import taltanex.thi.io.R;

/**
 * Generated binder for SettingsNavBarView: it wires each button id to its annotated method.
 * Renaming one of those methods needs this binder regenerated.
 */
public class SettingsNavBarView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final taltanex.thi.io.views.challenge.SettingsNavBarView target, Object source) {
    View view;
    // findRequiredView throws if the id is absent. The string names the bound method in that
    // error.
    view = finder.findRequiredView(source, R.id.settings_home, "method 'onChallengesClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onChallengesClick();
        }
      });
    // The challenges button is bound to the method named onProgramsClick, which routes to
    // onChallengeClick.
    view = finder.findRequiredView(source, R.id.settings_challenges, "method 'onProgramsClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onProgramsClick();
        }
      });
    // The programs button is bound to the method named onSettingsClick, which routes to
    // onProgramsClick.
    view = finder.findRequiredView(source, R.id.settings_programs, "method 'onSettingsClick'");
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

  /**
   * Nothing to clear, because only listeners were bound and no fields were set.
   */
  public static void reset(taltanex.thi.io.views.challenge.SettingsNavBarView target) {
  }
}
