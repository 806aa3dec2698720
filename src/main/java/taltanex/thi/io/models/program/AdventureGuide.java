package taltanex.thi.io.models.program;

/**
 * A guide the member can choose for a program's adventure.
 */
public class AdventureGuide {
    /**
     * Only Gson fills these from the reply, since the class has no setters or constructor.
     */
    private String id;
    private String programId;
    private String name;

    public String getId() {
        return id;
    }

    public String getProgramId() {
        return programId;
    }

    public String getName() {
        return name;
    }
}
