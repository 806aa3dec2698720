/*
 * Lists programs in a BaseAdapter, sorted by start date and then name, each drawn by a ProgramView
 * that reports back through the shared action. updatePrograms replaces the whole list and notifies
 * the view, and clear does the same with an empty collection.
 */
package taltanex.thi.io.adapters.programs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

import taltanex.thi.io.models.challenge.Program;
import taltanex.thi.io.views.programs.ProgramView;

public class ProgramAdapter extends BaseAdapter {

    private ArrayList<Program> data;
    private ArrayList<Program> sort;
    private final ProgramView.ProgramViewAction action;

    /**
     * Ties on start date fall back to name, so programs that start together appear in name order.
     */
    private Comparator<Program> sorter = new Comparator<Program>() {
        @Override
        public int compare(Program o1, Program o2) {
            int comp;

            comp = o1.getStartDate().compareTo(o2.getStartDate());

            if (comp == 0) {
                comp = o1.getName().compareTo(o2.getName());
            }

            return comp;
        }
    };

    public ProgramAdapter(ProgramView.ProgramViewAction action) {
        data = new ArrayList<>();
        sort = new ArrayList<>();
        this.action = action;
    }

    public void updatePrograms(Collection<Program> programs) {

        // Null and empty input both leave an empty list.
        if (programs != null && programs.size() > 0) {

            sort = new ArrayList<>(programs);

            if (sort != null && sort.size() > 0) {
                Collections.sort(sort, sorter);
            }

            data.clear();
            // data.clear() empties the old list object before the sorted copy replaces it, so a
            // list obtained earlier from getData ends up empty rather than holding the previous
            // programs.
            data = sort;

            notifyDataSetChanged();
        }
        else {
            sort = new ArrayList<>();

            data.clear();
            data = new ArrayList<>();

            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Program getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so an item's id changes whenever re-sorting moves it.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final Program program;
        final ProgramView programView;

        program = getItem(i);

        // A recycled ProgramView is reused and rebound; any other view is replaced with a new
        // ProgramView.
        if (view instanceof ProgramView) {
            programView = (ProgramView) view;
        } else {
            programView = new ProgramView(viewGroup.getContext());
        }

        programView.setAction(action);
        programView.updateProgram(program);

        return programView;
    }

    public ArrayList<Program> getData() {
        return data;
    }

    public void clear() {
        this.updatePrograms(Collections.EMPTY_LIST);
    }
}
