/*
 * Shows a title and a block of HTML. newInstance passes both through the arguments bundle, and
 * onCreateView reads them back each time the view is built.
 */
package taltanex.thi.io.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import taltanex.thi.io.R;

/**
 * Shows a title over a block of HTML, such as a challenge's about text or rules.
 */
public class WebViewFragment extends Fragment {
    private static final String TAG = WebViewFragment.class.getSimpleName();

    /**
     * Both strings go into the arguments, so they survive the system recreating the fragment.
     */
    public static WebViewFragment newInstance(String title, String html) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(Key.TITLE, title);
        args.putString(Key.HTML, html);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // After inflating, the title view and the WebView are filled from the arguments; the HTML
        // is loaded as data with MIME type text/html and UTF-8 encoding.
        View v = inflater.inflate(R.layout.fragment_web_view, container, false);
        ((TextView) v.findViewById(R.id.web_view_title)).setText(getArguments().getString(Key.TITLE));
        ((WebView) v.findViewById(R.id.web_view_content)).loadData(getArguments().getString(Key.HTML), "text/html", "UTF-8");
        return v;
    }

    /**
     * Keys are prefixed with the class's simple name, so they stay distinct in a shared bundle.
     */
    private static class Key {
        public static final String TITLE = TAG + ".TITLE";
        public static final String HTML = TAG + ".HTML";
    }
}
