/*
 * Describes one food item that Gson reads from JSON and that Android can pass in a Parcel. The
 * favourite flag is kept as the raw JSON integer and turned into a boolean only by isFavourite.
 * The Parcel constructor and writeToParcel share a fixed field order: five strings followed by two
 * ints.
 */
package taltanex.thi.io.models.activity.reporting;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("CanBeFinal")
public class Food implements Parcelable {

    /**
     * Only this exact value marks a food as favourite. For example, is_favorite 1 gives true,
     * while 0, 2 or a missing key (the int default 0) give false.
     */
    private final static int TRUE = 1;
    public final static Creator<Food> CREATOR = new Creator<Food>() {
        @Override
        public Food createFromParcel(Parcel source) {
            return new Food(source);
        }

        @Override
        public Food[] newArray(int size) {
            return new Food[size];
        }
    };

    @SerializedName("food_name")
    private String name;

    @SerializedName("category")
    private String category;

    @SerializedName("food_id")
    private String foodId;

    @SerializedName("food_source")
    private String foodSource;

    @SerializedName("food_source_id")
    private String foodSourceId;

    /**
     * Kept as an int rather than a boolean so the numeric JSON value maps directly and is written
     * to the Parcel with writeInt.
     */
    @SerializedName("is_favorite")
    private int isFavourite;

    @SerializedName("serving_size")
    private int servingSize;

    public Food() {

    }

    /**
     * The read order must mirror writeToParcel: name, category, foodId, foodSource, foodSourceId,
     * then isFavourite and servingSize as ints.
     */
    private Food(final Parcel in) {
        this.name = in.readString();
        this.category = in.readString();
        this.foodId = in.readString();
        this.foodSource = in.readString();
        this.foodSourceId = in.readString();
        this.isFavourite = in.readInt();
        this.servingSize = in.readInt();
    }

    public boolean isFavourite() {
        return this.isFavourite == TRUE;
    }

    public String getFoodSourceId() {
        return this.foodSourceId;
    }

    public String getFoodId() {
        return this.foodId;
    }

    public String getCategory() {
        return this.category;
    }

    public String getFoodSource() {
        return this.foodSource;
    }

    public String getName() {
        return this.name;
    }

    public int getServingSize() {
        return this.servingSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.name);
        dest.writeString(this.category);
        dest.writeString(this.foodId);
        dest.writeString(this.foodSource);
        dest.writeString(this.foodSourceId);
        dest.writeInt(this.isFavourite);
        dest.writeInt(this.servingSize);
    }
}
