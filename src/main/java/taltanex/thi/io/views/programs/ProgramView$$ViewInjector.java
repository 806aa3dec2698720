/*
 * Sets and clears ProgramView.header. inject looks up program_header in the source and fails with
 * the "field 'header'" description when that view is absent; reset sets the field back to null.
 */
package taltanex.thi.io.views.programs;

import android.view.View;

import butterknife.ButterKnife;

import taltanex.thi.io.R;

/**
 * Binds ProgramView's header; every ProgramView layout has program_header.
 */
public class ProgramView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ProgramView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.program_header, "field 'header'");
    target.header = view;
  }

  public static void reset(ProgramView target) {
    target.header = null;
  }
}
