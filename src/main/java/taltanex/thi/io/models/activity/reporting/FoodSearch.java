/*
 * Groups the two sides of a food search. Request is a string map carrying the search text.
 * Response carries the foods parsed from JSON and a search term that callers can assign with
 * setSearchTerm.
 */
package taltanex.thi.io.models.activity.reporting;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class FoodSearch {

    public static class Response {
        @SerializedName("foods")
        private ArrayList<Food> foods;

        private String searchTerm;

        public ArrayList<Food> getFoods() {
            return this.foods;
        }

        public String getSearchTerm() {
            return this.searchTerm;
        }

        public void setSearchTerm(final String searchTerm) {
            this.searchTerm = searchTerm;
        }
    }

    /**
     * Always holds exactly one entry, keyed "searchString", with the text passed to the
     * constructor.
     */
    public static class Request extends HashMap<String, String> {
        public Request(final String foodSearch) {
            super();
            this.put("searchString", foodSearch);
        }
    }

}
