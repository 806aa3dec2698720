/*
 * Builds one plain Button per guide in the adventure passed to newInstance and adds them to the
 * layout's list in the adventure's order. The adventure travels in the arguments bundle, so it
 * survives re-creation, but the callback lives only in a field. A tap passes that button's guide
 * to the callback, and does nothing when no callback is set.
 */
package taltanex.thi.io.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import taltanex.thi.io.R;
import taltanex.thi.io.models.program.AdventureGuide;
import taltanex.thi.io.models.program.ProgramAdventure;
import taltanex.thi.io.views.challenge.ChallengeUiInterface;

/**
 * Lists the guides of a program's adventure, one button each; tapping one hands it to the callback.
 */
public class ChooseGuideFragment extends Fragment {
    public static final String TAG = ChooseGuideFragment.class.getSimpleName();

    private ChallengeUiInterface.ChallengeUiCallback callback;

    public static ChooseGuideFragment newInstance(ProgramAdventure programAdventure) {
        ChooseGuideFragment fragment = new ChooseGuideFragment();
        Bundle args = new Bundle();
        // Stored as a Parcelable in the arguments, so the system can rebuild the fragment with the
        // same adventure.
        args.putParcelable(Key.PROGRAM_ADVENTURE, programAdventure);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Not kept in the arguments, so a re-created fragment needs it set again.
     */
    public void setCallback(ChallengeUiInterface.ChallengeUiCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_choose_guide, container, false);
        LinearLayout guideList = (LinearLayout) v.findViewById(R.id.guide_list);
        // Read again each time the view is made, so a rebuilt view lists the guides from the
        // arguments.
        ProgramAdventure programAdventure = getArguments().getParcelable(Key.PROGRAM_ADVENTURE);

        // guide is final, so each listener keeps its own guide rather than the last one in the
        // loop.
        for (final AdventureGuide guide : programAdventure.getGuides()) {
            // getActivity serves as the context; the fragment is attached whenever onCreateView
            // runs.
            Button guideButton = new Button(getActivity());
            guideButton.setText(guide.getName());
            guideButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onAdventureGuideChoice(guide);
                    }
                }
            });
            guideList.addView(guideButton);
        }
        return v;
    }

    private static class Key {
        /**
         * Prefixed with TAG so the key cannot clash with other entries in the bundle.
         */
        public static final String PROGRAM_ADVENTURE = TAG + ".PROGRAM_ADVENTURE";
    }
}
