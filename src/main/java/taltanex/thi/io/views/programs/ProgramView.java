/*
 * Renders a program page from a Program. updateProgram stores the program, refreshes the header
 * only when the header is a ProgramUi and the program or day has changed, rebuilds the task list,
 * then lets showDetails fill in the rest. The header's view tag remembers the last program it
 * showed. ProgramHistoryView reuses this flow with its own layout and details.
 */
package taltanex.thi.io.views.programs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.List;

import taltanex.thi.io.R;
import taltanex.thi.io.models.challenge.Program;
import taltanex.thi.io.models.challenge.summary.ProgramTask;

/**
 * A program page: header, description, the day's tasks and a history button. Subclasses show
 * another layout; each has the program_header that this class binds.
 */
public class ProgramView extends FrameLayout {

    @InjectView(R.id.program_header) View header;

    /**
     * The history button reads this at click time, so it reports the current program rather than
     * the one present when the listener was made.
     */
    protected Program program;
    private ProgramViewAction action;

    public ProgramView(Context context) {
        super(context);
        // getLayoutId is called during construction, so an override must return a constant and
        // must not rely on subclass fields, which are not yet assigned at that point.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        ButterKnife.inject(this);
    }

    protected int getLayoutId() {
        return R.layout.view_program;
    }

    public void setAction(ProgramViewAction action) {
        this.action = action;
    }

    public void updateProgram(Program program) {
        this.program = program;
        if (header instanceof ProgramUi && shouldUpdateProgramForView(header, program)) {
            ((ProgramUi) header).updateProgram(program);
        }
        showTasks(program.getTasks());
        showDetails(program);
    }

    /**
     * False when the view already shows this day of this program.
     */
    boolean shouldUpdateProgramForView(View view, Program program) {
        Object shown = view.getTag();
        // The tag is replaced even when false is returned, so the next call compares against this
        // program. For example, the same id on day 3 again gives false, while day 4 gives true.
        view.setTag(program);
        return !(shown instanceof Program)
                || !program.getId().equals(((Program) shown).getId())
                || program.getDaysIntoProgram() != ((Program) shown).getDaysIntoProgram();
    }

    protected void showDetails(Program program) {
        ((TextView) findViewById(R.id.program_description)).setText(program.getDescription());
        findViewById(R.id.program_history_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                action.onHistoryClick(ProgramView.this.program);
            }
        });
    }

    private void showTasks(List<ProgramTask> tasks) {
        LinearLayout list = (LinearLayout) findViewById(R.id.program_tasks);
        // The list is cleared first so that repeated updates replace the task rows rather than add
        // to them.
        list.removeAllViews();
        for (ProgramTask task : tasks) {
            TextView row = new TextView(getContext());
            row.setText(task.getName());
            list.addView(row);
        }
    }

    public interface ProgramViewAction {
        void onHistoryClick(Program program);
    }
}
