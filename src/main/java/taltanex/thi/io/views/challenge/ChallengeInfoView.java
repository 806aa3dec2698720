/*
 * Shows a challenge card with a title and a block of HTML, and switches between two ways of
 * presenting it. The constructor inflates the layout from layoutId(), finds the header, chevron,
 * spacer and WebView, and then sets the header from the subclass's getTitleId(). Subclasses store
 * their HTML through setHtmlContent(). stateJoin() then renders that HTML inline in a card that
 * does not respond to clicks. stateJoined() instead hides the WebView and spacer and makes the
 * whole card clickable. A click passes the title, the stored HTML and the last ChallengeData to
 * the callback given to setCallback().
 */
package taltanex.thi.io.views.challenge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import taltanex.thi.io.R;
import taltanex.thi.io.models.ChallengeData;

abstract class ChallengeInfoView extends LinearLayout implements ChallengeUiInterface {

    private TextView headerView;
    private View chevronView;
    private View spaceView;
    private WebView webView;

    private ChallengeData challengeData;
    private String content;

    public ChallengeInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize();
    }

    private void initialize() {
        setBackgroundResource(R.drawable.bg_view_challenge_card);

        // With attachToRoot set to true, inflate returns this view itself, so the child lookups in
        // connectViews search the children just added.
        View v = LayoutInflater.from(getContext()).inflate(layoutId(), this, true);
        connectViews(v);
        initializeViews();
    }

    @Override
    public void setCallback(final ChallengeUiInterface.ChallengeUiCallback callback)
    {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the HTML and the data are read when the click happens, so they reflect the
                // latest setHtmlContent and updateData calls; either is null if it was never set.
                callback.onChallengeUiClick(getId(), getContext().getString(getTitleId()), content, challengeData);
            }
        });
    }

    @Override
    public void updateData(ChallengeData challengeData) {
        this.challengeData = challengeData;
    }

    void setHtmlContent(String content) {
        this.content = content;
    }

    @Override
    public void stateJoin() {
        setUiDisplayInline();
    }

    protected void setUiDisplayInline() {
        // not clickable, hide the chevron
        chevronView.setVisibility(GONE);
        setClickable(false);

        // show info view
        webView.loadData(content, "text/html", "UTF-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true cancels every navigation started from a link in the HTML, so the
                // WebView keeps showing the loaded content.
                return true;
            }
        });
    }

    @Override
    public void stateJoined() {
        setUiAsAction();
    }

    protected void setUiAsAction() {
        // don't show info on the UI
        webView.setVisibility(GONE);
        spaceView.setVisibility(GONE);

        // Only this state makes the card clickable, so the listener from setCallback fires only
        // after stateJoined.
        setClickable(true);
    }

    @Override
    public int layoutId() {
        return R.layout.view_challenge_info;
    }

    @Override
    public void connectViews(View v) {
        headerView = (TextView) v.findViewById(R.id.challenge_info_header);
        chevronView = v.findViewById(R.id.challenge_info_chevron);
        spaceView = v.findViewById(R.id.challenge_info_spacing);
        webView = (WebView) v.findViewById(R.id.challenge_info_web_view);
    }

    @Override
    public void initializeViews() {
        // If getTitleId() returns 0 or less, the header keeps its layout text. The step is also
        // skipped in the layout editor preview.
        if (!isInEditMode() && getTitleId() > 0) {
            headerView.setText(getTitleId());
        }
    }

    protected void setHeaderText(String headerText)
    {
        headerView.setText(headerText);
    }

    public abstract int getTitleId();
}
