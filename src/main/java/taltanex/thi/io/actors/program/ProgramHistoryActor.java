package taltanex.thi.io.actors.program;

import android.database.Cursor;

/**
 * What ProgramHistoryPresenter drives on the history screen: a fresh cursor of the program's days.
 */
public interface ProgramHistoryActor {
    void updateCursor(Cursor cursor);
}
