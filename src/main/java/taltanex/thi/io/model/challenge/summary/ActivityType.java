package taltanex.thi.io.model.challenge.summary;

/**
 * A kind of daily activity that a gauge measures, such as steps or water.
 */
public class ActivityType {
    /**
     * Fixed at construction.
     */
    private final String name;

    public ActivityType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
