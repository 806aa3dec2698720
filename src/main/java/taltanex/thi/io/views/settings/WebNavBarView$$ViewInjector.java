package taltanex.thi.io.views.settings;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import taltanex.thi.io.R;

public class WebNavBarView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WebNavBarView target, Object source) {

    View view;
    // Every id must exist in view_settings_nav, or findRequiredView fails at injection.
    view = finder.findRequiredView(source, R.id.web_home, "method 'onChallengesClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onChallengesClick();
        }
      });
    view = finder.findRequiredView(source, R.id.web_challenges, "method 'onProgramsClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onProgramsClick();
        }
      });
    // The web_programs view is wired to onSettingsClick, which forwards to onProgramsClick.
    view = finder.findRequiredView(source, R.id.web_programs, "method 'onSettingsClick'");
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
   * Nothing to clear, because no view fields are stored.
   */
  public static void reset(WebNavBarView target) {
  }
}
