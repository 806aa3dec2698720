/*
 * Drives the sign-in, registration, password and web screens and the launch routing through
 * Robolectric against the test server, and checks the rules for registration requests and login
 * replies. Before each test, the server is reset, any saved token is destroyed and LoginActivity
 * is started. Helpers carry each flow: start builds and resumes an activity, and next waits for
 * the intent a screen starts and checks its class. type fills fields from id and text pairs, while
 * toast and failed wait for the expected toast.
 */
package taltanex.thi.io.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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

import standin.StandInServer;
import taltanex.thi.io.R;
import taltanex.thi.io.TestSupport;
import taltanex.thi.io.ThiApplication;
import taltanex.thi.io.common.exception.PinInvalidException;
import taltanex.thi.io.io.DataManager;
import taltanex.thi.io.model.AuthToken;
import taltanex.thi.io.models.HeaderImages;
import taltanex.thi.io.models.User;
import taltanex.thi.io.network.api.authentication.model.Registration;
import taltanex.thi.io.network.deserializers.LoginResponseDeserializer;
import taltanex.thi.io.network.models.LoginResponse;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing in, the account screens, starting with a saved session, and their rules. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        // server() also re-enables ButterKnife's click debouncer, so clicks made in this test are
        // not swallowed.
        server = TestSupport.server();
        // Otherwise a token saved by an earlier test's sign-in would still count as a session
        // here.
        new DataManager(app).destroyAuthToken();
        login = start(LoginActivity.class, LoginActivity.createIntent(app));
    }

    @Test
    public void signInWithPassword() {
        type(login, R.id.field_username, "ann");
        login.submitButton.performClick();
        // The click sets both field errors synchronously, so no looper run is needed before
        // reading them.
        assertEquals("Enter an e-mail address", error(login, R.id.field_username));
        assertEquals("Required", error(login, R.id.field_password));
        shadowOf(getMainLooper()).idle();
        // After idling, no progress dialog exists, because validation stopped the sign-in before
        // any request was made.
        assertNull(ShadowDialog.getLatestDialog());

        type(login, R.id.field_username, "ann@example.com", R.id.field_password, "ann-pass-0");
        login.submitButton.performClick();
        // The server refuses the wrong password.
        failed();

        type(login, R.id.field_password, "ann-pass-1");
        login.submitButton.performClick();
        // The correct password opens the dashboard, with the user and the header images as intent
        // extras.
        Intent dashboard = next(login, DashboardActivity.class);
        assertEquals("Ann", user(dashboard).getFirstName());
        HeaderImages images = dashboard.getParcelableExtra(DashboardActivity.KEY_HEADER_IMAGES);
        assertEquals("http://localhost:8642/media/header/top.png", images.getMediaData().getTopUrl());
        // Signing in also stores the reply's colour swatch on the application, saves the session
        // so that isLoggedIn is true, tags Crashlytics with the e-mail address and finishes the
        // login screen.
        assertEquals("#2E7D32", ThiApplication.getInstance().getColourSwatch().getPrimaryHex());
        assertTrue(new DataManager(app).isLoggedIn());
        assertEquals("ann@example.com", Crashlytics.getUserEmail());
        assertTrue(login.isFinishing());
    }

    @Test
    public void signInWithPin() {
        enterPin("24");
        // A two-digit PIN is rejected, and the toast carries PinInvalidException's message.
        toast(new PinInvalidException("24").getMessage());
        enterPin("1111");
        // A well-formed but wrong PIN is refused in the same way as a wrong password.
        failed();
        enterPin("1357");
        assertEquals("Ben", user(next(login, DashboardActivity.class)).getFirstName());
        assertTrue(new DataManager(app).isLoggedIn());
    }

    @Test
    public void forgotPassword() {
        type(login, R.id.field_username, "ben@example.com");
        login.findViewById(R.id.button_forgot_password).performClick();
        // The typed username carries over to ForgotPasswordActivity, so sending without touching
        // the e-mail field reports that address.
        ForgotPasswordActivity forgot = start(ForgotPasswordActivity.class, next(login, ForgotPasswordActivity.class));
        TextView message = forgot.findViewById(R.id.text_message);
        View send = forgot.findViewById(R.id.button_send);
        send.performClick();
        TestSupport.idleUntil("the reply", () -> message.length() > 0);
        assertEquals("Password reset instructions were sent to ben@example.com.", message.getText().toString());

        type(forgot, R.id.field_email, "ben@");
        send.performClick();
        assertEquals("Enter an e-mail address", error(forgot, R.id.field_email));
        // An invalid address only sets a field error, and the send button stays enabled for
        // another try.
        assertTrue(send.isEnabled());
    }

    @Test
    public void termsFromLoginAndPrivacyFromSettings() {
        login.termsText.performClick();
        WebViewActivity terms = start(WebViewActivity.class, next(login, WebViewActivity.class));
        assertTrue(html(terms).startsWith("<h1>Terms of Service</h1>"));
        // Opened from the login screen, the page hides its navigation bar. Opened from settings,
        // its web_challenges button leads to MainActivity with the signed-in user.
        assertEquals(View.GONE, terms.findViewById(R.id.web_nav_bar_view).getVisibility());

        // Settings needs a User, so one is taken from a real sign-in reply.
        User ann = TestSupport.signIn("ann@example.com", "ann-pass-1").getUser();
        SettingsActivity settings = start(SettingsActivity.class, SettingsActivity.createIntent(app, ann));
        settings.showPrivacyPolicy();
        WebViewActivity privacy = start(WebViewActivity.class, next(settings, WebViewActivity.class));
        assertTrue(html(privacy).startsWith("<h1>Privacy Policy</h1>"));
        privacy.findViewById(R.id.web_challenges).performClick();
        assertEquals("Ann", user(next(privacy, MainActivity.class)).getFirstName());
    }

    @Test
    public void registerThenStartSignedIn() {
        login.registrationButton.performClick();
        RegistrationActivity form = start(RegistrationActivity.class, next(login, RegistrationActivity.class));
        type(form, R.id.field_first_name, "Dee", R.id.field_last_name, "Park", R.id.field_email, "dee", R.id.field_password, "dee-pass-4");
        form.tosCheckBox.setChecked(true);
        signUp(form);
        // An e-mail address with no @ is reported as "Required" on the e-mail field.
        assertEquals("Required", error(form, R.id.field_email));

        type(form, R.id.field_email, "ann@example.com");
        signUp(form);
        // An address already registered on the server is refused with a toast rather than a field
        // error.
        toast("That e-mail address is already registered.");

        type(form, R.id.field_email, "dee@example.com");
        signUp(form);
        // A successful sign-up goes through LaunchActivity, which is now signed in and opens
        // MainActivity with the new user.
        LaunchActivity launch = start(LaunchActivity.class, next(form, LaunchActivity.class));
        assertEquals("Dee", user(next(launch, MainActivity.class)).getFirstName());
    }

    @Test
    public void launchRoutesJoinedChallengeThenJoinedProgramThenAnyChallengeThenAnyProgram() {
        TestSupport.signIn("ann@example.com", "ann-pass-1");
        assertEquals("ann@example.com", user(next(launch(), MainActivity.class)).getUsername());
        // Each change to the server data removes the reason for the route just taken. The next
        // launch therefore falls to the next rule, in the order the test name gives, and ends at
        // the dashboard when no challenge or program is left.
        server.data().getAsJsonObject("summaries").add("1", new JsonObject());
        next(launch(), ProgramActivity.class);
        server.data().getAsJsonObject("programProgress").add("1", new JsonObject());
        next(launch(), MainActivity.class);
        server.data().add("challenges", new JsonArray());
        next(launch(), ProgramActivity.class);
        server.data().add("programs", new JsonArray());
        next(launch(), DashboardActivity.class);
    }

    @Test
    public void launchFailuresOfferRetryOrOpenLogin() {
        TestSupport.signIn("ann@example.com", "ann-pass-1");
        JsonObject walk = server.data().getAsJsonArray("challenges").get(0).getAsJsonObject();
        for (String field : new String[]{"program", "name"}) { // fails the summary, then the challenge list
            JsonElement value = walk.remove(field);
            // Replacing the field with an empty array makes that fetch fail. Restoring it before
            // the retry lets the same LaunchActivity finish its route.
            walk.add(field, new JsonArray());
            LaunchActivity failed = launch();
            View button = failed.findViewById(R.id.button_retry);
            TestSupport.idleUntil("retry after a failed " + field, () -> button.getVisibility() == View.VISIBLE);
            walk.add(field, value);
            button.performClick();
            next(failed, MainActivity.class);
        }

        // Without the programs list, the launch stops on the retry button. After the list is
        // restored, and with the empty summary in place, retrying reaches ProgramActivity.
        JsonElement programs = server.data().remove("programs");
        server.data().getAsJsonObject("summaries").add("1", new JsonObject());
        LaunchActivity launch = launch();
        View retry = launch.findViewById(R.id.button_retry);
        TestSupport.idleUntil("the retry button", () -> retry.getVisibility() == View.VISIBLE);
        server.data().add("programs", programs);
        retry.performClick();
        next(launch, ProgramActivity.class);

        server.setOffline(true);
        LaunchActivity offline = launch();
        View offlineRetry = offline.findViewById(R.id.button_retry);
        TestSupport.idleUntil("retry while offline", () -> offlineRetry.getVisibility() == View.VISIBLE);
        // While offline, the launch also shows the network-down message as a toast.
        assertEquals(app.getString(R.string.error_network_down), ShadowToast.getTextOfLatestToast());
        server.setOffline(false);
        offlineRetry.performClick();
        next(offline, ProgramActivity.class);

        // A token the server refuses sends the launch back to the login screen.
        new DataManager(app).saveAuthToken(new AuthToken("refused"));
        next(launch(), LoginActivity.class);
    }

    @Test
    public void registrationAndLoginReplyRules() {
        Registration.Request request = new Registration.Request(-1).lastName("Park").email("dee@example.com").password("dee-pass-4");
        // A request that lacks a first name reports "firstname" as its invalid parameter. The
        // following lines show an incomplete address reported as "username" and a short password
        // reported as "password".
        assertEquals("firstname", request.getInvalidParam());
        assertNull(request.firstName("Dee").getInvalidParam());
        assertEquals("username", request.email("dee@example").getInvalidParam());
        assertEquals("password", request.email("dee@example.com").password("short").getInvalidParam());

        GsonBuilder gson = new GsonBuilder().registerTypeAdapter(LoginResponse.class, new LoginResponseDeserializer());
        Registration.Response refused = gson.create().fromJson("{'errors':['Taken. Sign in.','Other.']}", Registration.Response.class);
        // Of the errors, only the start of the first one is kept: "Taken. Sign in." becomes
        // "Taken.", and a success reply gives an empty message.
        assertEquals("Taken.", refused.getErrorMessage());
        assertFalse(refused.isSuccess());
        assertEquals("", gson.create().fromJson("{'result':'success'}", Registration.Response.class).getErrorMessage());
        // LoginResponseDeserializer lifts the session, person, theme colour and top media URL out
        // of the data object. The full name joins the first and last names with a space.
        LoginResponse reply = gson.create().fromJson("{'data':{'session':'s1','person':{'firstName':'Ben','lastName':'Ortiz'},"
                + "'theme':{'toolbarColor':'#1565C0'},'media':{'topUrl':'http://h/top.png'}}}", LoginResponse.class);
        assertEquals("s1", reply.getSession());
        assertEquals("Ben Ortiz", reply.getUser().getFullName());
        assertEquals("#1565C0", reply.getToolBarColor());
        assertEquals("http://h/top.png", reply.getHeaderImages().getMediaData().getTopUrl());
    }

    private LaunchActivity launch() {
        return start(LaunchActivity.class, LaunchActivity.createIntent(app));
    }

    private void enterPin(String pin) {
        login.pinButton.performClick();
        // Idling lets the PIN dialog show, so that getLatestDialog can find it.
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.field_pin)).setText(pin);
        dialog.findViewById(R.id.button_pin_submit).performClick();
    }

    private static void signUp(RegistrationActivity form) {
        // The sign-up action lives in the options menu, so the test builds the menu by hand and
        // clicks its first item.
        RoboMenu menu = new RoboMenu(form);
        form.onCreateOptionsMenu(menu);
        ((RoboMenuItem) menu.getItem(0)).click();
    }

    private static String html(WebViewActivity page) {
        WebView web = page.findViewById(R.id.web_view);
        // Runs the looper until the page has passed its HTML to loadDataWithBaseURL.
        TestSupport.idleUntil("the page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup creates, starts and resumes the activity so that its views can be clicked.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent next(Activity activity, Class<? extends Activity> expected) {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it read. getNextStartedActivity
        // consumes each intent, so the same intent cannot be read twice.
        TestSupport.idleUntil(expected.getSimpleName(), () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private static User user(Intent intent) {
        return intent.getParcelableExtra(UserBaseActivity.KEY_USER);
    }

    /** A refused sign-in toasts the failure's message and closes the progress dialog. */
    private static void failed() {
        toast("401 Unauthorized");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static void toast(String text) {
        // Only the latest toast is compared, so an earlier matching toast no longer counts once
        // another toast has replaced it.
        TestSupport.idleUntil(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void type(Activity activity, Object... idsAndTexts) {
        // Arguments alternate between an id and a text, so an odd count runs past the end of the
        // array.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) activity.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    private static String error(Activity activity, int id) {
        // String.valueOf turns a missing error into the text "null".
        return String.valueOf(((EditText) activity.findViewById(id)).getError());
    }
}
