/*
 * Checks three rules of challenge data. ChallengeAdapter orders the challenges and refreshes a
 * single one by id. DailySummaryDeserializer keys summaries by challenge id and keeps the profile.
 * ThiApi merges summaries and program adventures into the challenge list, which is fetched from
 * the test server after signing in.
 */
package taltanex.thi.io;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import taltanex.thi.io.adapters.challenges.ChallengeAdapter;
import taltanex.thi.io.models.ChallengeData;
import taltanex.thi.io.network.api.ThiApi;
import taltanex.thi.io.network.deserializers.DailySummaryDeserializer;
import taltanex.thi.io.network.models.SummaryData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ChallengeRulesTest {

    /** A challenge with its open, start and end days in February. */
    private static ChallengeData challenge(int id, boolean joined, int openDay, int startDay, int endDay, String name) {
        // Gson reads this lenient JSON, which has unquoted names and single quotes; %02d pads a
        // day such as 9 to 09.
        return new Gson().fromJson(String.format("{id: %d, joined: %b, openDate: '2025-02-%02d', startDate: '2025-02-%02d',"
                + " endDate: '2025-02-%02d', name: '%s'}", id, joined, openDay, startDay, endDay, name), ChallengeData.class);
    }

    @Test
    public void adapterPutsUnjoinedFirstThenSortsByDatesAndNameAndRefreshesOneById() {
        ChallengeAdapter adapter = new ChallengeAdapter(RuntimeEnvironment.getApplication(), null);
        adapter.refresh(Arrays.asList(
                challenge(1, true, 1, 2, 3, "Joined"),
                challenge(2, false, 9, 10, 11, "Opens last"),
                challenge(3, false, 1, 10, 28, "B"),
                challenge(4, false, 1, 10, 28, "A"),
                challenge(5, false, 1, 5, 28, "Starts first"),
                challenge(6, false, 1, 10, 20, "Ends first")));
        List<Integer> ids = new ArrayList<>();
        for (ChallengeData challenge : adapter.dump()) {
            ids.add(challenge.getId());
        }
        // Traced: the joined challenge 1 comes after every unjoined one. Among the unjoined, 2
        // opens latest and goes last. Of the rest, 5 starts first and 6 ends earliest. 4 comes
        // before 3 only by name, A before B.
        assertEquals(Arrays.asList(5, 6, 4, 3, 2, 1), ids);

        adapter.refresh(challenge(2, true, 9, 10, 11, "Renamed"));
        // The refreshed challenge 2 replaces its entry in place at index 4, even though it is now
        // joined.
        assertEquals("Renamed", adapter.getItem(4).getName());
        adapter.refresh(challenge(9, false, 1, 1, 1, "New"));
        assertEquals(7, adapter.getCount());
        // An unknown id is appended, so the count grows to 7 and the new challenge sits at the
        // last index, 6.
        assertEquals(9, adapter.getItem(6).getId());
    }

    @Test
    public void dailySummaryIsKeyedByChallengeIdWithTheProfile() {
        SummaryData.Response summary = new DailySummaryDeserializer().deserialize(new JsonParser().parse(
                "{data: {profile: {photoUrl: 'p.png'}, challenges: [{challengeId: 7, configuration: {programId: 'x'},"
                        + " perspectives: [{rank: '1st', formattedValue: '5 steps'}]}, {challengeId: 8, perspectives: []}]}}"),
                SummaryData.Response.class, null);
        assertEquals(new HashSet<>(Arrays.asList(7, 8)), summary.getAll().keySet());
        assertEquals("x", summary.getAll().get(7).getConfiguration().getProgramId());
        assertEquals("1st", summary.getAll().get(7).getPerspectives().getFirst().getRank());
        // A challenge with an empty perspectives array still gets an entry, but its first
        // perspective is null.
        assertNull(summary.getAll().get(8).getPerspectives().getFirst());
        assertEquals("p.png", summary.getSummaryProfile().getPhotoUrl());
    }

    @Test
    public void thiApiMergesEachSummaryByIdAndTheAdventuresOfJoinedChallenges() throws Exception {
        TestSupport.server();
        TestSupport.signIn("ben@example.com", "ben-pass-2");
        final Map<Integer, ChallengeData> byId = new HashMap<>();
        ThiApi.getInstance().fetchChallengeAndSummary().subscribe(pair -> {
            for (ChallengeData challenge : pair.first.getAllChallenges()) {
                byId.put(challenge.getId(), challenge);
            }
        });
        // idleUntil keeps running the main looper until the subscriber has collected all three
        // challenges.
        TestSupport.idleUntil("the challenges", () -> byId.size() == 3);
        assertEquals("<p>Keep a bottle with you.</p>", byId.get(102).getSummary().getProgram().getContent());
        assertEquals("g-kim", byId.get(101).getProgramAdventure().getGuides().get(0).getId());
        assertEquals("g-lee", byId.get(102).getProgramAdventure().getGuides().get(0).getId());
        // As the test name says, adventures are merged only for joined challenges, and challenge
        // 103 gets none.
        assertNull(byId.get(103).getProgramAdventure());
    }
}
