/*
 * Wires click listeners on the web_home, web_challenges and web_programs views in source to the
 * matching WebNavBarView handlers, using findRequiredView, which fails when any of these ids is
 * missing from the layout.
 */
package taltanex.thi.io.views.settings;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import taltanex.thi.io.R;

public class WebNavBarView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WebNavBarView target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.web_home, "method 'onHomeClick'");
    // Each DebouncingOnClickListener ignores clicks that come too soon after an accepted one, so
    // repeated taps do not trigger the handler several times.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onHomeClick();
        }
      });
    view = finder.findRequiredView(source, R.id.web_challenges, "method 'onChallengeClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onChallengeClick();
        }
      });
    view = finder.findRequiredView(source, R.id.web_programs, "method 'onProgramsClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onProgramsClick();
        }
      });
  }

  /**
   * Nothing to clear, since inject keeps no views on target.
   */
  public static void reset(WebNavBarView target) {
  }
}
