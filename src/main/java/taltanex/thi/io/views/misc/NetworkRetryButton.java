package taltanex.thi.io.views.misc;

import android.content.Context;
import android.widget.Button;

import taltanex.thi.io.R;

/**
 * A button shown in place of content that failed to load; a click asks for it again.
 */
public class NetworkRetryButton extends Button
{
    public NetworkRetryButton(Context context)
    {
        super(context);
        setText(R.string.common_retry);
    }

    /**
     * Replaces any earlier click listener, because a View keeps only one.
     */
    public void setOnRetryClickListener(OnClickListener listener)
    {
        setOnClickListener(listener);
    }
}
