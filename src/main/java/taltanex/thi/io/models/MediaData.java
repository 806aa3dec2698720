/*
 * Holds three image URL strings that Gson fills from JSON and that Android can pass between
 * components as a Parcelable. The private Parcel constructor reads the strings in the same order
 * that writeToParcel writes them, so any field added to one must be added to the other at the same
 * position. equals treats two instances as equal only when all three URLs match.
 */
package taltanex.thi.io.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MediaData implements Parcelable {

    /**
     * Android calls this to rebuild a MediaData from a Parcel through the private constructor, and
     * to allocate typed arrays of a given size.
     */
    public static final Creator<MediaData> CREATOR = new Creator<MediaData>() {
        @Override
        public MediaData createFromParcel(Parcel source) {
            return new MediaData(source);
        }

        @Override
        public MediaData[] newArray(int size) {
            return new MediaData[size];
        }
    };

    @SerializedName("thumbUrl")
    private String thumbUrl = "";
    @SerializedName("topUrl")
    private String topUrl = "";
    @SerializedName("preUrl")
    private String preUrl = "";

    public MediaData() {
    }

    /**
     * The read order thumbUrl, topUrl, preUrl must match writeToParcel exactly, or the values land
     * in the wrong fields.
     */
    private MediaData(final Parcel in) {
        this.thumbUrl = in.readString();
        this.topUrl = in.readString();
        this.preUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.thumbUrl);
        dest.writeString(this.topUrl);
        dest.writeString(this.preUrl);
    }

    public String getThumbUrl() {
        return this.thumbUrl;
    }

    public void setThumbUrl(final String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getTopUrl() {
        return this.topUrl;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || !(o instanceof MediaData)) {
            return false;
        }

        final MediaData mediaData = (MediaData) o;

        // Each field counts as equal when both sides are null or String.equals holds. For example,
        // preUrl null against preUrl "" is unequal.
        return !(this.preUrl != null ? !this.preUrl.equals(mediaData.preUrl) : mediaData.preUrl != null) && !(
                this.thumbUrl != null ?
                        !this.thumbUrl.equals(
                                mediaData.thumbUrl) :
                        mediaData.thumbUrl != null) && !(this.topUrl != null ? !this.topUrl.equals(
                mediaData.topUrl) : mediaData.topUrl != null);

    }

    @SuppressWarnings("RedundantIfStatement")
    @Override
    public String toString() {
        return "MediaData{" +
                "thumbUrl='" + this.thumbUrl + '\'' +
                ", topUrl='" + this.topUrl + '\'' +
                ", preUrl='" + this.preUrl + '\'' +
                '}';
    }
}
