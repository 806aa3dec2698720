package taltanex.thi.io.models.dashboard;

import taltanex.thi.io.model.challenge.summary.ActivityType;

/**
 * Today's progress on one activity: the value reached so far against the day's goal.
 */
public class GuageData {
    /**
     * GaugeDataDeserializer builds these immutable values from a to-do item's completed and goal
     * counts. A goal of zero is kept unchanged.
     */
    private final ActivityType activityType;
    private final int value;
    private final int goal;

    public GuageData(ActivityType activityType, int value, int goal) {
        this.activityType = activityType;
        this.value = value;
        this.goal = goal;
    }

    public ActivityType getActivityType() {
        return activityType;
    }

    public int getValue() {
        return value;
    }

    public int getGoal() {
        return goal;
    }
}
