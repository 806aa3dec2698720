/*
 * Walks through the app's screens as a user reaching them would. It launches the activity named by
 * the launcher intent and fills in the login fields once if asked to. It then waits for the next
 * activity that screen starts, prints the screen's name and visible texts, and moves on to that
 * intent. The walk stops when a screen starts nothing within five seconds.
 */
package taltanex.thi.io;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: opens the app as its launcher does, under Robolectric against the stand-in server, and
 * prints each screen it reaches with the texts it shows. With -Dthi.username and -Dthi.password it
 * signs in on the login screen. Not part of the test suite (README: "Start the app").
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestSupport.server();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        String username = System.getProperty("thi.username");
        String password = System.getProperty("thi.password");
        while (intent != null) {
            // Each intent names its activity by class name. Robolectric builds the activity from
            // that class with the intent attached, and setup takes it through create, start and
            // resume.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            final Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Only a screen with a username field counts as the login screen. Clearing the
            // username afterwards stops later screens from being filled in.
            if (username != null && activity.findViewById(R.id.field_username) != null) {
                ((EditText) activity.findViewById(R.id.field_username)).setText(username);
                ((EditText) activity.findViewById(R.id.field_password)).setText(password);
                activity.findViewById(R.id.button_submit).performClick();
                username = null;
            }
            final Intent[] next = new Intent[1];
            long end = System.currentTimeMillis() + 5000;
            while (next[0] == null && System.currentTimeMillis() < end) {
                // An always-true condition makes idleUntil run the main looper exactly once per
                // pass.
                TestSupport.idleUntil("the screen", () -> true);
                next[0] = shadowOf(activity).getNextStartedActivity();
                Thread.sleep(50);
            }
            System.out.println("Screen: " + screen.getSimpleName());
            StringBuilder texts = new StringBuilder();
            collectTexts(activity.getWindow().getDecorView(), texts);
            System.out.println("  shows:" + texts);
            intent = next[0];
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Hidden subtrees are skipped as a whole and empty texts are left out. Texts are collected
        // depth first, in the order the views sit in the window.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
