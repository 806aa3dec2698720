/*
 * Settings screen that hosts one SettingsFragment under a nav bar. The fragment is looked up by
 * tag before it is added, so it is reused rather than duplicated when the activity is recreated.
 * Fragment callbacks open the terms and privacy web views on top of this screen. Nav bar callbacks
 * start another top-level screen and usually finish this one.
 */
package taltanex.thi.io.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.InjectView;

import taltanex.thi.io.R;
import taltanex.thi.io.common.managers.ColourSwatch;
import taltanex.thi.io.fragments.SettingsFragment;
import taltanex.thi.io.models.User;
import taltanex.thi.io.views.challenge.SettingsNavBarView;

public class SettingsActivity extends UserBaseActivity implements SettingsNavBarView.Action, SettingsFragment.SettingsAction {
    private static final String TAG = SettingsActivity.class.getCanonicalName();
    private static final class Tag {
        public static final String SETTINGS_FRAGMENT = TAG + ".SETTINGS_FRAGMENT";
    }

    @InjectView(R.id.settings_nav_bar_view)
    SettingsNavBarView settingsNav;

    private SettingsFragment settingsFragment;

    public static Intent createIntent(Context context, User user) {
        return UserBaseActivity.createIntent(context, SettingsActivity.class, user);
    }

    @Override
    protected int layoutResourceId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void loadArguments(Bundle extras) {
        super.loadArguments(extras);
    }

    @Override
    protected void connectViews() {
        ButterKnife.inject(this);
        settingsNav.setAction(this);
    }

    @Override
    protected void connectFragments() {
        super.connectFragments();

        settingsFragment = (SettingsFragment)getFragmentManager().findFragmentByTag(Tag.SETTINGS_FRAGMENT);
        if (settingsFragment == null) {
            settingsFragment = new SettingsFragment();
            // Added with Tag.SETTINGS_FRAGMENT, so the findFragmentByTag lookup above finds it again.
            getFragmentManager().beginTransaction().add(R.id.settings_content, settingsFragment, Tag.SETTINGS_FRAGMENT).commit();
        }

        // Set whether the fragment was found or newly created, so it always reports to this
        // activity instance.
        settingsFragment.setListener(this);
    }

    @Override
    protected void updateViews() {

    }

    @Override
    protected void updateColour(ColourSwatch colourSwatch) {

    }

    @Override
    public void showTermsOfService() {
        // Started without finish, so Back returns to settings. The same holds for the privacy
        // policy below.
        startActivity(WebViewActivity.createTermsOfServiceWebView(this));
    }

    @Override
    public void showPrivacyPolicy() {
        startActivity(WebViewActivity.createPrivacyWebView(this));
    }

    @Override
    public void onHomeClick() {
        // Follows the same rule as the program screen: with neither LaunchActivity flag set it
        // just closes, otherwise it opens the dashboard first.
        if (!LaunchActivity.bChallenge && !LaunchActivity.bProgram) {
            finish();
        } else {
            Intent mainIntent = DashboardActivity.createIntent(this, user, LaunchActivity.headerImages);
            startActivity(mainIntent);
            finish();
        }
    }

    @Override
    public void onChallengeClick() {
        Intent mainIntent = MainActivity.createIntent(this, user);
        startActivity(mainIntent);

        finish();
    }

    @Override
    public void onProgramsClick() {
        // Like the challenge action, this starts the target screen and then finishes settings, so
        // settings is not left beneath it.
        Intent programIntent = ProgramActivity.createIntent(this, user);
        startActivity(programIntent);

        finish();
    }
}
