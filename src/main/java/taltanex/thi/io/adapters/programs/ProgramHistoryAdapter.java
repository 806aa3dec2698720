/*
 * Backs a paged history list with a cursor whose CONTENT column holds each program as JSON, parsed
 * with Gson on every access. newView picks an empty view or a history view depending on whether
 * the parsed program has content, and bindView fills it. getPageTitle labels each position with
 * the common_day string, a space, and the program's days-into-program count.
 */
package taltanex.thi.io.adapters.programs;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.google.gson.Gson;

import taltanex.thi.io.R;
import taltanex.thi.io.interfaces.TitleAdapter;
import taltanex.thi.io.models.challenge.Program;
import taltanex.thi.io.views.programs.ProgramHistoryView;
import taltanex.thi.io.views.programs.ProgramView;
import taltanex.thi.io.views.programs.ProgramViewEmpty;

public class ProgramHistoryAdapter extends CursorAdapter implements TitleAdapter {

    private Gson gson = new Gson();
    private final String dayString;
    private final ProgramViewEmpty.Action action;

    public ProgramHistoryAdapter(Context context, Cursor c, ProgramViewEmpty.Action action) {
        // The true flag asks CursorAdapter to requery automatically when the cursor's content
        // changes.
        super(context, c, true);

        dayString = context.getString(R.string.common_day);
        this.action = action;
    }

    private Program getProgram(int position) {
        Cursor cursor = getCursor();
        // Moves the adapter's own cursor, so any lookup by position changes where that cursor
        // points.
        cursor.moveToPosition(position);
        return getProgram(cursor);
    }

    private Program getProgram(Cursor cursor) {
        int contentIndex;
        String programString;

        contentIndex = cursor.getColumnIndex("CONTENT");
        programString = cursor.getString(contentIndex);
        return generateProgram(programString);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        Program program;
        ProgramView view;

        program = getProgram(cursor);

        // Rows with no content get the empty view with its action; the view type is fixed when the
        // view is created, so getItemViewType tells the two kinds apart for reuse.
        if (program.getContent() == null) {
            ProgramViewEmpty empty = new ProgramViewEmpty(context);
            view = empty;
            empty.setAction(this.action);
        } else {
            view = new ProgramHistoryView(context);
        }

        return view;
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is a history view and type 1 the empty view, matching the choice made in newView.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getProgram(position).getContent() == null ? 1 : 0;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ProgramView programView;
        getProgram(cursor);
        // Both view kinds are ProgramView subclasses, so the cast holds for either type.
        programView = (ProgramView) view;
        programView.updateProgram(getProgram(cursor));
    }

    private Program generateProgram(String contents) {
        // Parses the row's JSON into a new Program on each call; nothing is cached between calls.
        return gson.fromJson(contents, Program.class);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Program program;

        program = getProgram(position);

        return dayString + " " + String.valueOf(program.getDaysIntoProgram());
    }
}
