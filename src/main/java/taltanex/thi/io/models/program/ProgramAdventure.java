package taltanex.thi.io.models.program;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * A program's adventure: the guides the member can choose from, and the one they chose, if any.
 * It travels through a Parcel as its JSON.
 */
public class ProgramAdventure implements Parcelable {
    private ArrayList<AdventureGuide> guides;
    private String chosenGuideId;

    public List<AdventureGuide> getGuides() {
        return guides;
    }

    /**
     * True once the reply names a chosen guide. An absent chosenGuideId reads as not chosen.
     */
    public boolean isGuideChosen() {
        return chosenGuideId != null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the whole object as JSON, so a new field travels through the Parcel without
        // changing this method or the CREATOR.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<ProgramAdventure> CREATOR = new Creator<ProgramAdventure>() {
        @Override
        public ProgramAdventure createFromParcel(Parcel source) {
            // Reads with the same default Gson the write used.
            return new Gson().fromJson(source.readString(), ProgramAdventure.class);
        }

        @Override
        public ProgramAdventure[] newArray(int size) {
            return new ProgramAdventure[size];
        }
    };
}
