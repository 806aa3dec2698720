/*
 * Holds one challenge's fields as parsed from JSON, plus the member's summary and the program
 * adventure, which are set through setters after parsing. The three dates are kept as strings and
 * converted on each getter call. For Parcelable, the object is written as one Gson JSON string and
 * CREATOR parses that string back. Every field Gson serializes, including the summary and the
 * adventure, therefore crosses the Parcel with no field order to keep in step.
 */
package taltanex.thi.io.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.Date;

import taltanex.thi.io.models.challenge.summary.ChallengeSummary;
import taltanex.thi.io.models.program.ProgramAdventure;
import taltanex.thi.io.utils.AndroidDateUtils;

/**
 * One challenge from the challenge list, with the member's joined flag. ThiApi adds the member's
 * summary and the program adventure. It travels through a Parcel as its JSON, so a restored list
 * keeps the summary and the adventure too.
 */
public class ChallengeData implements Parcelable {
    private int id;
    private String name;
    private String description;
    private String openDate;
    private String startDate;
    private String endDate;
    private boolean joined;
    private boolean displayComments;
    private String aboutHtml;
    private String rulesHtml;
    private ChallengeSummary summary;
    private ProgramAdventure programAdventure;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Dates come as "yyyy-MM-dd".
     */
    public Date getOpenDate() {
        // The Date is parsed from the stored string on each call rather than kept as a field.
        return AndroidDateUtils.iso8601ToDate(openDate);
    }

    public Date getStartDate() {
        return AndroidDateUtils.iso8601ToDate(startDate);
    }

    public Date getEndDate() {
        return AndroidDateUtils.iso8601ToDate(endDate);
    }

    public boolean isJoined() {
        return joined;
    }

    public boolean shouldDisplayComments() {
        return displayComments;
    }

    public String getAboutHtml() {
        return aboutHtml;
    }

    public String getRulesHtml() {
        return rulesHtml;
    }

    public ChallengeSummary getSummary() {
        return summary;
    }

    public void setSummary(ChallengeSummary summary) {
        this.summary = summary;
    }

    public ProgramAdventure getProgramAdventure() {
        return programAdventure;
    }

    public void setProgramAdventure(ProgramAdventure programAdventure) {
        this.programAdventure = programAdventure;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All state goes as a single string, so a new field is carried without any change here as
        // long as Gson serializes it.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<ChallengeData> CREATOR = new Creator<ChallengeData>() {
        @Override
        public ChallengeData createFromParcel(Parcel source) {
            // Reads back the one string that writeToParcel wrote and lets Gson rebuild the object.
            return new Gson().fromJson(source.readString(), ChallengeData.class);
        }

        @Override
        public ChallengeData[] newArray(int size) {
            return new ChallengeData[size];
        }
    };
}
