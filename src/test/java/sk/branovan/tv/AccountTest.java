/*
 * Drives the account screens end to end under Robolectric against the test server, covering e-mail
 * and Facebook log-in, registration, skipping the log-in, password reset, the my-account screen,
 * settings and log-out. Each test starts an activity, fills fields, clicks buttons and follows
 * each started activity with the inherited next helper, then checks field errors, toasts, the
 * UserManager singleton and the user records the server holds. The private helpers wrap repeated
 * steps: typing, reading errors, clicking and idling, answering the photo chooser with a generated
 * PNG, querying a server user and downloading an uploaded picture. Tests that upload run the
 * upload on another thread, so they poll with idleUntil instead of a single idle.
 */
package sk.branovan.tv;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import io.telepat.sdk.Telepat;
import sk.branovan.tv.activities.LoginActivity;
import sk.branovan.tv.activities.LoginRegisterActivity;
import sk.branovan.tv.activities.MainActivity;
import sk.branovan.tv.activities.MyAccountActivity;
import sk.branovan.tv.activities.RegisterActivity;
import sk.branovan.tv.activities.ResetPasswordActivity;
import sk.branovan.tv.activities.SplashScreenActivity;
import sk.branovan.tv.activities.TermsAndConditionsActivity;
import sk.branovan.tv.fragments.WallFragment;
import sk.branovan.tv.telepat.PushNotificationsService;
import sk.branovan.tv.utils.UserManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {
    private static final String JANA = "jana@example.com", PASSWORD = "heslo123";

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Returns null when the field shows no error, so a caller can compare it directly with an
     * expected message string.
     */
    private static String error(Activity a, int id) {
        CharSequence error = ((EditText) a.findViewById(id)).getError();
        return error != null ? error.toString() : null;
    }

    private static void click(Activity a, int id) {
        // Idles after the click so that work the click posts to the main looper, such as a started
        // activity or a toast, is finished before the caller asserts.
        a.findViewById(id).performClick();
        idle();
    }

    /** Idles until the upload running on its own thread has been answered (at most about 10 s). */
    private static void idleUntil(BooleanSupplier done) {
        // Checks the condition before each idle, so it returns at once if the answer has already
        // arrived; after ten rounds it gives up without failing, leaving the caller's assertion to
        // report the timeout.
        for (int i = 0; i < 10 && !done.getAsBoolean(); i++) {
            idle();
        }
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Starts the activity the intent resolves to through the manifest (implicit intents too). */
    private static Activity startResolved(Intent intent) throws ClassNotFoundException {
        // Resolving through the package manager lets a link intent with only an action and a data
        // URI find the activity its manifest filter declares.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        // setup() takes the activity through create, start and resume so its views are ready for
        // clicks.
        Activity a = Robolectric.buildActivity(c, intent).setup().get();
        idle();
        return a;
    }

    private static byte[] png() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A real 600 by 400 RGB image encoded as PNG gives the app bytes it can decode and upload,
        // not just an empty stream.
        ImageIO.write(new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** Taps the photo view, picks "gallery" in the chooser and answers the gallery with an image. */
    private static void pickGalleryPhoto(Activity a, int photoView) throws IOException {
        a.findViewById(photoView).performClick();
        // The chooser is an appcompat AlertDialog, so its option list is reached through that
        // class.
        ListView options = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
        // Taking the started-for-result intent both checks that the gallery was asked with
        // ACTION_PICK and keeps the exact intent, which receiveResult needs to match the pending
        // request.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri image = Uri.parse("content://media/external/images/media/7");
        final byte[] png = png();
        // The stream supplier must be registered before the result is delivered, because the app
        // opens the content URI while handling the result.
        shadowOf(a.getContentResolver()).registerInputStreamSupplier(image, () -> new ByteArrayInputStream(png));
        // Delivers RESULT_OK with the content URI as data, as a gallery would when the user picks
        // an image.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
    }

    private static JsonObject serverUser(String username) {
        // Builds the filter {"is": {"username": username}} for the server's object query.
        Map<String, Object> filter = new HashMap<>();
        filter.put("username", username);
        Map<String, Object> is = new HashMap<>();
        is.put("is", filter);
        // Takes the first matching user; a username with no match throws here instead of returning
        // null.
        return server().getObjects("user", null, null, null, is).get(0);
    }

    private static byte[] download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Fails on any status other than 200 before reading, so a missing upload is reported as a
        // wrong status rather than as an empty body.
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop; the buffer is never
            // empty, so 0 is not returned in practice.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static void facebookAccount(String id) throws JSONException {
        // Sets the Facebook account the app will see, identified only by this id; the server's
        // token for it is added separately.
        com.facebook.FacebookSdk.setAccount(new JSONObject().put("id", id), null);
    }

    private static Activity loggedInMain(String email) {
        // With a session already in place, the activity the splash screen opens next is returned
        // as the main screen.
        logIn(email, PASSWORD);
        return next(start(SplashScreenActivity.class));
    }

    // Log in with e-mail

    @Test
    public void logInWithEmailOpensTheMainScreenInAFreshTask() {
        // Without a session, the splash screen leads to the log-in choice screen.
        Activity loginRegister = next(start(SplashScreenActivity.class));
        loginRegister.findViewById(R.id.activity_login_register_email_login_button).performClick();
        Activity login = next(loginRegister);
        assertTrue(login instanceof LoginActivity);

        type(login, R.id.activity_login_email_login_edit_text, JANA);
        type(login, R.id.activity_login_password_login_edit_text, PASSWORD);
        click(login, R.id.activity_login_login_button);

        // The flags are read with peek so the intent stays queued for next to start on the
        // following line.
        int flags = shadowOf(login).peekNextStartedActivity().getFlags();
        assertTrue(next(login) instanceof MainActivity);
        // Masking keeps only the two flags under test, so extra flags do not fail it; for example
        // NEW_TASK | CLEAR_TASK | NO_ANIMATION masks down to NEW_TASK | CLEAR_TASK.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                flags & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // The log-in screen finishes itself, so back does not return to it from the main screen.
        assertTrue(login.isFinishing());
        UserManager user = UserManager.getInstance();
        assertTrue(user.isUserLoggedIn());
        assertEquals(UserManager.LoginType.EMAIL, user.getLoginType());
        assertEquals("Jana Nováková", user.getName());
        assertEquals(150, user.getPoints());
    }

    @Test
    public void logInFormChecksStopAtTheFirstBadFieldAndWrongCredentialsToast() {
        Activity login = start(LoginActivity.class);
        int email = R.id.activity_login_email_login_edit_text, password = R.id.activity_login_password_login_edit_text;

        // Each click shows only the error of the first bad field in order: e-mail empty, then
        // e-mail malformed, then password empty.
        click(login, R.id.activity_login_login_button);
        assertEquals(string(R.string.activity_login_email_login_required_text), error(login, email));

        type(login, email, "jana@example");
        click(login, R.id.activity_login_login_button);
        assertEquals(string(R.string.activity_login_email_login_invalid_text), error(login, email));

        type(login, email, JANA);
        click(login, R.id.activity_login_login_button);
        assertEquals(string(R.string.activity_login_password_login_required_text), error(login, password));
        // No toast yet shows that the form checks stopped the request before it reached the
        // server.
        assertNull(lastToast());

        // A wrong password passes every form check, so the server's refusal is what produces the
        // toast.
        type(login, password, "zle-heslo");
        click(login, R.id.activity_login_login_button);
        assertEquals(string(R.string.activity_login_register_telepat_failed_to_login), lastToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(UserManager.getInstance().isUserLoggedIn());
    }

    // Register

    @Test
    public void registerUploadsTheGalleryPhotoAndStoresItsUrlOnTheNewUser() throws Exception {
        Activity login = start(LoginActivity.class);
        click(login, R.id.activity_login_sign_up_login_text_view);
        Intent toRegister = shadowOf(login).peekNextStartedActivityForResult().intent;
        Activity register = next(login);
        assertTrue(register instanceof RegisterActivity);

        pickGalleryPhoto(register, R.id.activity_register_select_photo_register_image_view);
        // The placeholder is hidden once a picked photo is shown in its place.
        assertFalse(shown(register, R.id.activity_register_select_photo_register_placeholder_image_view));
        type(register, R.id.activity_register_first_name_register_edit_text, "Eva");
        type(register, R.id.activity_register_last_name_register_edit_text, "Horváthová");
        type(register, R.id.activity_register_email_register_edit_text, "eva@example.com");
        type(register, R.id.activity_register_password_register_edit_text, "tajne123");
        type(register, R.id.activity_register_retyped_password_register_edit_text, "tajne123");
        click(register, R.id.activity_register_register_button);
        // Registration uploads the photo on its own thread, so a single idle may end before the
        // confirmation dialog exists.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog created = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string(R.string.activity_register_user_created_check_email_alert_dialog_text),
                shadowOf(created).getMessage().toString());
        JsonObject eva = serverUser("eva@example.com");
        assertEquals("Eva Horváthová", eva.get("name").getAsString());
        assertEquals("Horváthová", eva.get("last_name").getAsString());
        String picture = eva.get("picture").getAsString();
        // The stored picture URL points into the test server's bucket, and downloading it proves
        // the upload's bytes were kept there.
        assertTrue(picture.startsWith(TestApp.server.bucketUrl()));
        assertTrue(download(picture).length > 0);

        // The neutral button is what closes the confirmation and finishes the register screen.
        created.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(register.isFinishing());
        // Robolectric does not pass results between activities on its own, so the register
        // screen's result code and intent are delivered to the log-in screen by hand; the log-in
        // screen then fills in the new e-mail.
        shadowOf(login).receiveResult(toRegister, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertEquals("eva@example.com", ((EditText) login.findViewById(R.id.activity_login_email_login_edit_text)).getText().toString());
    }

    @Test
    public void registerFormChecksRunInOrderThenAUsedEmailIsRefusedAndTermsOpen() {
        Activity register = start(RegisterActivity.class);
        // The arrays run in parallel: at step i the click must show errors[i] on fields[i], and
        // then input[i] is typed there. For example step 2 shows the required error on the e-mail
        // field and types a value without an at sign, and step 3 shows the invalid error on the
        // same field and types a valid address.
        int[] fields = {R.id.activity_register_first_name_register_edit_text, R.id.activity_register_last_name_register_edit_text,
                R.id.activity_register_email_register_edit_text, R.id.activity_register_email_register_edit_text,
                R.id.activity_register_password_register_edit_text, R.id.activity_register_retyped_password_register_edit_text,
                R.id.activity_register_retyped_password_register_edit_text};
        // What each step types into its field before the next click, and the error that click gave.
        String[] input = {"Jana", "Nováková", "jana.example.com", JANA, PASSWORD, "heslo12", PASSWORD};
        int[] errors = {R.string.activity_register_first_name_register_required_text,
                R.string.activity_register_last_name_register_required_text,
                R.string.activity_register_email_register_required_text,
                R.string.activity_register_email_register_invalid_text,
                R.string.activity_register_password_register_required_text,
                R.string.activity_register_retyped_password_register_required_text,
                R.string.activity_register_passwords_dont_match_register_error_text};
        // Seven steps cover every check once; the retyped field appears twice, first empty and
        // then with a value that does not match.
        for (int i = 0; i < fields.length; i++) {
            click(register, R.id.activity_register_register_button);
            assertEquals(string(errors[i]), error(register, fields[i]));
            type(register, fields[i], input[i]);
        }
        // With every field now valid, the request reaches the server, which refuses it because
        // JANA is already a registered user.
        click(register, R.id.activity_register_register_button);
        assertEquals(string(R.string.activity_register_telepat_user_already_exists), lastToast());
        assertFalse(register.isFinishing());

        click(register, R.id.activity_register_terms_conditions_register_text_view);
        assertTrue(next(register) instanceof TermsAndConditionsActivity);
    }

    // Log in with Facebook

    @Test
    public void facebookLogInOpensTheMainScreenAsAFacebookUser() throws Exception {
        facebookAccount("eva");
        // Registers the token, the Facebook id 100003, the name and the e-mail with the server, so
        // the log-in can be accepted and the user created from these values.
        server().addFacebookAccount("fb-token-eva", "100003", "Eva Horváthová", "eva@example.com");
        Activity loginRegister = next(start(SplashScreenActivity.class));
        click(loginRegister, R.id.activity_login_register_facebook_login_button);

        // A successful Facebook log-in goes straight to the main screen and finishes the choice
        // screen.
        assertTrue(next(loginRegister) instanceof MainActivity);
        assertTrue(loginRegister.isFinishing());
        UserManager user = UserManager.getInstance();
        assertEquals(UserManager.LoginType.FACEBOOK, user.getLoginType());
        assertEquals("Eva Horváthová", user.getName());
        assertEquals("100003", user.getFid());
        // Facebook users have no password to change.
        assertFalse(shown(start(MyAccountActivity.class), R.id.change_password_container));
    }

    @Test
    public void aCancelledOrRefusedFacebookLogInGivesTheButtonsBack() throws Exception {
        Activity loginRegister = next(start(SplashScreenActivity.class));
        int progress = R.id.login_loading_indicator, facebook = R.id.activity_login_register_facebook_login_button;

        // performClick without idle lets the test see the state while the log-in is still pending.
        loginRegister.findViewById(facebook).performClick();
        assertTrue(shown(loginRegister, progress));
        // While a log-in is pending the skip container has no click listener, so the guest path
        // cannot start at the same time.
        assertFalse(loginRegister.findViewById(R.id.activity_login_register_skip_login_container).hasOnClickListeners());
        // The first attempt has no Facebook account set; after idling the progress indicator is
        // hidden again.
        idle();
        assertFalse(shown(loginRegister, progress));

        // Facebook knows the account but the server does not accept its token.
        facebookAccount("nobody");
        click(loginRegister, facebook);
        // The refusal gives the same toast as a failed e-mail log-in, restores the skip listener
        // and starts no activity.
        assertEquals(string(R.string.activity_login_register_telepat_failed_to_login), lastToast());
        assertFalse(shown(loginRegister, progress));
        assertTrue(loginRegister.findViewById(R.id.activity_login_register_skip_login_container).hasOnClickListeners());
        assertNull(shadowOf(loginRegister).getNextStartedActivity());
        assertFalse(UserManager.getInstance().isUserLoggedIn());
    }

    // Skip the log-in

    @Test
    public void skipOpensTheMainScreenAsAGuestWhomTheDrawerSendsToLogIn() {
        Activity loginRegister = next(start(SplashScreenActivity.class));
        click(loginRegister, R.id.activity_login_register_skip_login_container);
        // Same mask check as the e-mail log-in: the main screen replaces the whole task.
        int flags = shadowOf(loginRegister).peekNextStartedActivity().getFlags();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                flags & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        Activity main = next(loginRegister);
        assertTrue(main instanceof MainActivity);
        assertTrue(loginRegister.isFinishing());
        assertFalse(UserManager.getInstance().isUserLoggedIn());

        // The settings item can be clicked, but a guest only gets the toast and the wall fragment
        // stays in the container.
        assertTrue(clickDrawerItem(main, string(R.string.navigation_drawer_settings)));
        assertEquals(string(R.string.you_need_to_log_in_first), lastToast());
        assertTrue(((MainActivity) main).getSupportFragmentManager().findFragmentById(R.id.container) instanceof WallFragment);

        // A guest's drawer has no log-out item to click, only log-in, which leads back to the
        // log-in choice screen and finishes the main screen.
        assertFalse(clickDrawerItem(main, string(R.string.navigation_drawer_log_out)));
        assertTrue(clickDrawerItem(main, string(R.string.navigation_drawer_log_in)));
        assertTrue(next(main) instanceof LoginRegisterActivity);
        assertTrue(main.isFinishing());
    }

    // Reset the password

    @Test
    public void resetLinkSetsTheNewPasswordAndTheFilledInLogInUsesIt() throws Exception {
        Activity login = start(LoginActivity.class);
        click(login, R.id.activity_login_forgot_password_login_text_view);
        Activity request = next(login);
        assertTrue(request instanceof ResetPasswordActivity);
        type(request, R.id.activity_reset_password_email_edit_text, "peter@example.com");
        click(request, R.id.activity_reset_password_done_button);
        // The toast asks the user to verify their e-mail; the request screen finishes after it.
        assertEquals(string(R.string.activity_reset_password_telepat_verify_email), lastToast());
        assertTrue(request.isFinishing());

        // The server keeps the reset link it last mailed; resolving it through the manifest opens
        // the reset screen in its set-a-new-password mode.
        Activity reset = startResolved(new Intent(Intent.ACTION_VIEW, Uri.parse(server().getLastPasswordResetLink())));
        assertTrue(reset instanceof ResetPasswordActivity);
        // In this mode the e-mail field is hidden and only the two password fields are used.
        assertFalse(shown(reset, R.id.activity_reset_password_email_edit_text));
        type(reset, R.id.activity_reset_password_password_edit_text, "nove-heslo");
        type(reset, R.id.activity_reset_password_retyped_password_edit_text, "nove-heslo");
        click(reset, R.id.activity_reset_password_done_button);
        assertEquals(string(R.string.activity_reset_password_telepat_password_reset_successfully), lastToast());

        // The reset screen started a log-in screen with the e-mail already filled in, and the
        // click below succeeds with no field typed.
        Activity filledIn = startResolved(shadowOf(reset).getNextStartedActivity());
        assertTrue(filledIn instanceof LoginActivity);
        assertEquals("peter@example.com", ((EditText) filledIn.findViewById(R.id.activity_login_email_login_edit_text)).getText().toString());
        click(filledIn, R.id.activity_login_login_button);
        assertTrue(next(filledIn) instanceof MainActivity);
        assertEquals("Peter Kováč", UserManager.getInstance().getName());
    }

    @Test
    public void resetPasswordChecksItsFieldsAndReportsAnUnknownEmailOrABadLink() throws Exception {
        Activity request = start(ResetPasswordActivity.class);
        int email = R.id.activity_reset_password_email_edit_text, done = R.id.activity_reset_password_done_button;
        click(request, done);
        assertEquals(string(R.string.activity_reset_password_email_required_text), error(request, email));
        // A value without an at sign fails the format check.
        type(request, email, "peter");
        click(request, done);
        assertEquals(string(R.string.activity_reset_password_email_invalid_text), error(request, email));
        type(request, email, "nikto@example.com");
        click(request, done);
        // A well-formed address the server does not know gives the not-found toast and keeps the
        // screen open.
        assertEquals(string(R.string.activity_reset_password_telepat_user_not_found), lastToast());
        assertFalse(request.isFinishing());

        // A hand-made link of the reset form, carrying a token the server does not accept.
        Activity reset = startResolved(new Intent(Intent.ACTION_VIEW,
                Uri.parse("branovan://sk.branovan.tv/reset-password?token=stary&user_id=8f14e45f-ceea-467f-a0e6-7c3b2a1d0e02")));
        int password = R.id.activity_reset_password_password_edit_text, retyped = R.id.activity_reset_password_retyped_password_edit_text;
        // The new-password fields are checked in order: empty password, then empty retyped
        // password, then a mismatch, each shown on its own field.
        click(reset, done);
        assertEquals(string(R.string.activity_reset_password_password_required_text), error(reset, password));
        type(reset, password, "nove-heslo");
        click(reset, done);
        assertEquals(string(R.string.activity_reset_password_retyped_password_required_text), error(reset, retyped));
        type(reset, retyped, "ine-heslo");
        click(reset, done);
        assertEquals(string(R.string.activity_reset_password_passwords_dont_match_error_text), error(reset, retyped));
        type(reset, retyped, "nove-heslo");
        click(reset, done);
        // Only the end of the toast is compared, since the server's message is appended to the
        // app's text; the reset screen finishes even after this failure.
        assertTrue(lastToast().endsWith("Invalid or expired token"));
        assertTrue(reset.isFinishing());
        logIn("peter@example.com", PASSWORD); // the old password still works
    }

    // My account

    @Test
    public void myAccountSavesNamesAndPhotoOnTheUserAndRequestsThePasswordMail() throws Exception {
        logIn(JANA, PASSWORD);
        Activity account = start(MyAccountActivity.class);
        // The screen starts filled from the logged-in user: first name in an editable field,
        // e-mail in a plain TextView.
        assertEquals("Jana", ((EditText) account.findViewById(R.id.user_first_name)).getText().toString());
        assertEquals(JANA, ((TextView) account.findViewById(R.id.user_email)).getText().toString());

        type(account, R.id.user_first_name, "Janka");
        type(account, R.id.user_last_name, "Nová");
        pickGalleryPhoto(account, R.id.user_new_image);
        assertFalse(shown(account, R.id.user_image_placeholder));
        click(account, R.id.done);
        // Saving uploads the photo on its own thread, so the test polls until the success toast
        // appears.
        idleUntil(() -> string(R.string.information_updated).equals(lastToast()));

        assertEquals(string(R.string.information_updated), lastToast());
        JsonObject jana = serverUser(JANA);
        assertEquals("Janka", jana.get("first_name").getAsString());
        assertEquals("Nová", jana.get("last_name").getAsString());
        String picture = jana.get("picture").getAsString();
        assertTrue(picture.startsWith(TestApp.server.bucketUrl()));
        assertTrue(download(picture).length > 0);
        // The local user is updated too: the name joins the new first and last name, and the
        // avatar is the uploaded picture's URL.
        assertEquals("Janka Nová", UserManager.getInstance().getName());
        assertEquals(Uri.parse(picture), UserManager.getInstance().getAvatar());

        // For an e-mail user this container requests the password mail instead of opening a form.
        click(account, R.id.change_password_container);
        assertEquals(string(R.string.activity_reset_password_telepat_verify_email), lastToast());
        // The mailed link leads to a log-in filled in with this user's e-mail.
        Activity reset = startResolved(new Intent(Intent.ACTION_VIEW, Uri.parse(server().getLastPasswordResetLink())));
        type(reset, R.id.activity_reset_password_password_edit_text, "nove-heslo");
        type(reset, R.id.activity_reset_password_retyped_password_edit_text, "nove-heslo");
        click(reset, R.id.activity_reset_password_done_button);
        Activity filledIn = startResolved(shadowOf(reset).getNextStartedActivity());
        assertEquals(JANA, ((EditText) filledIn.findViewById(R.id.activity_login_email_login_edit_text)).getText().toString());
    }

    // Settings

    @Test
    public void settingsLinkFacebookSwitchNotificationsAndOpenMyAccount() throws Exception {
        // Creates a separate e-mail user on the server so the linking below does not change an
        // account the other tests rely on.
        Map<String, Object> eva = new HashMap<>();
        eva.put("username", "eva@example.com");
        eva.put("email", "eva@example.com");
        eva.put("password", PASSWORD);
        eva.put("name", "Eva Horváthová");
        server().createUser(eva);
        Activity main = loggedInMain("eva@example.com");
        assertTrue(clickDrawerItem(main, string(R.string.navigation_drawer_settings)));
        // Before linking, settings show only the link option.
        assertTrue(shown(main, R.id.link_facebook_account_container));
        assertFalse(shown(main, R.id.facebook_account_linked_container));

        facebookAccount("eva");
        server().addFacebookAccount("fb-token-eva", "100003", "Eva Horváthová", "eva@example.com");
        click(main, R.id.link_facebook_account_container);
        assertEquals(string(R.string.link_account_success), lastToast());
        // Linking stores the Facebook id on the server's user record and switches the screen to
        // the linked view showing that id.
        assertEquals("100003", serverUser("eva@example.com").get("fid").getAsString());
        assertTrue(shown(main, R.id.facebook_account_linked_container));
        assertFalse(shown(main, R.id.link_facebook_account_container));
        assertEquals(string(R.string.user_fid_prefix) + " 100003", ((TextView) main.findViewById(R.id.user_fid)).getText().toString());

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices();
        // The first toggle turns notifications off and stops the push service; the second turns
        // them back on and starts it again.
        click(main, R.id.general_notifications_switch);
        assertEquals(PushNotificationsService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(UserManager.getInstance().isGeneralPushNotificationsOn());
        click(main, R.id.general_notifications_switch);
        assertEquals(PushNotificationsService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(UserManager.getInstance().isGeneralPushNotificationsOn());

        click(main, R.id.my_account_container);
        assertTrue(next(main) instanceof MyAccountActivity);
    }

    @Test
    public void linkingAFacebookAccountThatAnotherUserHasShowsItsMessage() throws Exception {
        // Blanks Peter's stored Facebook id so the check at the end can tell that the failed link
        // changed nothing.
        server().updateObject("user", "8f14e45f-ceea-467f-a0e6-7c3b2a1d0e02", "fid", "");
        Activity main = loggedInMain("peter@example.com");
        clickDrawerItem(main, string(R.string.navigation_drawer_settings));

        // Uses the Facebook account the test server gives to Jana, so linking it to Peter is
        // refused.
        facebookAccount("jana");
        click(main, R.id.link_facebook_account_container);
        assertEquals(string(R.string.link_facebook_account_already_exists), lastToast());
        assertTrue(shown(main, R.id.link_facebook_account_container));
        assertEquals("", serverUser("peter@example.com").get("fid").getAsString());
    }

    // Log out

    @Test
    public void logOutReturnsToTheHomeWallAsAGuest() {
        Activity main = loggedInMain(JANA);
        assertTrue(clickDrawerItem(main, string(R.string.navigation_drawer_settings)));
        assertTrue(clickDrawerItem(main, string(R.string.navigation_drawer_log_out)));

        assertFalse(UserManager.getInstance().isUserLoggedIn());
        assertNull(Telepat.getInstance().getLoggedInUserInfo());
        // Logging out leaves one back stack entry with the wall fragment in the container and
        // hides the points view.
        assertEquals(1, ((MainActivity) main).getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(((MainActivity) main).getSupportFragmentManager().findFragmentById(R.id.container) instanceof WallFragment);
        assertFalse(shown(main, R.id.user_points_container));
        // After log-out the drawer behaves as for a guest: no log-out item, and settings only show
        // the log-in toast.
        assertFalse(clickDrawerItem(main, string(R.string.navigation_drawer_log_out)));
        assertTrue(clickDrawerItem(main, string(R.string.navigation_drawer_settings)));
        assertEquals(string(R.string.you_need_to_log_in_first), lastToast());
    }
}
