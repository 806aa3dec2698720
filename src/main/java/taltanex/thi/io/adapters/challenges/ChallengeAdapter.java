package taltanex.thi.io.adapters.challenges;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import taltanex.thi.io.models.ChallengeData;
import taltanex.thi.io.views.challenge.ChallengeUiInterface;
import taltanex.thi.io.views.challenge.ChallengeView;

/**
 * List adapter for challenges; each row is a fresh ChallengeView wired to the shared callback.
 */
public class ChallengeAdapter extends BaseAdapter {

    private final ArrayList<ChallengeData> data = new ArrayList<>();
    private ChallengeUiInterface.ChallengeUiCallback callback;
    private Context context;

    /**
     * Unjoined challenges sort before joined ones; ties fall through open date, start date, end
     * date, then name, so dates and names must be non-null.
     */
    private Comparator<ChallengeData> sorter = new Comparator<ChallengeData>() {
        @Override
        public int compare(ChallengeData lhs, ChallengeData rhs) {

            int out;

            if (lhs.isJoined() != rhs.isJoined()) {
                // A joined challenge compares greater, which places it after every unjoined one.
                out = lhs.isJoined() ? 1: -1;
            } else {
                out = lhs.getOpenDate().compareTo(rhs.getOpenDate());
                if (out == 0) {
                    out = lhs.getStartDate().compareTo(rhs.getStartDate());
                    if (out == 0) {
                        out = lhs.getEndDate().compareTo(rhs.getEndDate());
                        if (out == 0) {
                            out = lhs.getName().compareTo(rhs.getName());
                        }
                    }
                }
            }

            return out;
        }
    };


    public ChallengeAdapter(Context context, ChallengeUiInterface.ChallengeUiCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * This will display the challenges first on joined status, then the open date, then the start date, then the end date and finally the name.
     */
    public void refresh(List<ChallengeData> newData) {
        // Sorts the caller's list in place before copying it, so the caller sees the new order
        // too.
        Collections.sort(newData, this.sorter);

        this.data.clear();
        // Nothing here calls notifyDataSetChanged, so the caller must do that for the list to
        // redraw.
        this.data.addAll(newData);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ChallengeData getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        ChallengeData item = this.getItem(position);
        // Row ids are challenge ids, not positions.
        return item.getId();
    }

    public int getItemPositionById(int challengeId) {
        for (int i = 0 ; i < this.getCount() ; i++) {
            ChallengeData data = this.getItem(i);
            if (challengeId == data.getId()) {
                return i;
            }
        }
        // An unknown id yields 0, which cannot be told apart from a match on the first row.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is built every time and convertView is ignored, so rows are never recycled.
        ChallengeView view = new ChallengeView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setCallback(this.callback);
        view.updateData(this.getItem(position));
        return view;
    }

    public ArrayList<ChallengeData> dump() {
        // Returns the live backing list, not a copy; changes to it alter what the adapter shows.
        return this.data;
    }


    /**
     * Replaces the challenge with the same id in place, or appends it when absent; the list is not
     * re-sorted and no change notification is sent.
     */
    public void refresh(ChallengeData challenge) {

        int id = challenge.getId();

        // set the index to -1 meaning not found.
        int index = -1;

        // loop through the whole adatpter.
        for (int i = 0; i < this.data.size(); i++) {
            // get the item based on index.
            ChallengeData tmp = this.data.get(i);

            // if we have the challenge id.
            if (tmp.getId() == id) {
                // set the index to the position in the adapter.
                index = i;
                // break out of the loop, we have the data we want.
                break;
            }
        }

        // if we didnt find the challenge add the challenge data to the end of the list.
        if (index == -1) {
            // An appended challenge goes to the end regardless of the sort order used by the list
            // refresh.
            this.data.add(challenge);
        } else {
            // otherwise set the adatper position to be the new challenge data.
            this.data.set(index, challenge);
        }
    }
}
