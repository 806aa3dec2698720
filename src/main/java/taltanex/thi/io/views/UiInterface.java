package taltanex.thi.io.views;

import android.view.View;

/**
 * A view or fragment that inflates layoutId(), then looks up its views and sets them up.
 */
public interface UiInterface {
    int layoutId();

    /**
     * v is the parent the layout was inflated into.
     */
    void connectViews(View v);

    void initializeViews();
}
