/*
 * Decides which screen opens at start-up, based on the stored login and the user's challenges and
 * programs. If dataManager holds no login, the login screen opens at once. Otherwise the saved
 * token is recovered, the summary is applied to the user, and the challenge and program lists are
 * then fetched in turn to pick the challenge, program or dashboard screen. The public static
 * headerImages, bChallenge and bProgram are set on the way out so that other screens can read
 * them. A failure at any step swaps the progress bar for a retry button, which restarts the chain
 * from the login recovery.
 */
package taltanex.thi.io.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

import taltanex.thi.io.R;
import taltanex.thi.io.ThiApplication;
import taltanex.thi.io.common.utils.NetworkUtils;
import taltanex.thi.io.models.ChallengeData;
import taltanex.thi.io.models.HeaderImages;
import taltanex.thi.io.models.challenge.Program;
import taltanex.thi.io.models.program.ProgramDataResponse;
import taltanex.thi.io.network.api.ThiApi;
import taltanex.thi.io.network.api.authentication.AuthenticatorApi;
import taltanex.thi.io.network.api.program.ProgramApi;
import taltanex.thi.io.network.models.Challenge;
import taltanex.thi.io.network.models.LoginResponse;
import taltanex.thi.io.network.models.SummaryData;
import taltanex.thi.io.utils.AndroidApiUtils;
import taltanex.thi.io.utils.AndroidErrorUtils;

public class LaunchActivity extends BaseActivity {
    /**
     * Static, so it outlives this activity; replaced with the recovered login's header images both
     * when the summary arrives and in launchDashboard.
     */
    public static HeaderImages headerImages = new HeaderImages();
    private ProgressBar progressBar;
    private Button retryButton;
    /**
     * Set in the summary callback before decideChallengeAction runs, so every launch method
     * further down the chain receives this response.
     */
    private LoginResponse mResponse;
    /**
     * Filled from the challenge response; read first by isChallenge and again by
     * decideDashboardAction.
     */
    private List<ChallengeData> challangeDataList;
    /**
     * Set true only by launchChallenge and cleared only by launchDashboard; launchProgram leaves
     * it unchanged.
     */
    public static boolean bChallenge = false;
    /**
     * Null until the program list arrives in decideProgramAction.
     */
    private List<Program> interactivePrograms;

    /**
     * Set true only by launchProgram and cleared only by launchDashboard.
     */
    public static boolean bProgram = false;

    public static Intent createIntent(Context context) {
        return new Intent(context, LaunchActivity.class);
    }

    @Override
    protected int layoutResourceId() {
        return R.layout.activity_launch;
    }

    @Override
    protected void onFirstCreate() {
        super.onFirstCreate();
        attemptToRecoverAuthOrFailToLogin();
    }

    @Override
    protected void loadArguments(Bundle extras) {
    }

    @Override
    protected void connectViews() {
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        retryButton = (Button) findViewById(R.id.button_retry);
    }

    @Override
    protected void initializeViews() {
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the progress bar, then reruns the whole chain from login recovery, even
                // if the earlier failure happened in a later fetch.
                hideRetry();
                attemptToRecoverAuthOrFailToLogin();
            }
        });
    }

    @Override
    protected void updateViews() {
    }

    /**
     * The recovery result is delivered on the main thread to the success or failure action defined
     * below.
     */
    private void attemptToRecoverAuthOrFailToLogin() {
        AuthenticatorApi authApi = new AuthenticatorApi(dataManager);
        if (dataManager.isLoggedIn()) {
            authApi.recoverLogin(dataManager.getAuthToken())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(onLoginRecoverSuccess, onLoginRecoverFailure);
        } else {
            launchLogin();
        }
    }

    /**
     * Sets the toolbar colour, then merges summary data into the response; only the merged
     * response is stored and passed on to the challenge decision.
     */
    private Action1<LoginResponse> onLoginRecoverSuccess = new Action1<LoginResponse>() {
        @Override
        public void call(LoginResponse loginResponse) {
            ThiApplication.getInstance().setToolbarColour(loginResponse.getToolBarColor());
            ThiApi.getInstance().applySummaryToUser(loginResponse).subscribe(new Subscriber<LoginResponse>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    showRetry();
                }

                @Override
                public void onNext(LoginResponse loginResponse) {
                    mResponse = loginResponse;
                    headerImages = loginResponse.getHeaderImages();
                    decideChallengeAction();
                }
            });
        }
    };

    /**
     * If AndroidApiUtils does not handle the error, the login screen is launched; the retry button
     * is shown in both cases.
     */
    private Action1<Throwable> onLoginRecoverFailure = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            if (!AndroidApiUtils.isApiErrorHandled(LaunchActivity.this, throwable)) {
                launchLogin();
            }
            showRetry();
        }
    };

    /**
     * Clears both mode flags, so the screens opened next see neither challenge mode nor program
     * mode.
     */
    private void launchDashboard(LoginResponse loginResponse) {
        bChallenge = false;
        bProgram = false;
        headerImages = loginResponse.getHeaderImages();
        Intent i = DashboardActivity.createIntent(this, loginResponse.getUser(), loginResponse.getHeaderImages());
        launchAndFinish(i);
    }

    private void launchChallenge(LoginResponse loginResponse) {
        bChallenge = true;
        Intent i = MainActivity.createIntent(this, loginResponse.getUser());
        launchAndFinish(i);
    }

    private void launchProgram(LoginResponse loginResponse) {
        bProgram = true;
        Intent i = ProgramActivity.createIntent(this, loginResponse.getUser());
        launchAndFinish(i);
    }

    private void launchLogin() {
        Intent i = LoginActivity.createIntent(this);
        launchAndFinish(i);
    }

    private void showRetry() {
        progressBar.setVisibility(View.GONE);
        retryButton.setVisibility(View.VISIBLE);
    }

    private void hideRetry() {
        progressBar.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
    }

    /**
     * Only the challenge half of the pair is read here. A joined challenge opens the challenge
     * screen; otherwise the program list is checked next.
     */
    private void decideChallengeAction() {
        ThiApi.getInstance().fetchChallengeAndSummary().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Pair<Challenge.Response, SummaryData.Response>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both branches log; then the retry button replaces the progress bar.
                        if (NetworkUtils.isNetworkDown(e)) {
                            AndroidErrorUtils.log(e);
                        } else {
                            AndroidErrorUtils.log(e);
                        }
                        showRetry();
                    }

                    @Override
                    public void onNext(Pair<Challenge.Response, SummaryData.Response> summaryResponse) {
                        challangeDataList = summaryResponse.first.generate();
                        if (isChallenge()) {
                            launchChallenge(mResponse);
                        } else {
                            decideProgramAction();
                        }
                    }
                });
    }

    /**
     * Returns true as soon as any challenge is joined; a null or empty list gives false. Example:
     * with three challenges where only the third is joined, the loop returns true at i = 2.
     */
    private boolean isChallenge() {
        if (challangeDataList != null && challangeDataList.size() > 0) {
            for (int i = 0; i < challangeDataList.size(); i++) {
                ChallengeData item = challangeDataList.get(i);
                if (item.isJoined()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Fetches the program list; a joined program opens the program screen, otherwise the dashboard
     * decision runs.
     */
    private void decideProgramAction() {
        ProgramApi.getInstance().fetchProgramList().map(new Func1<ProgramDataResponse, ProgramDataResponse>() {
            @Override
            public ProgramDataResponse call(ProgramDataResponse programDataResponse) {
                return programDataResponse;
            }
        }).subscribe(new Subscriber<ProgramDataResponse>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                showRetry();
            }

            @Override
            public void onNext(ProgramDataResponse programDataResponse) {
                interactivePrograms = programDataResponse.getInteractivePrograms();
                if (isProgram()) {
                    launchProgram(mResponse);
                } else {
                    decideDashboardAction();
                }
            }
        });
    }

    /**
     * Same rule as isChallenge, applied to the interactive programs.
     */
    private boolean isProgram() {
        if (interactivePrograms != null && interactivePrograms.size() > 0) {
            for (int i = 0; i < interactivePrograms.size(); i++) {
                Program item = interactivePrograms.get(i);
                if (item.isJoined()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reached only when nothing is joined. Any challenge still wins over programs, and any program
     * wins over the dashboard. Example: two unjoined challenges open the challenge screen; no
     * challenges and one unjoined program open the program screen; both lists empty open the
     * dashboard.
     */
    private void decideDashboardAction() {
        if (challangeDataList != null && challangeDataList.size() > 0) {
            launchChallenge(mResponse);
        } else if (interactivePrograms != null && interactivePrograms.size() > 0) {
            launchProgram(mResponse);
        } else {
            launchDashboard(mResponse);
        }
    }
}
