/*
 * Binds the root view, view pager and tab strip of ProgramHistoryActivity to its fields by
 * resource id, failing if any id is absent from source. reset nulls all three fields so the views
 * can be released.
 */
package taltanex.thi.io.activities;

import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import taltanex.thi.io.R;

public class ProgramHistoryActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final taltanex.thi.io.activities.ProgramHistoryActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root, "field 'rootView'");
    target.rootView = view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = (ViewPager) view;
    // The cast fails if the view with the tab_strip id is not a PagerTabStrip.
    view = finder.findRequiredView(source, R.id.tab_strip, "field 'tabStrip'");
    target.tabStrip = (PagerTabStrip) view;
  }

  public static void reset(taltanex.thi.io.activities.ProgramHistoryActivity target) {
    target.rootView = null;
    target.viewPager = null;
    target.tabStrip = null;
  }
}
