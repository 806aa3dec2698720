/*
 * Shows an empty program slot whose load button switches between an idle state and a loading
 * state. A click enters loading and passes the stored program to the Action given by setAction,
 * which must be set before the first click. updateProgram stores the program and forwards it to
 * each header view that is a ProgramUi and passes shouldUpdateProgramForView.
 */
package taltanex.thi.io.views.programs;

import android.content.Context;
import android.view.View;

import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;

import java.util.List;

import taltanex.thi.io.R;
import taltanex.thi.io.models.challenge.Program;

public class ProgramViewEmpty extends ProgramView {

    @InjectView(R.id.load_program_button) View loadProgramButton;
    @InjectView(R.id.program_button_progress_bar) View progressBar;
    @InjectView(R.id.program_button_text) View loadProgramText;

    @InjectViews(R.id.program_header) List<View> programUiViews;
    private Action action;

    public ProgramViewEmpty(Context context) {
        super(context);
    }
    public void setAction(Action action){
        this.action = action;
    }

    @Override protected int getLayoutId() {
        return R.layout.view_program_empty;
    }

    @Override
    public void updateProgram(Program program) {
        this.program = program;
        for (View v : programUiViews) {
            if (v instanceof ProgramUi && shouldUpdateProgramForView(v, program)) {
                ((ProgramUi) v).updateProgram(program);
            }
        }
        // When the program's getContent() is null, the button is re-enabled with its text shown;
        // otherwise whatever state the view was in stays as it was.
        if(program.getContent()==null){
            showLoaded();
        }

    }

    @OnClick(R.id.load_program_button) void onProgramRequested(){
        showLoading();
        action.onProgramRequested(program);
    }
    private void showLoading(){
        // Disabling the button while the progress bar shows blocks a second request until
        // showLoaded runs again.
        loadProgramButton.setEnabled(false);
        progressBar.setVisibility(VISIBLE);
        loadProgramText.setVisibility(GONE);
    }

    private void showLoaded(){
        loadProgramButton.setEnabled(true);
        progressBar.setVisibility(GONE);
        loadProgramText.setVisibility(VISIBLE);
    }

    public interface Action{
        public void onProgramRequested(Program program);
    }
}
