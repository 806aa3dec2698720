package taltanex.thi.io.views.google.fit;

import android.content.Context;
import android.widget.TextView;

import taltanex.thi.io.R;

/**
 * The dashboard's Google Fit item. State 0 hides it; there is no Google Fit service here, so the
 * dashboard keeps it in that state.
 */
public class GoogleFitConfirmationView extends TextView
{
    public GoogleFitConfirmationView(Context context)
    {
        super(context);
        setText(R.string.google_fit_connect);
    }

    public void setState(int state)
    {
        setVisibility(state == 0 ? GONE : VISIBLE);
    }
}
