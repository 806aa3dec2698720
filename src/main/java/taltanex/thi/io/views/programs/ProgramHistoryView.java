package taltanex.thi.io.views.programs;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import taltanex.thi.io.R;
import taltanex.thi.io.models.challenge.Program;

/**
 * A stored day of a program: header, the day's title and content, and its tasks.
 */
public class ProgramHistoryView extends ProgramView {

    public ProgramHistoryView(Context context) {
        super(context);
    }

    /**
     * Called from ProgramView's constructor before this class's fields are set, so it may only
     * return a constant.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.view_program_history;
    }

    /**
     * Replaces the base details: this layout has no description or history button, and the content
     * is rendered as HTML.
     */
    @Override
    protected void showDetails(Program program) {
        ((TextView) findViewById(R.id.program_title)).setText(program.getResourceTitle());
        ((TextView) findViewById(R.id.program_content)).setText(Html.fromHtml(program.getContent()));
    }
}
