/*
 * Hosts a pager of challenges and the fragments opened from them. Challenge data reaches a
 * ChallengeAdapter either from the saved bundle or through the ChallengeActor callbacks
 * (refreshChallenges, clearChallenges, setErrorState). updateViews then derives a State, and
 * setState turns it into the visibility of the progress bar, the error view and the pager. The
 * shared challengeUiCallback turns clicks in challenge views into presenter calls or fragment
 * transactions. The fragment field tracks the last challenge or logging fragment, so back presses
 * and successful log responses can act on it. connectViews and initializeFields must both run
 * before initializeViews, which uses the pager found by the first and the adapter built by the
 * second.
 */
package taltanex.thi.io.activities;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.relex.circleindicator.CircleIndicator;

import rx.Subscriber;

import taltanex.thi.io.R;
import taltanex.thi.io.actors.challenge.ChallengeActor;
import taltanex.thi.io.adapters.BasePageAdapter;
import taltanex.thi.io.adapters.challenges.ChallengeAdapter;
import taltanex.thi.io.common.managers.ColourSwatch;
import taltanex.thi.io.common.utils.NetworkUtils;
import taltanex.thi.io.common.utils.VideoUtils;
import taltanex.thi.io.fragments.ChooseGuideFragment;
import taltanex.thi.io.fragments.CommentsFragment;
import taltanex.thi.io.fragments.LeaderboardFragment;
import taltanex.thi.io.fragments.WebViewFragment;
import taltanex.thi.io.fragments.activity.logging.EntryFragment;
import taltanex.thi.io.fragments.media.VideoFragment;
import taltanex.thi.io.managers.ActivityLoggingPresenter;
import taltanex.thi.io.managers.AnalyticsHelper;
import taltanex.thi.io.models.ChallengeData;
import taltanex.thi.io.models.User;
import taltanex.thi.io.models.program.AdventureGuide;
import taltanex.thi.io.network.models.LogExercise;
import taltanex.thi.io.presenter.challenge.ChallengePresenter;
import taltanex.thi.io.utils.ActivityTypeUtils;
import taltanex.thi.io.utils.AndroidErrorUtils;
import taltanex.thi.io.utils.AndroidNetworkUtils;
import taltanex.thi.io.views.challenge.ChallengeNavBarView;
import taltanex.thi.io.views.challenge.ChallengeUiInterface;
import taltanex.thi.io.views.challenge.ChallengesErrorView;

public class MainActivity extends UserBaseActivity implements ChallengeNavBarView.Action, ChallengeActor {
    public static final String TAG = MainActivity.class.getCanonicalName();
    /**
     * Built with the other field initialisers, so it already exists when initializeFields may call
     * it to fetch challenges.
     */
    private final ChallengePresenter challengePresenter = new ChallengePresenter(this, this);
    private View root;
    private ProgressBar progressBar;
    private ChallengesErrorView challengeErrorView;
    private CircleIndicator viewPagerIndicator;
    private ViewPager viewPager;

    @InjectView(R.id.challenge_nav_bar_view)
    ChallengeNavBarView challengeNav;

    private BasePageAdapter challengeViewPageAdapter;
    private ChallengeAdapter challengeAdapter;
    /**
     * Id of the challenge to show after the list changes, which updateViews maps to a pager
     * position. It is 0 when nothing is remembered or when the pager sat past the last item.
     */
    private int selectedChallengeId = 0;
    private ActivityLoggingPresenter activityLoggingManager;
    /**
     * Null until setState first runs; updateViews only compares it with EMPTY.
     */
    private State state;
    private Fragment videoWebFragment;
    /**
     * The last challenge or activity-logging fragment added here, or found again by tag in
     * connectFragments. onNext removes it, and onBackPressed forwards back presses to it when it
     * is an EntryFragment.
     */
    private Fragment fragment;

    private enum State {LOADED, LOADING, EMPTY, ERROR}

    public static Intent createIntent(final Context context, final User user) {
        return UserBaseActivity.createIntent(context, MainActivity.class, user);
    }

    @Override
    protected void connectFragments() {
        // Builds the logging presenter and gives fragments found again by tag this activity's
        // listeners and callbacks.
        super.connectFragments();
        // Log responses arrive here: network failures warn the user, other errors are only logged,
        // and a successful response removes the current fragment using the slide animations.
        activityLoggingManager = new ActivityLoggingPresenter(this, Tag.ACTIVITY_LOGGING_FRAGMENT, new Subscriber<LogExercise.Response>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (NetworkUtils.isNetworkDown(e)) {
                    AndroidNetworkUtils.warnUserNetworkDown(MainActivity.this);
                } else {
                    AndroidErrorUtils.log(e);
                }
            }

            @Override
            public void onNext(LogExercise.Response response) {
                // Only a successful response closes the fragment, so an unsuccessful one leaves
                // the entry form on screen.
                if (response.isSuccessful()) {
                    beginTransaction()
                            .remove(fragment)
                            .commit();
                }
            }
        }, new ActivityLoggingPresenter.Action() {
            @Override
            public void onChallengeUpdate(ChallengeData challengeData) {
                // Remember the viewed challenge before the data is swapped, so updateViews can
                // move the pager back to it.
                saveViewedChallenge();
                challengeAdapter.refresh(challengeData);
                updateViews();
            }
        });
        ChooseGuideFragment chooseGuideFragment = (ChooseGuideFragment) getFragmentManager().findFragmentByTag(ChooseGuideFragment.TAG);
        if (chooseGuideFragment != null) {
            chooseGuideFragment.setCallback(challengeUiCallback);
        }
        // fragment ends up as the restored logging fragment (which is given the logging
        // presenter), else the restored challenge fragment, else null.
        fragment = getFragmentManager().findFragmentByTag(Tag.ACTIVITY_LOGGING_FRAGMENT);
        if (fragment != null) {
            ((EntryFragment) fragment).setListener(activityLoggingManager);
        } else {
            fragment = getFragmentManager().findFragmentByTag(Tag.CHALLENGE_FRAGMENT);
        }
    }

    /**
     * Stores the id of the challenge under the current page, and leaves it unchanged when the
     * adapter is empty. For example, with 3 challenges and current item 3, the index is out of
     * range and the id becomes 0.
     */
    private void saveViewedChallenge() {
        if (!challengeAdapter.isEmpty()) {
            int currentIndex = viewPager.getCurrentItem();
            // the view pager's current item can be equal to the count
            if (currentIndex >= challengeAdapter.getCount()) {
                selectedChallengeId = 0;
            } else {
                selectedChallengeId = challengeAdapter.getItem(viewPager.getCurrentItem()).getId();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(Key.CHALLENGES, challengeAdapter.dump());
        if (!challengeAdapter.isEmpty()) {
            int index = viewPager.getCurrentItem();
            if (index < challengeAdapter.getCount()) {
                ChallengeData item = challengeAdapter.getItem(index);
                if (item != null) {
                    outState.putInt(Key.SELECTED_CHALLENGE_ID, item.getId());
                }
            }
        }
    }


    @Override
    protected int layoutResourceId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initializeFields(Bundle bundle) {
        super.initializeFields(bundle);
        // challengeUiCallback is declared further down, but as a field initialiser it is already
        // set by the time this method runs.
        challengeAdapter = new ChallengeAdapter(this, challengeUiCallback);
        List<ChallengeData> challengeDataList = null;
        if (bundle != null && bundle.containsKey(Key.CHALLENGES)) {
            challengeDataList = bundle.getParcelableArrayList(Key.CHALLENGES);
        }
        if (bundle != null && bundle.containsKey(Key.SELECTED_CHALLENGE_ID)) {
            selectedChallengeId = bundle.getInt(Key.SELECTED_CHALLENGE_ID);
        }
        if (challengeDataList != null && !challengeDataList.isEmpty()) {
            challengeAdapter.refresh(challengeDataList);
        } else {
            challengePresenter.fetchListOfChallenges();
        }
        challengeViewPageAdapter = new BasePageAdapter(challengeAdapter);
    }


    @Override
    public void clearChallenges() {
        saveViewedChallenge();
        challengeAdapter.refresh(Collections.<ChallengeData>emptyList());
        updateViews();
    }

    @Override
    public void refreshChallenges(List<ChallengeData> data) {
        challengeAdapter.refresh(data);
        // EMPTY has to be set before updateViews. With an empty adapter, updateViews would
        // otherwise show the progress bar instead of the empty message.
        if (data.isEmpty()) {
            setState(State.EMPTY);
        }
        updateViews();
    }

    @Override
    public void setErrorState() {
        setState(State.ERROR);
    }

    @Override
    public void adventureGuideChosen(boolean success) {
        if (!success) {
            Toast.makeText(this, R.string.common_unknown_error, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void connectViews() {
        root = findViewById(R.id.root);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        challengeErrorView = (ChallengesErrorView) findViewById(R.id.challenges_error_view);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPagerIndicator = (CircleIndicator) findViewById(R.id.viewpager_indicator);
        ButterKnife.inject(this);
        challengeNav.setAction(this);
    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
        // challengeViewPageAdapter comes from initializeFields.
        viewPager.setAdapter(challengeViewPageAdapter);
        challengeErrorView.setAction(new ChallengesErrorView.Action() {
            @Override
            public void onActionClick() {
                // Retry shows the progress bar at once and leaves EMPTY, so the next updateViews
                // is no longer held back.
                setState(State.LOADING);
                challengePresenter.refreshChallenges();
            }
        });
    }

    @Override
    @SuppressLint("NewApi")
    protected void updateColour(final ColourSwatch colourSwatch) {
        int primaryColour = Color.parseColor(colourSwatch.getPrimaryHex());
        int backgroundColour = Color.parseColor(colourSwatch.getBackgroundHex());
        Drawable primaryDrawable = new ColorDrawable(primaryColour);
        root.setBackgroundColor(backgroundColour);
        // setBackground only exists from API 16 (Jelly Bean); older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            viewPagerIndicator.setBackground(primaryDrawable);
        } else {
            //noinspection deprecation
            viewPagerIndicator.setBackgroundDrawable(primaryDrawable);
        }
    }

    @Override
    protected void updateViews() {
        // EMPTY is kept while the adapter stays empty, so clearing does not switch it to LOADING;
        // challenges arriving, or an explicit setState such as the error view's retry, leave it.
        if (state != State.EMPTY || !challengeAdapter.isEmpty()) {
            setState(challengeAdapter.isEmpty() ? State.LOADING : State.LOADED);
            // The pager is notified before it is moved, so setCurrentItem sees the new page count.
            challengeViewPageAdapter.notifyDataSetChanged();
            int position = challengeAdapter.getItemPositionById(selectedChallengeId);
            int oldPosition = viewPager.getCurrentItem();
            // The indicator is given the old position before being attached to the pager; the
            // pager is moved to the new position only afterwards.
            viewPagerIndicator.setCurrentItem(oldPosition);
            viewPagerIndicator.setViewPager(viewPager);
            viewPagerIndicator.setVisibility(challengeAdapter.getCount() > 1 ? View.VISIBLE : View.GONE);
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add("Refresh")
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        clearChallenges();
                        challengePresenter.refreshChallenges();
                        return false;
                    }
                });
        return true;
    }

    /**
     * Records the new state and sets visibility so that each state shows exactly one of the error
     * view, progress bar and pager, with GONE for the other two. ERROR and EMPTY both show the
     * error view and differ only in the mode set on it.
     */
    private void setState(State newState) {
        HashMap<View, Boolean> viewStates = new HashMap<>();
        this.state = newState;
        switch (newState) {
            case ERROR:
                viewStates.put(challengeErrorView, true);
                viewStates.put(progressBar, false);
                viewStates.put(viewPager, false);
                challengeErrorView.setErrorState();
                break;
            case EMPTY:
                viewStates.put(challengeErrorView, true);
                viewStates.put(progressBar, false);
                viewStates.put(viewPager, false);
                challengeErrorView.setEmptyState();
                break;
            case LOADED:
                viewStates.put(challengeErrorView, false);
                viewStates.put(progressBar, false);
                viewStates.put(viewPager, true);
                break;
            case LOADING:
                viewStates.put(challengeErrorView, false);
                viewStates.put(progressBar, true);
                viewStates.put(viewPager, false);
                break;
        }
        for (Map.Entry<View, Boolean> state : viewStates.entrySet()) {
            state.getKey().setVisibility(state.getValue() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        EntryFragment entryFragment = null;
        if (fragment instanceof EntryFragment) {
            entryFragment = ((EntryFragment) fragment);
        }
        if (entryFragment != null && entryFragment.canGoBack()) {
            entryFragment.onBackPressed();
        } else if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Fragment tags used both when adding fragments and when finding them again in
     * connectFragments.
     */
    private static class Tag {
        public static final String ACTIVITY_LOGGING_FRAGMENT = "ACTIVITY_LOGGING_FRAGMENT";
        public static final String CHALLENGE_FRAGMENT = "CHALLENGE_FRAGMENT";
    }

    /**
     * Bundle keys, prefixed with the class's canonical name.
     */
    private static class Key {
        public static final String CHALLENGES = TAG + ".CHALLENGES";
        public static final String SELECTED_CHALLENGE_ID = TAG + ".SELECTED_CHALLENGE_ID";
    }

    /**
     * Passed to ChallengeAdapter and to each ChooseGuideFragment, so clicks from both routes
     * arrive here.
     */
    private ChallengeUiInterface.ChallengeUiCallback challengeUiCallback = new ChallengeUiInterface.ChallengeUiCallback() {

        @Override
        public void onChallengeUiClick(int viewId, String title, String input, ChallengeData challengeData) {
            Fragment newFragment = null;
            String challengeUiName;
            switch (viewId) {
                case R.id.challenge_decision_join:
                    challengeUiName = "challenge_decision_join";
                    challengePresenter.askJoinChallenge(challengeData);
                    break;
                case R.id.challenge_leaderboard:
                    challengeUiName = "challenge_leaderboard";
                    newFragment = LeaderboardFragment.newInstance(user, challengeData);
                    break;
                case R.id.challenge_comments:
                    challengeUiName = "challenge_comments";
                    // input must hold a decimal integer here, since Integer.valueOf throws
                    // NumberFormatException otherwise.
                    newFragment = CommentsFragment.newInstance(user, Integer.valueOf(input));
                    break;
                case R.id.challenge_about:
                    challengeUiName = "challenge_about";
                    newFragment = WebViewFragment.newInstance(title, input);
                    break;
                case R.id.challenge_rules:
                    challengeUiName = "challenge_rules";
                    newFragment = WebViewFragment.newInstance(title, input);
                    break;
                case R.id.challenge_decision_leave:
                    challengeUiName = "challenge_decision_leave";
                    challengePresenter.askLeaveChallenge(challengeData);
                    break;
                case R.id.view_challenge_header_refresh:
                    challengeUiName = "refresh";
                    // Clearing first shows loading while the fetch runs and remembers the viewed
                    // challenge for when the data returns.
                    clearChallenges();
                    challengePresenter.fetchListOfChallenges();
                    break;
                default:
                    challengeUiName = "No action";
                    Log.e("No action for", title + " " + viewId);
            }
            AnalyticsHelper.MapBuilder eventMap = AnalyticsHelper.logEvents("Log Activity");
            if (challengeData != null) {
                eventMap.put("Challenge ID", String.valueOf(challengeData.getId()));
            }
            eventMap.put("ChallengeUi", challengeUiName);
            eventMap.log();
            // Challenge fragments are added on top of the content rather than replacing it, under
            // a back stack entry named by title, so a back press removes them.
            if (newFragment != null) {
                fragment = newFragment;
                beginTransaction()
                        .add(R.id.fragment, fragment, Tag.CHALLENGE_FRAGMENT)
                        .setCustomAnimations(R.anim.abc_fade_in, 0, 0, 0)
                        .addToBackStack(title)
                        .commit();
            }
        }

        @Override
        public void onActivityLoggingEntry(int viewId, final ChallengeData challengeData) {
            String tag = Tag.ACTIVITY_LOGGING_FRAGMENT;
            EntryFragment activityLoggingFragment = ActivityTypeUtils.getActivityLoggingFragment(viewId, challengeData, user);
            if (activityLoggingFragment != null) {
                AnalyticsHelper.logEvents("Log Activity")
                        .put("Challenge ID", String.valueOf(challengeData.getId()))
                        .put("Activity", activityLoggingFragment.getClass().getSimpleName())
                        .log();
                activityLoggingFragment.setListener(activityLoggingManager);
                fragment = activityLoggingFragment;
                beginTransaction()
                        .replace(R.id.fragment, fragment, tag)
                        .addToBackStack(fragment.getClass().getSimpleName())
                        .commit();
            }
        }

        @Override
        public void onVideoRequested(VideoUtils.SubType type) {
            videoWebFragment = VideoFragment.newInstance(type);
            if (videoWebFragment != null) {
                getFragmentManager().beginTransaction()
                        .add(R.id.video_web_fragment, videoWebFragment)
                        .addToBackStack("videoFragment")
                        .commit();
                if (videoWebFragment instanceof VideoFragment.VideoFragmentAction) {
                    ((VideoFragment.VideoFragmentAction) videoWebFragment).load();
                }
            } else {
                Toast.makeText(getApplicationContext(), R.string.mobile_video_load_error, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onChooseGuide(ChallengeData challengeData) {
            ChooseGuideFragment chooseGuideFragment = ChooseGuideFragment.newInstance(
                    challengeData.getProgramAdventure());
            chooseGuideFragment.setCallback(challengeUiCallback);
            getFragmentManager().beginTransaction()
                    .add(R.id.fragment, chooseGuideFragment, ChooseGuideFragment.TAG)
                    .addToBackStack(ChooseGuideFragment.TAG)
                    .commit();
        }

        @Override
        public void onAdventureGuideChoice(AdventureGuide adventureGuide) {
            // Hands the choice to the presenter and then pops two back stack entries. popBackStack
            // is asynchronous, so both pops run later on the main thread.
            challengePresenter.onAdventureGuideChoice(adventureGuide);
            getFragmentManager().popBackStack();
            getFragmentManager().popBackStack();
        }
    };

    /**
     * Starts a transaction with slow enter and exit animators and fast pop-enter and pop-exit
     * animators. It is used for the challenge and logging fragments and for removing them.
     */
    private FragmentTransaction beginTransaction() {
        return getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.challenge_fragment_slow_in, R.animator.challenge_fragment_slow_out,
                        R.animator.challenge_fragment_fast_in, R.animator.challenge_fragment_fast_out);
    }

    @Override
    public void onHomeClick() {
        // When either static launch flag is set, opens the dashboard with the launch header images
        // before finishing; otherwise it only finishes.
        if (LaunchActivity.bChallenge == true || LaunchActivity.bProgram == true) {
            Intent mainIntent = DashboardActivity.createIntent(MainActivity.this, user, LaunchActivity.headerImages);
            startActivity(mainIntent);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onProgramsClick() {
        Intent programIntent = ProgramActivity.createIntent(MainActivity.this, user);
        startActivity(programIntent);
        finish();
    }

    @Override
    public void onSettingsClick() {
        Intent settingsIntent = SettingsActivity.createIntent(MainActivity.this, user);
        startActivity(settingsIntent);
        finish();
    }
}
