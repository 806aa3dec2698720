/*
 * Shows the signed-in member's name and header image on the dashboard and forwards button taps to
 * a DashboardActor. initializeViews gives the three buttons one shared listener that tells them
 * apart by reference. Because the listener reads the actor on each tap, setActor may come before
 * or after the buttons are wired. update can be called again whenever new user or image data
 * arrives.
 */
package taltanex.thi.io.views.dashboard;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import taltanex.thi.io.R;
import taltanex.thi.io.models.HeaderImages;
import taltanex.thi.io.models.User;
import taltanex.thi.io.utils.AndroidUiInterfaceUtils;
import taltanex.thi.io.views.UiInterface;

/**
 * The dashboard's header: the top header image, the member's name, and buttons to the
 * challenges, programs and settings screens, whose clicks go to the DashboardActor.
 */
public class DashboardView extends LinearLayout implements UiInterface
{
    private ImageView image;
    private TextView name;
    private View challenges;
    private View programs;
    private View settings;

    /**
     * This is null until setActor is called, and taps in that time are dropped rather than
     * failing.
     */
    private DashboardActor actor;

    public DashboardView(Context context)
    {
        super(context);
        setOrientation(VERTICAL);
        AndroidUiInterfaceUtils.initialize(this, this);
    }

    @Override
    public int layoutId()
    {
        return R.layout.view_dashboard_header;
    }

    @Override
    public void connectViews(View v)
    {
        image = (ImageView) v.findViewById(R.id.dashboard_header_image);
        name = (TextView) v.findViewById(R.id.dashboard_name);
        challenges = v.findViewById(R.id.dashboard_challenges);
        programs = v.findViewById(R.id.dashboard_programs);
        settings = v.findViewById(R.id.dashboard_settings);
    }

    @Override
    public void initializeViews()
    {
        OnClickListener onButtonClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actor == null) {
                    return;
                }
                // The views are compared by reference with the fields from connectViews. Any other
                // view, which here can only be settings, falls through to onSettingsClick.
                if (v == challenges) {
                    actor.onChallengesClick();
                } else if (v == programs) {
                    actor.onProgramsClick();
                } else {
                    actor.onSettingsClick();
                }
            }
        };
        challenges.setOnClickListener(onButtonClick);
        programs.setOnClickListener(onButtonClick);
        settings.setOnClickListener(onButtonClick);
    }

    /**
     * The actor can be replaced at any time, because the shared listener reads this field on every
     * tap.
     */
    public void setActor(DashboardActor actor)
    {
        this.actor = actor;
    }

    public void update(User user, HeaderImages headerImages)
    {
        name.setText(user.getFullName());
        String topUrl = headerImages.getMediaData().getTopUrl();
        // Picasso refuses an empty path; the placeholder art stays then.
        if (topUrl != null && !topUrl.isEmpty()) {
            // Picasso loads the image off the main thread and sets it on the ImageView when it is
            // ready.
            Picasso.with(getContext()).load(topUrl).into(image);
        }
    }

    public interface DashboardActor
    {
        void onRetryButtonClicked();

        void onChallengesClick();

        void onProgramsClick();

        void onSettingsClick();
    }
}
