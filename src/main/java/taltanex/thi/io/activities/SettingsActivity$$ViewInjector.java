/*
 * Binds the nav bar view of SettingsActivity by its resource id, failing if it is absent from
 * source or is not a SettingsNavBarView. reset clears that one field again.
 */
package taltanex.thi.io.activities;

import android.view.View;

import butterknife.ButterKnife;

import taltanex.thi.io.R;
import taltanex.thi.io.views.challenge.SettingsNavBarView;

public class SettingsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final taltanex.thi.io.activities.SettingsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.settings_nav_bar_view, "field 'settingsNav'");
    target.settingsNav = (SettingsNavBarView) view;
  }

  public static void reset(taltanex.thi.io.activities.SettingsActivity target) {
    target.settingsNav = null;
  }
}
