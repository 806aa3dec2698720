/*
 * Gathers one person's activity totals for a date, with a fixed provider id and an override flag.
 * Gson would serialize every field, including the constant ones. toString instead hand-builds a
 * short JSON-style string holding only date, override and steps.
 */
package taltanex.thi.io.models.activity.reporting;

import com.google.gson.annotations.SerializedName;

public class GoogleFitData {

    /**
     * Copied into every instance through providerId, so all records carry the same provider value.
     */
    private static final String PROVIDER_GOOGLE_FIT = "thi-g-fit";

    private int personId;
    private String date;
    private int minHeartRate;
    private int maxHeartRate;
    private int averageHeartRate;
    private int calories;
    private int duration;
    private int distance;
    private int steps;

    @SerializedName("providerId")
    private final String providerId = PROVIDER_GOOGLE_FIT;

    @SerializedName("override")
    private final boolean override = true;

    /**
     * Sets each metric to 0, the same value Java already gives int fields. personId stays 0 and
     * date stays null until their setters are called.
     */
    public GoogleFitData() {
        super();
        this.minHeartRate = 0;
        this.maxHeartRate = 0;
        this.averageHeartRate = 0;
        this.calories = 0;
        this.duration = 0;
        this.distance = 0;
        this.steps = 0;
    }

    public void setPersonId(final int personId) {
        this.personId = personId;
    }

    public void setDate(final String date) {
        this.date = date;
    }

    public void setMinHeartRate(final int minHeartRate) {
        this.minHeartRate = minHeartRate;
    }

    public void setMaxHeartRate(final int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public void setAvgHeartRate(final int avgHeartRate) {
        this.averageHeartRate = avgHeartRate;
    }

    public void setCalories(final int calories) {
        this.calories = calories;
    }

    public void setDuration(final int duration) {
        this.duration = duration;
    }

    public void setDistance(final int distance) {
        this.distance = distance;
    }

    public void setSteps(final int steps) {
        this.steps = steps;
    }

    @Override
    public String toString() {
        // Both date and override are wrapped in quotes, so the boolean comes out as the text
        // "true" and a null date as the text "null". For example, with no date and steps 1200 the
        // result is {"date":"null","override":"true","steps":1200}.
        return "{" + String.format("\"%s\":\"%s\",", "date", this.date) +
                String.format("\"%s\":\"%b\",", "override", true) +
                String.format("\"%s\":%d", "steps", this.steps) +
                "}";
    }
}
