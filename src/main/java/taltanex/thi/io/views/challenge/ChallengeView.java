/*
 * Top-level challenge screen that owns the challenge cards and sends each ChallengeUiInterface
 * call on to them. The constructor inflates the layout and collects nine cards, in a fixed order,
 * into challengeUiList. It also makes the header's availability click scroll to just below the
 * header. updateData first drops the comment card when comments should not be shown. It then gives
 * the data to the remaining cards, puts all of them into the joined or join state and, when
 * joined, passes the data to the GuidePresenter. showGuideView hides every card except the header
 * and the leave card, and puts the header into its needs-guide state.
 */
package taltanex.thi.io.views.challenge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import java.util.ArrayList;

import taltanex.thi.io.R;
import taltanex.thi.io.interfaces.GuideInterface;
import taltanex.thi.io.models.ChallengeData;
import taltanex.thi.io.presenter.GuidePresenter;

public class ChallengeView extends LinearLayout implements ChallengeUiInterface, GuideInterface
{
    private final ArrayList<ChallengeUiInterface> challengeUiList = new ArrayList<>();
    private final GuidePresenter              guidePresenter;

    private ChallengeData          challengeData;
    private ChallengeCommentView   challengeCommentView;
    private ChallengeHeaderView    challengeHeader;
    private ChallengeLeaveView     challengeDecisionLeaveView;

    public ChallengeView(Context context)
    {
        super(context);
        initialize();

        // guidePresenter is created after initialize, so nothing that runs during inflation or
        // connectViews may use it.
        guidePresenter = new GuidePresenter(this);
    }

    @Override
    public int layoutId()
    {
        return R.layout.view_challenge;
    }

    private void initialize()
    {
        View v = LayoutInflater.from(getContext()).inflate(layoutId(), this, true);
        connectViews(v);
        initializeViews();
    }

    @Override
    public void connectViews(View v)
    {
        // ButterKnife.findById casts to the declared type, so each id must belong to a view of
        // that class, or a ClassCastException follows.
        final ScrollView scrollView = ButterKnife.findById(v, R.id.scroll);
        challengeHeader = ButterKnife.findById(v, R.id.challenge_header);
        ChallengeContentView challengeContent = ButterKnife.findById(v, R.id.challenge_content);
        ChallengeVideoLayout challengeVideoLayout = ButterKnife.findById(v, R.id.challenge_video_layout);
        ChallengeLeaderboardView challengeLeaderboard = ButterKnife.findById(v, R.id.challenge_leaderboard);
        ChallengeDecisionView challengeDecisionJoinView = ButterKnife.findById(v, R.id.challenge_decision_join);
        challengeCommentView = ButterKnife.findById(v, R.id.challenge_comments);
        ChallengeAboutView challengeAboutView = ButterKnife.findById(v, R.id.challenge_about);
        ChallengeRulesView challengeRulesView = ButterKnife.findById(v, R.id.challenge_rules);
        challengeDecisionLeaveView = ButterKnife.findById(v, R.id.challenge_decision_leave);


        challengeHeader.setOnChallengeAvailableClick(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // getBottom is read at click time, after layout, so the scroll target is the
                // header's current bottom edge.
                scrollView.smoothScrollTo(0, challengeHeader.getBottom());
            }
        });
        // The list order is the order in which cards receive callbacks, data and state changes.
        this.challengeUiList.add(challengeHeader);
        this.challengeUiList.add(challengeContent);
        this.challengeUiList.add(challengeVideoLayout);
        this.challengeUiList.add(challengeDecisionJoinView);
        this.challengeUiList.add(challengeLeaderboard);
        this.challengeUiList.add(challengeCommentView);
        this.challengeUiList.add(challengeAboutView);
        this.challengeUiList.add(challengeRulesView);
        this.challengeUiList.add(challengeDecisionLeaveView);
    }

    @Override
    public void initializeViews()
    {

    }

    @Override
    public void updateData(ChallengeData challengeData)
    {
        if (!challengeData.shouldDisplayComments()) {
            // The removal is permanent for this view. Later updates, state changes and setCallback
            // calls skip the comment card even if comments are allowed again.
            challengeUiList.remove(challengeCommentView);
            challengeCommentView.setVisibility(GONE);
        }
        for (ChallengeUiInterface challengeView : this.challengeUiList) {
            // Every card gets the data before any state method runs, so the info cards already
            // hold their HTML when stateJoin renders it.
            challengeView.updateData(challengeData);
        }

        if (challengeData.isJoined()) {
            stateJoined();
            // The presenter is updated only for joined challenges. It can call back into
            // showGuideView, which overrides the joined state just applied.
            this.guidePresenter.updateChallenge(challengeData);
        } else {
            stateJoin();
        }
    }

    @Override
    public void stateJoin()
    {
        for (ChallengeUiInterface challengeView : this.challengeUiList) {
            challengeView.stateJoin();
        }
    }

    @Override
    public void stateJoined()
    {
        for (ChallengeUiInterface challengeView : this.challengeUiList) {
            challengeView.stateJoined();
        }
    }

    public void stateNeedsGuide()
    {
        // Works on a copy, so the header and leave card stay in challengeUiList for later state
        // changes.
        ArrayList<ChallengeUiInterface> challengesToHide = new ArrayList<>(challengeUiList);
        challengesToHide.remove(challengeHeader);
        challengesToHide.remove(challengeDecisionLeaveView);

        for (ChallengeUiInterface cui : challengesToHide) {
            cui.setVisibility(GONE);
        }

        challengeHeader.stateNeedsGuide();
    }

    @Override
    public void setCallback(ChallengeUiCallback callback)
    {
        // Only the cards still in the list get the callback. If updateData has already removed the
        // comment card, that card never receives one.
        for (ChallengeUiInterface challengeUiInterface : challengeUiList) {
            challengeUiInterface.setCallback(callback);
        }
    }

    @Override
    public void showGuideView()
    {
        stateNeedsGuide();
    }
}
