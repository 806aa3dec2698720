/*
 * Holds logged meals keyed by string, as parsed from JSON. get walks every meal and collects the
 * foods whose id matches one of the UniqueFoodType entries.
 */
package taltanex.thi.io.models.activity.reporting;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import taltanex.thi.io.common.utils.StringUtils;

public class FoodLogs {

    @SerializedName("meals")
    private Map<String, Meal> meals;

    /**
     * Compares ids with StringUtils.equals across all meals. Matches from several meals all end up
     * in one list, and the result is empty when nothing matches or no meals were parsed.
     */
    public ArrayList<Food> get(final UniqueFoodType type) {
        final ArrayList<Food> foodsOfType = new ArrayList<>();
        final String foodId = type.getFoodId();

        for (final Meal meal : this.getMeals().values()) {
            for (final Food food : meal.getFoods()) {
                if (StringUtils.equals(foodId, food.getFoodId())) {
                    foodsOfType.add(food);
                }
            }
        }

        return foodsOfType;
    }

    /**
     * Creates the map lazily so get still works when the JSON had no "meals" key. Until this first
     * call, the field stays null.
     */
    private Map<String, Meal> getMeals() {
        if (this.meals == null) {
            this.meals = new HashMap<>();
        }
        return this.meals;
    }

    public class Meal {
        @SerializedName("date")
        String dateString;
        @SerializedName("foods")
        ArrayList<Food> foods;

        public ArrayList<Food> getFoods() {
            return this.foods;
        }
    }
}
