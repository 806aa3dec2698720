package taltanex.thi.io.io;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import taltanex.thi.io.models.challenge.Program;

/**
 * Program history on the device: one row per program day, its CONTENT the day's Program as JSON.
 */
public class ProgramStore extends SQLiteOpenHelper {
    private static final String DATABASE = "programs.db";
    private static final String TABLE = "PROGRAM_DAY";

    private final Gson gson = new Gson();

    public ProgramStore(Context context) {
        super(context, DATABASE, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The (PROGRAM_ID, DAY) primary key is what lets CONFLICT_REPLACE swap out a day's row.
        db.execSQL("CREATE TABLE " + TABLE + " (PROGRAM_ID TEXT NOT NULL, DAY INTEGER NOT NULL, "
                + "CONTENT TEXT NOT NULL, PRIMARY KEY (PROGRAM_ID, DAY))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Keeps the program at its day, replacing what was kept for that day.
     */
    public void storeProgram(Program program) {
        ContentValues values = new ContentValues();
        values.put("PROGRAM_ID", program.getId());
        values.put("DAY", program.getDaysIntoProgram());
        values.put("CONTENT", gson.toJson(program));
        // On a clash the old row for that program and day is deleted and the new one inserted.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * One row per day from the first to the program's current one, row index = day. A day not
     * stored yet is the program's clone for that day, without content.
     */
    public Cursor getProgramDays(Program program) {
        // One slot per day including day 0. For example, 3 days into the program gives 4 slots,
        // days 0 to 3.
        String[] days = new String[program.getDaysIntoProgram() + 1];
        // DAY <= current day keeps stored rows within the array's slots.
        Cursor stored = getReadableDatabase().query(TABLE, new String[]{"DAY", "CONTENT"},
                "PROGRAM_ID = ? AND DAY <= ?",
                new String[]{program.getId(), String.valueOf(program.getDaysIntoProgram())},
                null, null, null);
        while (stored.moveToNext()) {
            // Column 0 is DAY and column 1 is CONTENT, as in the projection above.
            days[stored.getInt(0)] = stored.getString(1);
        }
        // Closed here; the caller owns only the returned MatrixCursor.
        stored.close();

        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "CONTENT"});
        for (int day = 0; day < days.length; day++) {
            // "_id" equals the day, so the row index is the day. Days never stored get the
            // program's clone for that day.
            cursor.addRow(new Object[]{day, days[day] != null ? days[day] : gson.toJson(program.clone(day))});
        }
        return cursor;
    }
}
