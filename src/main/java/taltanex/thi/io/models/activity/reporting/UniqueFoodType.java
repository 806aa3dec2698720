/*
 * Defines three fixed food kinds. Each one bundles a string resource for its display name, a
 * serving id, a food id and an analytics label. FoodLogs.get uses the food id to pick matching
 * logged foods.
 */
package taltanex.thi.io.models.activity.reporting;

import taltanex.thi.io.R;

public enum UniqueFoodType {

    WATER(R.string.nutrition_cups, 1399201, "696051", "Water"),
    FRUIT(R.string.nutrition_fruit, 1398481, "695501", "Fruit"),
    VEGETABLE(R.string.nutrition_vegetable, 1398541, "695561", "Vegetable");


    private final int nameResId;
    private final int servingId;
    /**
     * Compared as a string with Food.getFoodId by FoodLogs.get, so it must match the JSON food_id
     * text exactly.
     */
    private final String foodId;
    private String analyticName;

    UniqueFoodType(final int nameResId, final int servingId, final String foodId, final String analyticName) {
        this.nameResId = nameResId;
        this.servingId = servingId;
        this.foodId = foodId;
        this.analyticName = analyticName;
    }

    public int getNameResId() {
        return this.nameResId;
    }

    public int getServingId() {
        return this.servingId;
    }

    public String getFoodId() {
        return this.foodId;
    }

    public String getAnalyticName() {
        return this.analyticName;
    }

}
