/*
 * Holds one task of a program's day, whose name Gson fills from the "name" member and which
 * crosses a Parcel as that one string.
 */
package taltanex.thi.io.models.challenge.summary;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One task of a program's day.
 */
public class ProgramTask implements Parcelable {

    @SerializedName("name")
    private String name;

    private ProgramTask(final Parcel in) {
        this.name = in.readString();
    }

    public String getName() {
        return this.name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Writes only the name, which the private constructor reads back, so any field added later
        // must be written and read in the same order in both.
        dest.writeString(this.name);
    }

    public static final Creator<ProgramTask> CREATOR = new Creator<ProgramTask>() {
        @Override
        public ProgramTask createFromParcel(final Parcel source) {
            return new ProgramTask(source);
        }

        @Override
        public ProgramTask[] newArray(final int size) {
            return new ProgramTask[size];
        }
    };
}
