/*
 * Binds ProgramViewEmpty's fields and its click handler to views found in source, after first
 * delegating the inherited bindings to ProgramView$$ViewInjector; reset clears the same fields in
 * the same two steps.
 */
package taltanex.thi.io.views.programs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import taltanex.thi.io.R;

public class ProgramViewEmpty$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ProgramViewEmpty target, Object source) {
    ProgramView$$ViewInjector.inject(finder, target, source);

    View view;
    // findRequiredView throws when the id is absent from source, and the quoted text names the
    // field and method in that error.
    view = finder.findRequiredView(source, R.id.load_program_button, "field 'loadProgramButton' and method 'onProgramRequested'");
    target.loadProgramButton = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onProgramRequested();
        }
      });
    view = finder.findRequiredView(source, R.id.program_button_progress_bar, "field 'progressBar'");
    target.progressBar = view;
    view = finder.findRequiredView(source, R.id.program_button_text, "field 'loadProgramText'");
    target.loadProgramText = view;
    // programUiViews is a list built from the single program_header view, so the loop in
    // updateProgram visits only that view.
    target.programUiViews = ButterKnife.Finder.listOf(finder.findRequiredView(source, R.id.program_header, "programUiViews"));
  }

  public static void reset(ProgramViewEmpty target) {
    ProgramView$$ViewInjector.reset(target);
    target.loadProgramButton = null;
    target.progressBar = null;
    target.loadProgramText = null;
    target.programUiViews = null;
  }
}
