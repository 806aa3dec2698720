/*
 * Loads one of two HTML pages from InformationApi into a WebView; the page extra decides which.
 * The static creators copy the member from the calling context when that context is a signed-in
 * screen, and use null otherwise. The nav bar buttons go to the dashboard, challenges or programs
 * screens and close this one each time.
 */
package taltanex.thi.io.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import rx.functions.Action1;

import taltanex.thi.io.R;
import taltanex.thi.io.common.managers.ColourSwatch;
import taltanex.thi.io.models.User;
import taltanex.thi.io.network.api.information.InformationApi;
import taltanex.thi.io.network.models.information.PrivacyResult;
import taltanex.thi.io.network.models.information.TermsResult;
import taltanex.thi.io.utils.AndroidApiUtils;
import taltanex.thi.io.views.settings.WebNavBarView;

/**
 * Shows the terms of service or the privacy policy. Opened from a signed-in screen it carries
 * that member and shows the nav bar; opened from login it has no member and no bar.
 */
public class WebViewActivity extends UserBaseActivity implements WebNavBarView.Action {
    private static final String KEY_PAGE = WebViewActivity.class.getCanonicalName() + ".PAGE";
    private static final String PAGE_TERMS = "terms";
    private static final String PAGE_PRIVACY = "privacy";

    private String page;
    private WebView webView;
    private WebNavBarView navBar;

    public static Intent createTermsOfServiceWebView(Context context) {
        return createIntent(context, PAGE_TERMS);
    }

    public static Intent createPrivacyWebView(Context context) {
        return createIntent(context, PAGE_PRIVACY);
    }

    private static Intent createIntent(Context context, String page) {
        // From DashboardActivity, for example, its member is passed along. From a login screen or
        // a non-activity context, null goes into the extra.
        User user = context instanceof UserBaseActivity ? ((UserBaseActivity) context).user : null;
        Intent i = UserBaseActivity.createIntent(context, WebViewActivity.class, user);
        i.putExtra(KEY_PAGE, page);
        return i;
    }

    @Override
    protected int layoutResourceId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void loadArguments(Bundle extras) {
        super.loadArguments(extras);
        page = extras.getString(KEY_PAGE);
    }

    @Override
    protected void connectViews() {
        webView = (WebView) findViewById(R.id.web_view);
        navBar = (WebNavBarView) findViewById(R.id.web_nav_bar_view);
    }

    @Override
    protected void initializeViews() {
        // Any page value other than "terms" gets the privacy title, which matches the else branch
        // in updateViews.
        setTitle(PAGE_TERMS.equals(page) ? R.string.login_terms_of_service : R.string.login_privacy_policy);
        navBar.setAction(this);
        // With no member the bar is hidden, because every screen its buttons open needs a member.
        navBar.setVisibility(user == null ? View.GONE : View.VISIBLE);
    }

    /**
     * No view here takes the swatch; the action bar still gets its colour from BaseActivity.
     */
    @Override
    protected void updateColour(ColourSwatch colourSwatch) {
    }

    @Override
    protected void updateViews() {
        // Any page value other than "terms", null included, loads the privacy page.
        if (PAGE_TERMS.equals(page)) {
            InformationApi.getInstance().getTerms().subscribe(new Action1<TermsResult>() {
                @Override
                public void call(TermsResult result) {
                    show(result.getHtml());
                }
            }, onLoadError);
        } else {
            InformationApi.getInstance().getPrivacy().subscribe(new Action1<PrivacyResult>() {
                @Override
                public void call(PrivacyResult result) {
                    show(result.getHtml());
                }
            }, onLoadError);
        }
    }

    private void show(String html) {
        // The HTML is passed inline as UTF-8. With a null base URL, relative links in it have
        // nothing to resolve against.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    /**
     * Shared by both loads, so the terms and privacy pages fail in the same way.
     */
    private Action1<Throwable> onLoadError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            if (!AndroidApiUtils.isApiErrorHandled(WebViewActivity.this, throwable)) {
                Toast.makeText(WebViewActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * The nav bar does what the settings screen's bar does.
     */
    @Override
    public void onHomeClick() {
        // When both LaunchActivity flags are false, the screen only closes and returns to whatever
        // opened it. Otherwise it opens a dashboard with the member and LaunchActivity's header
        // images, then closes.
        if (!LaunchActivity.bChallenge && !LaunchActivity.bProgram) {
            finish();
        } else {
            startActivity(DashboardActivity.createIntent(this, user, LaunchActivity.headerImages));
            finish();
        }
    }

    @Override
    public void onChallengeClick() {
        // Finishing keeps the web page off the back stack behind the new screen.
        startActivity(MainActivity.createIntent(this, user));
        finish();
    }

    @Override
    public void onProgramsClick() {
        startActivity(ProgramActivity.createIntent(this, user));
        finish();
    }
}
