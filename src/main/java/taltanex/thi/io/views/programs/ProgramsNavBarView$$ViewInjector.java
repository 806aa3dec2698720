/*
 * Attaches click listeners on the programs_home, programs_challenges and programs_settings views
 * in source to the matching ProgramsNavBarView handlers; no fields are bound, so reset has nothing
 * to clear.
 */
package taltanex.thi.io.views.programs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import taltanex.thi.io.R;

public class ProgramsNavBarView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ProgramsNavBarView target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.programs_home, "method 'onHomeClick'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession after one it has
    // accepted, so a fast double tap calls onHomeClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onHomeClick();
        }
      });
    view = finder.findRequiredView(source, R.id.programs_challenges, "method 'onChallengeClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onChallengeClick();
        }
      });
    view = finder.findRequiredView(source, R.id.programs_settings, "method 'onSettingsClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSettingsClick();
        }
      });
  }

  /**
   * Empty because inject keeps no view references on target.
   */
  public static void reset(ProgramsNavBarView target) {
  }
}
