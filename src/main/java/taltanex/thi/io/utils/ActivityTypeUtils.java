package taltanex.thi.io.utils;

import taltanex.thi.io.R;
import taltanex.thi.io.fragments.activity.logging.EntryFragment;
import taltanex.thi.io.fragments.activity.logging.StatusEntryFragment;
import taltanex.thi.io.models.ChallengeData;
import taltanex.thi.io.models.User;

/**
 * Maps the view that asks to log an activity to the entry screen for it.
 */
public class ActivityTypeUtils {

    /**
     * The entry for the view, or null when the view logs nothing.
     */
    public static EntryFragment getActivityLoggingFragment(int viewId, ChallengeData challengeData, User user) {
        // Only the status button maps to an entry; any other view id gives null, which the caller
        // must check.
        if (viewId == R.id.challenge_log_status) {
            return StatusEntryFragment.newInstance(challengeData);
        }
        return null;
    }
}
