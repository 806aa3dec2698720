/*
 * Takes the member's motivational status for a challenge from a text field. On send, it hands the
 * status and the challenge's data to the EntryFragment listener; an empty entry marks the field
 * with an error instead. The ChallengeData arrives through the arguments from newInstance and is
 * read back in onCreate.
 */
package taltanex.thi.io.fragments.activity.logging;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import taltanex.thi.io.R;
import taltanex.thi.io.models.ChallengeData;

/**
 * Entry of the member's motivational status on a challenge: a text field and a send button.
 */
public class StatusEntryFragment extends EntryFragment {
    private static final String TAG = StatusEntryFragment.class.getSimpleName();
    private ChallengeData challengeData;
    private EditText statusEntry;

    public static StatusEntryFragment newInstance(ChallengeData challengeData) {
        StatusEntryFragment fragment = new StatusEntryFragment();
        Bundle args = new Bundle();
        args.putParcelable(Key.CHALLENGE, challengeData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        challengeData = getArguments().getParcelable(Key.CHALLENGE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_status_entry, container, false);
        statusEntry = (EditText) v.findViewById(R.id.status_entry);
        v.findViewById(R.id.status_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming first means "   " counts as empty and "Go! " is sent as "Go!".
                String status = statusEntry.getText().toString().trim();
                if (TextUtils.isEmpty(status)) {
                    statusEntry.setError(getString(R.string.status_entry_empty));
                } else {
                    // The listener comes from EntryFragment and must be set before the button is
                    // tapped. Nothing here clears the field or closes the entry after sending.
                    listener.onStatusEntry(challengeData, status);
                }
            }
        });
        return v;
    }

    private static class Key {
        public static final String CHALLENGE = TAG + ".CHALLENGE";
    }
}
