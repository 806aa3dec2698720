package taltanex.thi.io.fragments.activity.logging;

import android.app.Fragment;

import taltanex.thi.io.models.ChallengeData;

/**
 * Base of the screens that log an activity on a challenge. What the member enters goes to the
 * listener, which sends it.
 */
public abstract class EntryFragment extends Fragment {
    /**
     * Subclasses call this when an entry is sent. It must be set before the send button is used.
     */
    protected Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * True while the entry is open, so that back closes it first.
     */
    public boolean canGoBack() {
        return isAdded();
    }

    /**
     * Undoes the last back-stack transaction; this removes the entry only if it was added with
     * one.
     */
    public void onBackPressed() {
        getFragmentManager().popBackStack();
    }

    public interface Listener {
        void onStatusEntry(ChallengeData challengeData, String status);
    }
}
