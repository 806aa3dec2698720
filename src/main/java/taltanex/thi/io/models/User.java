/*
 * Carries the signed-in member's id, username, names and locale, mapped from JSON by the
 * SerializedName keys, plus a SummaryProfile attached later through setSummaryProfile. It crosses
 * a Parcel field by field. writeToParcel and the private Parcel constructor must use the same
 * order: id, username, first name, last name, locale, then the nested profile. SummaryProfile
 * follows the same pattern for its one photo URL.
 */
package taltanex.thi.io.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in member, from the login reply; the summary adds the profile with the photo.
 */
public class User implements Parcelable {
    @SerializedName("id")
    private int id;
    @SerializedName("username")
    private String username;
    /**
     * The names and locale default to empty strings, so they stay non-null when the JSON leaves
     * them out, because Gson runs the no-argument constructor first.
     */
    @SerializedName("firstName")
    private String firstName = "";
    @SerializedName("lastName")
    private String lastName = "";
    @SerializedName("locale")
    private String locale = "";
    /**
     * Null unless set through setSummaryProfile or present in parsed JSON. writeParcelable and
     * readParcelable carry a null as null.
     */
    private SummaryProfile summaryProfile;

    public User() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; a mismatch would put values in the wrong
     * fields.
     */
    private User(Parcel in) {
        id = in.readInt();
        username = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        locale = in.readString();
        summaryProfile = in.readParcelable(SummaryProfile.class.getClassLoader());
    }

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLocale() {
        return locale;
    }

    public String getFullName() {
        // Joins with one space, so a member with first name Ann and no last name gets "Ann ".
        return firstName + " " + lastName;
    }

    public SummaryProfile getSummaryProfile() {
        return summaryProfile;
    }

    public void setSummaryProfile(SummaryProfile summaryProfile) {
        this.summaryProfile = summaryProfile;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor; a new field has to be added at the
        // same place in both.
        dest.writeInt(id);
        dest.writeString(username);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(locale);
        dest.writeParcelable(summaryProfile, flags);
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * The member's profile as the daily summary gives it.
     */
    public static class SummaryProfile implements Parcelable {
        @SerializedName("photoUrl")
        private String photoUrl;

        public SummaryProfile() {
        }

        private SummaryProfile(Parcel in) {
            // Reads the single string that SummaryProfile's writeToParcel wrote.
            photoUrl = in.readString();
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(photoUrl);
        }

        public static final Creator<SummaryProfile> CREATOR = new Creator<SummaryProfile>() {
            @Override
            public SummaryProfile createFromParcel(Parcel source) {
                return new SummaryProfile(source);
            }

            @Override
            public SummaryProfile[] newArray(int size) {
                return new SummaryProfile[size];
            }
        };
    }
}
