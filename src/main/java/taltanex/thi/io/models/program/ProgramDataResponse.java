package taltanex.thi.io.models.program;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import taltanex.thi.io.models.challenge.Program;

/**
 * The member's program list; each program carries its joined flag and its current day.
 */
public class ProgramDataResponse {

    /**
     * Read after DataDeserializer has unwrapped the reply's data member.
     */
    @SerializedName("interactivePrograms")
    private List<Program> interactivePrograms;

    public List<Program> getInteractivePrograms() {
        return interactivePrograms;
    }
}
