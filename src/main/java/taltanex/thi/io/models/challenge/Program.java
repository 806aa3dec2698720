/*
 * Describes a program made of tasks and day counters, filled by Gson from JSON and passed between
 * components as a Parcelable. Parcel writing and reading use a shared field order, and the tasks
 * list is guarded by a presence byte. Both booleans use an inverted byte, where 0 means true, and
 * the two sides must keep that pairing. clone builds a lighter copy of the program for another day
 * number. The overloaded equals compares programs by id, title and current day.
 */
package taltanex.thi.io.models.challenge;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;

import taltanex.thi.io.models.challenge.summary.ProgramTask;
import taltanex.thi.io.utils.AndroidDateUtils;

public class Program implements Parcelable {

    @SerializedName("id")
    private String id;

    @SerializedName("resourceTitle")
    private String title;

    @SerializedName("resourceContent")
    private String content;

    @SerializedName("description")
    private String description;

    @SerializedName("daysInProgram")
    private int daysInProgram;

    @SerializedName("daysIntoProgram")
    private int daysIntoProgram;

    @SerializedName("tasks")
    private ArrayList<ProgramTask> tasks = new ArrayList<>();

    @SerializedName("name")
    private String name;

    @SerializedName("thumbUrl")
    private String imageUrl;

    @SerializedName("scheduleType")
    private String scheduleType;

    /**
     * Not read from JSON under a SerializedName key. It starts false unless setHasStoredPrograms
     * or the Parcel constructor sets it.
     */
    private boolean hasStoredPrograms = false;

    private boolean isJoined;

    @SerializedName("startDateYMD")
    private String startDateYMD;

    public Program() {
    }

    /**
     * The read order must mirror writeToParcel field by field. That includes the tasks presence
     * byte and the inverted boolean bytes.
     */
    private Program(final Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.daysInProgram = in.readInt();
        this.daysIntoProgram = in.readInt();
        // tasks is never null after unparceling. It stays empty when the writer stored flag byte 0
        // because its list was null.
        this.tasks = new ArrayList<>();
        if (in.readByte() == 1) {
            in.readList(this.tasks, ProgramTask.class.getClassLoader());
        }
        this.name = in.readString();
        this.imageUrl = in.readString();
        this.scheduleType = in.readString();
        // writeToParcel stores 0 for true, so a byte other than 1 yields true. Changing either
        // side alone flips the value.
        this.isJoined = in.readByte() != 1;
        this.description = in.readString();
        this.hasStoredPrograms = in.readByte() != 1;
        this.startDateYMD = in.readString();
    }

    /**
     * Sets only id, day and content. Every other field keeps its default, with tasks as an empty
     * list from its initializer and strings as null.
     */
    public Program(final String programId, final int day, final String content) {
        this.id = programId;
        this.daysIntoProgram = day;
        this.content = content;
    }

    public String getId() {
        return this.id;
    }

    public int getDaysInProgram() {
        return this.daysInProgram;
    }

    public int getDaysIntoProgram() {
        return this.daysIntoProgram;
    }

    public String getResourceTitle() {
        return this.title;
    }

    public String getContent() {
        return this.content;
    }

    public String getDescription() {
        return this.description;
    }

    public ArrayList<ProgramTask> getTasks() {
        return this.tasks;
    }

    /**
     * Returns the JSON scheduleType value unchanged.
     */
    public String getTimeUnit() {
        return this.scheduleType;
    }

    public String getName() {
        return this.name;
    }

    public String getStartDateYMD() {
        return this.startDateYMD;
    }

    public void setJoined(boolean isJoined) {
        this.isJoined = isJoined;
    }

    public boolean isJoined() {
        return this.isJoined;
    }

    public boolean hasStoredPrograms() {
        return this.hasStoredPrograms;
    }

    public void setHasStoredPrograms(final boolean hasStoredPrograms) {
        this.hasStoredPrograms = hasStoredPrograms;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parses startDateYMD with AndroidDateUtils.iso8601ToDate on every call, and nothing is
     * cached.
     */
    public Date getStartDate() {
        return AndroidDateUtils.iso8601ToDate(this.startDateYMD);
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeInt(this.daysInProgram);
        dest.writeInt(this.daysIntoProgram);
        // tasks can be null if the JSON held a null there. Flag 0 tells the reader to skip the
        // list and leave it empty.
        if (this.tasks == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.tasks);
        }
        dest.writeString(this.name);
        dest.writeString(this.imageUrl);
        dest.writeString(this.scheduleType);
        dest.writeByte((byte) (this.isJoined ? 0 : 1));
        dest.writeString(this.description);
        dest.writeByte((byte) (this.hasStoredPrograms ? 0 : 1));
        dest.writeString(this.startDateYMD);
    }

    public static final Creator<Program> CREATOR = new Creator<Program>() {
        @Override
        public Program createFromParcel(final Parcel source) {
            return new Program(source);
        }

        @Override
        public Program[] newArray(final int size) {
            return new Program[size];
        }
    };

    public String getImageUrl() {
        return this.imageUrl;
    }

    /**
     * Overloads Object.equals rather than overriding it, so it is used only when the argument's
     * static type is Program. It throws NullPointerException if comparedTo has a null id or title.
     */
    public boolean equals(final Program comparedTo) {
        return comparedTo.id.equals(this.id)
                && comparedTo.title.equals(this.title)
                && comparedTo.daysIntoProgram == this.daysIntoProgram;
    }

    /**
     * Copies id, name, imageUrl, daysInProgram, scheduleType and startDateYMD, and sets
     * daysIntoProgram to daysInto. content is cleared to null after the constructor sets it.
     * title, description, the flags and tasks are not copied, so the copy gets a fresh empty task
     * list. For example, clone(3) on a day-1 program gives the same id with daysIntoProgram 3.
     */
    public Program clone(final int daysInto) {
        final Program program = new Program(this.id, daysInto, this.content);
        program.content = null;
        program.imageUrl = this.imageUrl;
        program.name = this.name;
        program.daysInProgram = this.daysInProgram;
        program.scheduleType = this.scheduleType;
        program.startDateYMD = this.startDateYMD;
        return program;
    }

    /**
     * Changes daysIntoProgram in place, which also changes the result of equals against other
     * programs.
     */
    public void setCurrentDay(final int currentDay) {
        this.daysIntoProgram = currentDay;
    }
}
