package taltanex.thi.io.network.api;

import com.google.gson.JsonObject;

import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PartMap;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;

import taltanex.thi.io.model.Profile;
import taltanex.thi.io.models.ProfileUpdate;
import taltanex.thi.io.models.activity.reporting.FoodSearch;
import taltanex.thi.io.models.program.ProgramAdventure;
import taltanex.thi.io.network.models.AddComment;
import taltanex.thi.io.network.models.Challenge;
import taltanex.thi.io.network.models.ChallengeDecision;
import taltanex.thi.io.network.models.Comments;
import taltanex.thi.io.network.models.FitnessData;
import taltanex.thi.io.network.models.GuageDataMap;
import taltanex.thi.io.network.models.Leaderboard;
import taltanex.thi.io.network.models.LogExercise;
import taltanex.thi.io.network.models.ProfilePicture;
import taltanex.thi.io.network.models.ProgramAdventureChoice;
import taltanex.thi.io.network.models.RemoveComment;
import taltanex.thi.io.network.models.SummaryData;

/**
 * Definition of our API. You can find all our possible endpoints here
 */
@SuppressWarnings("unused")
public interface ThiApiInterface {

    /**
     * An Expires date far in the past makes HTTP caches treat this response as stale, so the to-do
     * gauge data is always fetched again.
     */
    @Headers("Expires: Mon, 01 Jan 1990 00:00:00 GMT")
    @GET("/guidance.data/to-do/")
    GuageDataMap.Response fetchGuageData();

    /**
     * Chooses Program Adventure
     *
     * @param request The adventure to choose
     * @return The status of our update
     */
    @POST("/guidance.data/adventure")
    ProgramAdventureChoice.Response chooseProgramAdventure(@QueryMap ProgramAdventureChoice.Request request);

    /**
     * Returns the details of a program's Adventure
     *
     * @param programId The program to fetch
     * @return The adventure for that program
     */
    @GET("/guidance.data/adventure/{programId}")
    ProgramAdventure fetchAdventureForProgram(@Path("programId") String programId);

    /**
     * Fetches a list of all the challenges
     *
     * @return List of challenges
     */
    @GET("/motivation.data/challenge-list")
    Challenge.Response fetchListOfChallenges();

    /**
     * Fetches the summary for the user
     *
     * @return The summary
     */
    @GET("/summary.data")
    SummaryData.Response fetchDailySummary();

    /**
     * Fetches a list of comments for a challenge
     *
     * @param request Request holding information about the challenge
     * @return List of comments for a challenge
     */
    @GET("/community.data/message")
    Comments.Response fetchCommentsForChallenge(@QueryMap Comments.Request request);

    /**
     * Removes a comment for the challenge
     *
     * @param commentId Comment to remove
     * @param request   Request to identify the comment for a challenge
     * @return The success or failure of our API
     */
    @DELETE("/community.data/message/{id}")
    RemoveComment.Response deleteCommentForChallenge(@Path("id") String commentId, @QueryMap RemoveComment.Request request);

    /**
     * Sends your fitness details to our API
     *
     * @param request The fitness data to send
     * @return The result of what was sent to server
     */
    @POST("/fitness.data/device-journal")
    FitnessData.Response sendFitnessData(@QueryMap FitnessData.Request request);

    /**
     * Adds a comment to a challenge
     *
     * @param request All information needed to create a comment for a challenge
     * @return The result after the comment has been added
     */
    @POST("/community.data/message")
    AddComment.Response sendCommentForChallenge(@QueryMap AddComment.Request request);

    /**
     * Joins a challenge
     *
     * @param request The challenge information
     * @return Whether or not you've successfully joined a challenge
     */
    @POST("/motivation.data/challenge-person")
    ChallengeDecision.Response joinChallengeDecision(@QueryMap ChallengeDecision.Request request);

    /**
     * Leaves a challenge
     *
     * @param request The challenge information
     * @return Whether or not you've successfully left a challenge
     */
    @DELETE("/motivation.data/challenge-person")
    ChallengeDecision.Response leaveChallengeDecision(@QueryMap ChallengeDecision.Request request);

    /**
     * Fetches the leaderboard for a challenge
     *
     * @param request All the information needed to fetch the leaders for a challenge
     * @return The list of leaders for a challenge
     */
    @GET("/motivation.data/challenge/{challengeId}?format=json")
    Leaderboard.Response fetchLeaderboard(@Path("challengeId") int challengeId, @QueryMap Leaderboard.Request request);


    /**
     * Updates your motivational status
     *
     * @return Whether or not we were able to update your status
     */
    @POST("/userData/setStatus?format=json")
    LogExercise.Response updateMotivationalStatus(@Query("status") String status);


    /**
     * Uploads a profile photo
     *
     * @return The uploaded profile photo
     */
    @Multipart
    @POST("/media.data/photo")
    ProfilePicture.Response uploadProfilePhoto(@PartMap ProfilePicture.Request request);


    /**
     * Searches foods by the term held in the request. The response is reshaped by
     * FoodSearchDeserializer.
     */
    @GET("/nutritionData/searchfood?format=json")
    FoodSearch.Response searchForFood(@QueryMap FoodSearch.Request request);

    /**
     * Posts the profile fields as query parameters and returns the raw JSON reply without mapping
     * it to a model.
     */
    @POST("/profile.data/user")
    JsonObject profileUpdate(@QueryMap ProfileUpdate request);

    /**
     * Fetches the profile of the user. The summary is fetched separately with
     * {@link #fetchDailySummary()}.
     *
     * @return The profile of the user
     */
    @POST("/userData/getprofile")
    Profile fetchUserProfile();

}
