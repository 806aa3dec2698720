/*
 * Screen that loads the user's programs through a ProgramPresenter and switches between loading,
 * loaded and error panels as the presenter reports state. The lifecycle hooks split the work:
 * initializeFields restores presenter state, connectViews binds the views and hands the pager and
 * indicator to the presenter, and updateViews starts the fetch. The presenter answers through the
 * ProgramActor methods. The nav bar answers through the Action methods, which start another screen
 * and usually finish this one.
 */
package taltanex.thi.io.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import taltanex.thi.io.R;
import taltanex.thi.io.actors.program.ProgramActor;
import taltanex.thi.io.common.managers.ColourSwatch;
import taltanex.thi.io.models.User;
import taltanex.thi.io.models.challenge.Program;
import taltanex.thi.io.presenter.program.ProgramPresenter;
import taltanex.thi.io.views.challenge.ChallengesErrorView;
import taltanex.thi.io.views.programs.ProgramsNavBarView;

public class ProgramActivity extends UserBaseActivity implements ProgramsNavBarView.Action, ProgramActor {
    /**
     * Built with this activity, which implements ProgramActor, so the presenter can call back into
     * updateState, updatePrograms, showErrorMessage and showProgramHistory.
     */
    private final ProgramPresenter programPresenter = new ProgramPresenter(this);

    @InjectView(R.id.root)
    View rootView;

    @InjectView(R.id.viewpager)
    ViewPager viewPager;

    @InjectView(R.id.viewpager_indicator)
    CircleIndicator viewPagerIndicator;

    @InjectView(R.id.loading_view)
    View loadingView;

    @InjectView(R.id.error_view)
    ChallengesErrorView errorView;

    @InjectView(R.id.programs_nav_bar_view)
    ProgramsNavBarView programsNav;

    @Override
    protected void updateColour(ColourSwatch colourSwatch) {

        String primaryHex = colourSwatch.getPrimaryHex();
        String backgroundHex = colourSwatch.getBackgroundHex();

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as a
        // hex value without its leading '#'.
        int primary = Color.parseColor(primaryHex);
        int background = Color.parseColor(backgroundHex);

        viewPagerIndicator.setBackgroundColor(primary);

        rootView.setBackgroundColor(background);
    }

    @Override
    protected int layoutResourceId() {
        return R.layout.activity_program;
    }

    @Override
    protected void initializeFields(Bundle savedInstanceState) {
        super.initializeFields(savedInstanceState);
        programPresenter.restore(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Presenter state goes into the same bundle that initializeFields later passes to
        // programPresenter.restore.
        programPresenter.save(outState);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void connectViews() {
        // Must run before the two calls below, because the injected fields stay null until then.
        ButterKnife.inject(this);

        programPresenter.setViewPager(viewPager, viewPagerIndicator);

        programsNav.setAction(this);
    }

    @Override
    protected void updateViews() {
        programPresenter.fetchPrograms();
    }

    public static Intent createIntent(Activity activity, User user) {
        return UserBaseActivity.createIntent(activity, ProgramActivity.class, user);
    }

    @Override
    public void updatePrograms(List<Program> interactivePrograms) {
        // Shows only the number of programs, so a list of three shows "3". The "" prefix turns the
        // int into text, since Toast.makeText would otherwise treat an int as a string resource
        // id.
        Toast.makeText(this, "" + interactivePrograms.size(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void updateState(int state) {
        // 0 = loading, 1 = loaded, 2 = error
        switch (state) {
            // Each known state shows one of three things: the loading view, the pager with its
            // indicator, or the error view. Any other int leaves visibility unchanged.
            case 0:
                loadingView.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
                viewPagerIndicator.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                break;
            case 1:
                loadingView.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                viewPagerIndicator.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                break;
            case 2:
                loadingView.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                viewPagerIndicator.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showErrorMessage(String message) {
        errorView.setErrorState();
        // The retry action calls fetchPrograms again, so a tap goes back through the loading and
        // loaded or error states.
        errorView.setAction(new ChallengesErrorView.Action() {
            @Override
            public void onActionClick() {
                programPresenter.fetchPrograms();
            }
        });
    }

    @Override
    public void showProgramHistory(Program program) {
        startActivity(ProgramHistoryActivity.createIntent(this, getSignedInUser(), program));
    }

    @Override
    public void onHomeClick() {
        // When neither LaunchActivity flag is set, this screen simply closes. Otherwise it opens
        // the dashboard with the shared header images and then closes.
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
        // The new screen is started first and this one is finished, so it is not left beneath the
        // new one on the back stack.
        Intent mainIntent = MainActivity.createIntent(this, user);
        startActivity(mainIntent);

        finish();
    }

    @Override
    public void onSettingsClick() {
        Intent settingsIntent = SettingsActivity.createIntent(this, user);
        startActivity(settingsIntent);

        finish();
    }
}
