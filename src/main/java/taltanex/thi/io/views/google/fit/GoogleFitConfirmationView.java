package taltanex.thi.io.views.google.fit;

import android.content.Context;
import android.view.View;

/**
 * The dashboard's Google Fit item. State 0 hides it; there is no Google Fit service here, so the
 * dashboard keeps it in that state.
 */
public class GoogleFitConfirmationView extends View
{
    public GoogleFitConfirmationView(Context context)
    {
        super(context);
    }

    public void setState(int state)
    {
        // Any state other than 0 makes it visible. GONE also frees its space in the layout.
        setVisibility(state == 0 ? GONE : VISIBLE);
    }
}
