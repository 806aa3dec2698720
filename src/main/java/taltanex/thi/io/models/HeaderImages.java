/*
 * Wraps the login reply's MediaData and carries it through a Parcel as one nested parcelable.
 * writeToParcel writes it, and the private Parcel constructor that CREATOR calls reads it back.
 */
package taltanex.thi.io.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The header images of the login reply.
 */
public class HeaderImages implements Parcelable {
    /**
     * Starts as an empty MediaData, so a default-constructed instance never returns null. The
     * Parcel constructor replaces it with whatever was read, which is null if null was written.
     */
    private MediaData mediaData = new MediaData();

    public HeaderImages() {
    }

    public HeaderImages(MediaData mediaData) {
        this.mediaData = mediaData;
    }

    private HeaderImages(Parcel in) {
        // MediaData's class loader is passed so the nested object's class can be resolved when it
        // is unparcelled.
        mediaData = in.readParcelable(MediaData.class.getClassLoader());
    }

    public MediaData getMediaData() {
        return mediaData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mediaData, flags);
    }

    public static final Creator<HeaderImages> CREATOR = new Creator<HeaderImages>() {
        @Override
        public HeaderImages createFromParcel(Parcel source) {
            return new HeaderImages(source);
        }

        @Override
        public HeaderImages[] newArray(int size) {
            return new HeaderImages[size];
        }
    };
}
