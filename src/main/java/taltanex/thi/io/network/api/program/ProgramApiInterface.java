package taltanex.thi.io.network.api.program;

import retrofit.http.GET;
import retrofit.http.Path;

import taltanex.thi.io.models.challenge.Program;
import taltanex.thi.io.models.program.ProgramDataResponse;

/**
 * Synchronous calls, so callers must run them off the main thread, as ProgramApi does.
 */
public interface ProgramApiInterface {

    /**
     * The member's programs, each at its current day.
     */
    @GET("/guidance.data/program-list")
    ProgramDataResponse fetchProgramList();

    /**
     * One day of a program, with that day's content.
     */
    @GET("/guidance.data/program/{programId}/day/{day}")
    Program fetchProgramDay(@Path("programId") String programId, @Path("day") int day);
}
