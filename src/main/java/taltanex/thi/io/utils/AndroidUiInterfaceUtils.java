package taltanex.thi.io.utils;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import taltanex.thi.io.views.UiInterface;

public class AndroidUiInterfaceUtils {

    /**
     * Inflates the interface's layout into the parent, then connects and sets up its views.
     */
    public static void initialize(ViewGroup parent, UiInterface ui) {
        // attachToRoot puts the layout's views into parent, so connectViews can find them there;
        // inflating must come first.
        LayoutInflater.from(parent.getContext()).inflate(ui.layoutId(), parent, true);
        ui.connectViews(parent);
        ui.initializeViews();
    }
}
