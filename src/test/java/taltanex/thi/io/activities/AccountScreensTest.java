package taltanex.thi.io.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import taltanex.thi.io.R;
import taltanex.thi.io.TestSupport;
import taltanex.thi.io.ThiApplication;
import taltanex.thi.io.common.exception.PinInvalidException;
import taltanex.thi.io.io.DataManager;
import taltanex.thi.io.models.HeaderImages;
import taltanex.thi.io.models.User;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign in, PIN, forgot password, terms and privacy, and registration, each driven from the login
 * screen against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        new DataManager(app).destroyAuthToken();
        login = start(LoginActivity.class, LoginActivity.createIntent(app));
    }

    @Test
    public void signInWithPassword() {
        type(login, R.id.field_username, "ann");
        click(login, R.id.button_submit);
        assertEquals("Enter an e-mail address", error(login, R.id.field_username));
        assertEquals("Required", error(login, R.id.field_password));
        shadowOf(getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        type(login, R.id.field_username, "ann@example.com");
        type(login, R.id.field_password, "ann-pass-0");
        click(login, R.id.button_submit);
        toast("401 Unauthorized");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        type(login, R.id.field_password, "ann-pass-1");
        click(login, R.id.button_submit);
        Intent dashboard = next(login, DashboardActivity.class);
        assertEquals("Ann", user(dashboard).getFirstName());
        assertEquals("http://localhost:8642/media/header/top.png", ((HeaderImages) dashboard
                .getParcelableExtra(DashboardActivity.KEY_HEADER_IMAGES)).getMediaData().getTopUrl());
        assertEquals("#2E7D32", ThiApplication.getInstance().getColourSwatch().getPrimaryHex());
        assertTrue(new DataManager(app).isLoggedIn());
        assertEquals("ann@example.com", Crashlytics.getUserEmail());
        assertTrue(login.isFinishing());
    }

    @Test
    public void signInWithPin() {
        enterPin("24");
        toast(new PinInvalidException("24").getMessage());
        enterPin("1111");
        toast("401 Unauthorized");
        enterPin("1357");
        assertEquals("Ben", user(next(login, DashboardActivity.class)).getFirstName());
        assertTrue(new DataManager(app).isLoggedIn());
    }

    @Test
    public void forgotPassword() {
        type(login, R.id.field_username, "ben@example.com");
        click(login, R.id.button_forgot_password);
        ForgotPasswordActivity forgot = start(ForgotPasswordActivity.class, next(login, ForgotPasswordActivity.class));
        TextView message = forgot.findViewById(R.id.text_message);
        click(forgot, R.id.button_send);
        TestSupport.idleUntil("the reply", () -> message.length() > 0);
        assertEquals("Password reset instructions were sent to ben@example.com.", message.getText().toString());

        type(forgot, R.id.field_email, "ben@");
        click(forgot, R.id.button_send);
        assertEquals("Enter an e-mail address", error(forgot, R.id.field_email));
        assertTrue(forgot.findViewById(R.id.button_send).isEnabled());
    }

    @Test
    public void termsFromLoginAndPrivacyFromSettings() {
        click(login, R.id.text_terms_of_service);
        WebViewActivity terms = start(WebViewActivity.class, next(login, WebViewActivity.class));
        assertTrue(html(terms).startsWith("<h1>Terms of Service</h1>"));
        assertEquals(View.GONE, terms.findViewById(R.id.web_nav_bar_view).getVisibility());

        User ann = TestSupport.signIn("ann@example.com", "ann-pass-1").getUser();
        SettingsActivity settings = start(SettingsActivity.class, SettingsActivity.createIntent(app, ann));
        settings.showPrivacyPolicy();
        WebViewActivity privacy = start(WebViewActivity.class, next(settings, WebViewActivity.class));
        assertTrue(html(privacy).startsWith("<h1>Privacy Policy</h1>"));
        click(privacy, R.id.web_challenges);
        assertEquals("Ann", user(next(privacy, MainActivity.class)).getFirstName());
    }

    @Test
    public void registerThenStartSignedIn() {
        click(login, R.id.button_registration);
        RegistrationActivity form = start(RegistrationActivity.class, next(login, RegistrationActivity.class));
        type(form, R.id.field_first_name, "Dee");
        type(form, R.id.field_last_name, "Park");
        type(form, R.id.field_email, "dee");
        type(form, R.id.field_password, "dee-pass-4");
        ((CheckBox) form.findViewById(R.id.check_tos)).setChecked(true);
        signUp(form);
        assertEquals("Required", error(form, R.id.field_email));

        type(form, R.id.field_email, "ann@example.com");
        signUp(form);
        toast("That e-mail address is already registered.");

        type(form, R.id.field_email, "dee@example.com");
        signUp(form);
        LaunchActivity launch = start(LaunchActivity.class, next(form, LaunchActivity.class));
        assertEquals("Dee", user(next(launch, MainActivity.class)).getFirstName());
    }

    private void enterPin(String pin) {
        click(login, R.id.button_pin);
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.field_pin)).setText(pin);
        dialog.findViewById(R.id.button_pin_submit).performClick();
    }

    private static void signUp(RegistrationActivity form) {
        RoboMenu menu = new RoboMenu(form);
        form.onCreateOptionsMenu(menu);
        ((RoboMenuItem) menu.getItem(0)).click();
    }

    private static String html(WebViewActivity page) {
        WebView web = page.findViewById(R.id.web_view);
        TestSupport.idleUntil("the page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent next(Activity activity, Class<? extends Activity> expected) {
        Intent[] next = new Intent[1];
        TestSupport.idleUntil(expected.getSimpleName(), () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    static User user(Intent intent) {
        return intent.getParcelableExtra(UserBaseActivity.KEY_USER);
    }

    static void toast(String text) {
        TestSupport.idleUntil("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static String error(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }
}
