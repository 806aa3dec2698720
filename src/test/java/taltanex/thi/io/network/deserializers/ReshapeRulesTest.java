/*
 * Tests of the Gson deserializers that reshape server replies, of the food search call, and of
 * FoodLogs.get. The shared gson registers ObjectsToArrayDeserializer, which turns an object of
 * objects into a list, DataDeserializer, which reads a reply without a data field whole, and
 * FoodSearchDeserializer, which unwraps data into foods. The search test runs ThiApi against the
 * test server after signing in, and the FoodLogs test uses a plain Gson.
 */
package taltanex.thi.io.network.deserializers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import taltanex.thi.io.TestSupport;
import taltanex.thi.io.models.activity.reporting.Food;
import taltanex.thi.io.models.activity.reporting.FoodLogs;
import taltanex.thi.io.models.activity.reporting.FoodSearch;
import taltanex.thi.io.models.activity.reporting.UniqueFoodType;
import taltanex.thi.io.network.api.ThiApi;
import taltanex.thi.io.network.models.Comments;
import taltanex.thi.io.network.models.Leaderboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The reshaping deserializers, the food search and FoodLogs.get.
 */
@RunWith(RobolectricTestRunner.class)
public class ReshapeRulesTest {
    /**
     * Each adapter is registered for the response type it builds, so any other type is parsed by
     * plain Gson.
     */
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Leaderboard.Response.class, new ObjectsToArrayDeserializer<Leaderboard.Response>())
            .registerTypeAdapter(Comments.Response.class, new DataDeserializer<Comments.Response>())
            .registerTypeAdapter(FoodSearch.Response.class, new FoodSearchDeserializer())
            .create();

    @Test
    public void anObjectOfObjectsBecomesAListInTheReplysOrder() {
        // The keys run "9" then "2", and the list keeps the reply's order, not numeric key order.
        // The entries may hold different fields.
        Leaderboard.Response leaders = gson.fromJson("{\"9\": {\"name\": \"Zoe\"}, \"2\": {\"memberId\": 2, \"rank\": \"2nd\"}}",
                Leaderboard.Response.class);
        assertEquals(2, leaders.size());
        assertEquals("Zoe", leaders.get(0).getName());
        assertEquals("2nd", leaders.get(1).getRank());
    }

    @Test
    public void aReplyWithoutDataIsReadWhole() {
        // A bare array with no data field is parsed as it is, and the numeric id 7 is read as the
        // string "7".
        Comments.Response comments = gson.fromJson("[{\"id\": 7, \"message\": \"Hi\"}]", Comments.Response.class);
        assertEquals("7", comments.get(0).getId());
        assertEquals("Hi", comments.get(0).getMessage());
    }

    @Test
    public void foodSearchReplyBecomesTheFoodsAndAnEmptyOneNone() {
        assertEquals("Kiwi", gson.fromJson("{\"data\": [{\"food_name\": \"Kiwi\"}]}", FoodSearch.Response.class).getFoods().get(0).getName());
        // An empty data array gives an empty list of foods.
        assertTrue(gson.fromJson("{\"data\": []}", FoodSearch.Response.class).getFoods().isEmpty());
    }

    @Test
    public void searchForFoodFindsTheMatchingFoodsAndCarriesTheTerm() throws Exception {
        TestSupport.server();
        TestSupport.signIn("ben@example.com", "ben-pass-2");
        List<FoodSearch.Response> found = new ArrayList<>();
        // subscribe collects each emitted reply, and the call completes asynchronously, so the
        // test waits below.
        ThiApi.getInstance().searchForFood("APPLE").subscribe(found::add);
        TestSupport.idleUntil("the foods", () -> !found.isEmpty());
        List<String> names = new ArrayList<>();
        for (Food food : found.get(0).getFoods()) {
            names.add(food.getName());
        }
        // The term "APPLE" matches both names, so the match ignores case and accepts the term
        // anywhere in the name.
        assertEquals("[Apple, Pineapple]", names.toString());
        // The reply keeps the search term exactly as it was sent.
        assertEquals("APPLE", found.get(0).getSearchTerm());
        assertEquals("Fruit", found.get(0).getFoods().get(0).getCategory());
    }

    @Test
    public void foodLogsGetCollectsTheTypesFoodsFromEveryMeal() {
        // The foods sit under two meals, and get must gather matches across both meals in order.
        FoodLogs logs = new Gson().fromJson("{\"meals\": {\"breakfast\": {\"foods\": [{\"food_id\": \"696051\", \"serving_size\": 1},"
                + " {\"food_id\": \"695501\"}]}, \"lunch\": {\"foods\": [{\"food_id\": \"696051\", \"serving_size\": 2}]}}}", FoodLogs.class);
        List<Food> water = logs.get(UniqueFoodType.WATER);
        assertEquals(2, water.size());
        // The second WATER entry has serving size 2, the value set on the lunch entry.
        assertEquals(2, water.get(1).getServingSize());
        // A type that matches no food gives an empty list.
        assertTrue(logs.get(UniqueFoodType.VEGETABLE).isEmpty());
    }
}
