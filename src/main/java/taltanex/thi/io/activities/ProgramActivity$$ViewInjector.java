/*
 * Binds the six views of ProgramActivity's layout to its fields by resource id, and clears them
 * again. inject looks up each id in source through the ButterKnife finder and casts the result to
 * the field's type. reset sets every field back to null so the activity keeps no references to its
 * views.
 */
package taltanex.thi.io.activities;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import me.relex.circleindicator.CircleIndicator;

import taltanex.thi.io.R;
import taltanex.thi.io.views.challenge.ChallengesErrorView;
import taltanex.thi.io.views.programs.ProgramsNavBarView;

public class ProgramActivity$$ViewInjector {
  /**
   * findRequiredView fails when an id is absent from source, and the quoted field name labels that
   * failure. A view whose class differs from the cast fails with ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final taltanex.thi.io.activities.ProgramActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root, "field 'rootView'");
    target.rootView = view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.viewpager_indicator, "field 'viewPagerIndicator'");
    target.viewPagerIndicator = (CircleIndicator) view;
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = view;
    view = finder.findRequiredView(source, R.id.error_view, "field 'errorView'");
    target.errorView = (ChallengesErrorView) view;
    view = finder.findRequiredView(source, R.id.programs_nav_bar_view, "field 'programsNav'");
    target.programsNav = (ProgramsNavBarView) view;
  }

  public static void reset(taltanex.thi.io.activities.ProgramActivity target) {
    target.rootView = null;
    target.viewPager = null;
    target.viewPagerIndicator = null;
    target.loadingView = null;
    target.errorView = null;
    target.programsNav = null;
  }
}
