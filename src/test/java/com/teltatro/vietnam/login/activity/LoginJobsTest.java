/*
 * Runs the login flows through the app's screens against the backend at API and checks the session
 * that AppPreferences holds afterwards. Each test starts from a fresh install. Accounts, messages,
 * token expiry and mailed reset codes are set up by calling backend routes directly, so the app
 * sees them as if they came from another device. Form helpers clear and type into the fields, and
 * clickForToast returns the toast a click produces. Screens are reached with AppHarness.next, so
 * each step needs the click before it to have opened a new activity.
 */
package com.teltatro.vietnam.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.teltatro.vietnam.AppHarness;
import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.EditTextWithBar;
import com.teltatro.vietnam.home.activity.HomeActivity;
import com.teltatro.vietnam.login.receiver.TokenReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;

import app.config2.AppPreferences;
import app.util.NetworkUtil;

/**
 * The login jobs from the launcher: launch routing, pre-login, sign up, log in with token expiry,
 * password reset; then the error paths and token rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * Base address that every direct backend call here is built on.
     */
    private static final String API = "http://api2.app.example";

    /**
     * Runs before each test, so no session, account screen or receiver state carries over between
     * tests.
     */
    @Before
    public void freshInstall() throws Exception {
        AppHarness.freshInstall();
        AppHarness.installReceivers();
    }

    @Test
    public void launchRoutesToPreLoginHomeOrLogin() throws Exception {
        Activity first = AppHarness.launch();
        assertEquals(PreLoginActivity.class, first.getClass());
        // Starting from pre-login stores a session, which the next launch below picks up.
        AppHarness.click(first, R.id.start_btn);
        AppHarness.next(first);

        // A stored session logs in by itself; a token-expired restart ends at login even so.
        assertEquals(HomeActivity.class, AppHarness.launch().getClass());
        // RESTART_FORCED marks the restart as caused by token expiry, which is why the login
        // screen also shows the expired-token toast.
        Intent restart = new Intent(RuntimeEnvironment.getApplication(), PreloadActivity.class)
                .putExtra(TokenReceiver.RESTART_TYPE, TokenReceiver.RESTART_FORCED);
        Activity login = AppHarness.next(AppHarness.open(restart));
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals(login.getString(R.string.login_err_token_expired), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void preLoginOpensLoginOrStartsAsGuest() throws Exception {
        Activity preLogin = AppHarness.launch();
        AppHarness.click(preLogin, R.id.login_btn);
        assertEquals(LoginActivity.class, AppHarness.next(preLogin).getClass());

        // The same pre-login activity is reused after login was opened; start this time makes a
        // guest session with a non-empty token.
        AppHarness.click(preLogin, R.id.start_btn);
        Activity home = AppHarness.next(preLogin);
        assertEquals(HomeActivity.class, home.getClass());
        AppPreferences prefs = AppPreferences.getInstance(home);
        assertTrue(prefs.getSessionIsGuest());
        assertTrue(prefs.getSessionToken().length() > 0);
    }

    @Test
    public void signUpTurnsTheGuestIntoAnAccountAndOpensHome() throws Exception {
        Activity home = guestHome();
        // Kept so the test can check that sign-up keeps the guest's user id instead of making a
        // new one.
        String guestUid = AppPreferences.getInstance(home).getSessionUserId();
        Activity signUp = signUpScreen(home);
        fill(signUp, "login.ann@mail.example", "secret12", "secret12", "Ann");
        AppHarness.click(signUp, R.id.sign_up);

        Activity home2 = AppHarness.next(signUp);
        assertEquals(HomeActivity.class, home2.getClass());
        assertTrue(AppHarness.texts(home2).contains("Ann"));
        AppPreferences prefs = AppPreferences.getInstance(home2);
        assertFalse(prefs.getSessionIsGuest());
        assertEquals(guestUid, prefs.getSessionUserId());
        // A reply code of "0" is what a successful login returns; the password-reset test below
        // expects "105" for a refused one.
        assertTrue(login("login.ann@mail.example", "secret12").contains("\"code\":\"0\""));
    }

    @Test
    public void logInOpensHomeAndAnExpiredTokenReturnsToLogin() throws Exception {
        String uid = account("login.bob@mail.example", "secret12", "Bob");
        // Gives the account one message, so an unread count of 1 shows the home screen has synced
        // with the server.
        AppHarness.call(API + "/backend/message", "user_id", uid, "title", "Hi", "html", "Welcome");
        Activity login = loginScreen();
        fill(login, "login.bob@mail.example", "secret12");
        AppHarness.click(login, R.id.login_btn);
        Activity home = AppHarness.next(login);
        assertEquals(HomeActivity.class, home.getClass());
        assertTrue(AppHarness.texts(home).contains("Bob"));
        AppPreferences prefs = AppPreferences.getInstance(home);
        assertEquals(uid, prefs.getSessionUserId());

        // The server ends the token; opening the new message checks it and sends the user to login.
        assertTrue(AppHarness.runUntil(() -> prefs.getMessageUnreadCount() == 1, 5000));
        AppHarness.call(API + "/backend/expire_token", "uid", uid);
        AppHarness.click(home, R.id.message_btn);
        // Two activities open in turn from the message button before the screen that ends at
        // login.
        Activity preload = AppHarness.next(AppHarness.next(home));
        assertEquals(LoginActivity.class, AppHarness.next(preload).getClass());
        // Sending the user to login also clears the stored token.
        assertNull(prefs.getSessionToken());
    }

    @Test
    public void passwordResetByMailedCodeLogsInWithTheNewPassword() throws Exception {
        account("login.cy@mail.example", "oldpass12", "Cy");
        Activity login = loginScreen();
        AppHarness.click(login, R.id.forget_pwd);
        Activity one = AppHarness.next(login);
        ((EditText) one.findViewById(R.id.email)).setText("login.cy@mail.example");
        AppHarness.click(one, R.id.send_btn);
        Activity two = AppHarness.next(one);
        assertEquals(ForgetPwdTwoActivity.class, two.getClass());

        // The code read from the outbox is typed together with the same new password in both
        // password fields.
        fillReset(two, mailedCode("login.cy@mail.example"), "newpass12");
        AppHarness.click(two, R.id.ok_btn);
        Activity home = AppHarness.next(two);
        assertEquals(HomeActivity.class, home.getClass());
        // The stored password is replaced by the new one, and the old one is then refused with
        // code 105.
        assertEquals("newpass12", AppPreferences.getInstance(home).getSessionPwd());
        assertTrue(login("login.cy@mail.example", "oldpass12").contains("\"code\":\"105\""));
    }

    @Test
    public void loginShowsWhyItFails() throws Exception {
        account("login.dee@mail.example", "secret12", "Dee");
        Activity login = loginScreen();
        // The causes are checked in this order: a malformed address, a 5-character password, an
        // unknown address, then a wrong password for a real account.
        assertEquals(login.getString(R.string.err_email_invalid), submit(login, "login.dee@mail", "secret12"));
        assertEquals(login.getString(R.string.login_err_pwd_short), submit(login, "login.dee@mail.example", "12345"));
        assertEquals(login.getString(R.string.login_err_email_not_exist), submit(login, "login.nobody@mail.example", "secret12"));
        assertEquals(login.getString(R.string.login_err_login_failed), submit(login, "login.dee@mail.example", "secret13"));
        // The backend can't be reached: the request gets no reply.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
        }
        try {
            assertEquals(login.getString(R.string.common_network_error), submit(login, "login.dee@mail.example", "secret12"));
        } finally {
            // In finally, so this runs even when the network-error assertion fails.
            AppHarness.backend();
        }
        // None of the failed attempts stored a token, and the login screen stays open.
        assertNull(AppPreferences.getInstance(login).getSessionToken());
        assertFalse(login.isFinishing());
    }

    @Test
    public void signUpRefusesMismatchedPasswordsAndATakenEmail() throws Exception {
        account("login.eve@mail.example", "secret12", "Eve");
        Activity home = guestHome();
        Activity signUp = signUpScreen(home);
        // The sign-up title and the masked password field are checked before any input.
        assertEquals(signUp.getString(R.string.dosignup), ((TextView) signUp.findViewById(R.id.header_bar).findViewById(R.id.title)).getText().toString());
        assertTrue(((EditText) signUp.findViewById(R.id.pwd).findViewById(R.id.input_edit)).getTransformationMethod() instanceof PasswordTransformationMethod);
        fill(signUp, "login.eve2@mail.example", "secret12", "secret21", "Eve");
        // Each refusal is read from its own toast; clickForToast compares toast counts, so the
        // second call cannot return the first message.
        assertEquals(signUp.getString(R.string.login_err_pwd_not_same), clickForToast(signUp, R.id.sign_up));
        fill(signUp, "login.eve@mail.example", "secret12", "secret12", "Eve");
        assertEquals(signUp.getString(R.string.login_err_has_registered), clickForToast(signUp, R.id.sign_up));
        // Refused sign-ups leave the session a guest.
        assertTrue(AppPreferences.getInstance(signUp).getSessionIsGuest());
        assertFalse(signUp.isFinishing());
    }

    @Test
    public void resetRefusesAnUnknownEmailAndAWrongCode() throws Exception {
        account("login.fay@mail.example", "oldpass12", "Fay");
        Activity login = loginScreen();
        AppHarness.click(login, R.id.forget_pwd);
        Activity one = AppHarness.next(login);
        ((EditText) one.findViewById(R.id.email)).setText("login.nobody@mail.example");
        assertEquals(one.getString(R.string.login_err_email_not_exist), clickForToast(one, R.id.send_btn));
        ((EditText) one.findViewById(R.id.email)).setText("login.fay@mail.example");
        AppHarness.click(one, R.id.send_btn);
        Activity two = AppHarness.next(one);

        String code = mailedCode("login.fay@mail.example");
        // Only the sixth digit is changed, raised by one and wrapped by % 10, so a code ending in
        // 4 is sent ending in 5 and one ending in 9 ends in 0; the result is always a wrong
        // six-digit code.
        fillReset(two, code.substring(0, 5) + (char) ('0' + (code.charAt(5) - '0' + 1) % 10), "newpass12");
        assertEquals(two.getString(R.string.login_err_invalid_code), clickForToast(two, R.id.ok_btn));
        assertFalse(two.isFinishing());
        // The wrong code leaves the old password working.
        assertTrue(login("login.fay@mail.example", "oldpass12").contains("\"code\":\"0\""));
    }

    @Test
    public void storedLoginThatNoLongerWorksAndOldAuthReturnToLogin() throws Exception {
        // A session stored before the password was reset on another device: the auto login of
        // the launch is refused and the token check sends the user to login.
        String uid = account("login.gus@mail.example", "oldpass12", "Gus");
        // A session is stored with a token the server never issued, as the launch will find it.
        AppPreferences prefs = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        prefs.updateSession("login.gus@mail.example", "oldpass12", "stale-token");
        prefs.setSessionUserId(uid);
        // The password is reset through the API, so the stored password no longer logs in.
        AppHarness.call(API + "/v1/passport/forget_password", "email", "login.gus@mail.example");
        AppHarness.call(API + "/v1/passport/reset_password", "email", "login.gus@mail.example",
                "code", mailedCode("login.gus@mail.example"), "new", "newpass12");
        Activity screen = AppHarness.start();
        // A fast server: the refusal comes back before the splash time is up (the clock stands
        // still while it is awaited), and then the splash time passes.
        for (int i = 0; i < 500 && prefs.getSessionToken() != null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Moves the paused clock 600 ms past the splash wait, so the launch screen can hand on to
        // the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        while (!(screen instanceof LoginActivity)) {
            screen = AppHarness.next(screen);
        }
        assertNull(prefs.getSessionToken());

        // Auth pulled 15 days ago or more, or later than the clock, counts as expired.
        long day = 24 * 60 * 60 * 1000L;
        // 14 days ago is still valid, a time one day ahead of the clock counts as expired, and 15
        // days ago counts as expired.
        prefs.setUserPullAuthMillis(System.currentTimeMillis() - 14 * day);
        assertFalse(NetworkUtil.invalidateIfExpired(screen));
        prefs.setUserPullAuthMillis(System.currentTimeMillis() + day);
        assertTrue(NetworkUtil.invalidateIfExpired(screen));
        prefs.setUserPullAuthMillis(System.currentTimeMillis() - 15 * day);
        assertTrue(NetworkUtil.invalidateIfExpired(screen));
        // An expired auth opens PreloadActivity from the given screen.
        assertEquals(PreloadActivity.class, AppHarness.next(screen).getClass());
    }

    /** Makes an account on the backend stand-in, as another device would; returns its uid. */
    private static String account(String email, String password, String name) throws Exception {
        // The regex keeps only the digits after "uid":"; a reply with no such field would be
        // returned whole.
        String reply = AppHarness.call(API + "/v2/passport/register", "email", email, "password", password, "name", name);
        return reply.replaceAll("(?s).*\"uid\":\"(\\d+)\".*", "$1");
    }

    private static String login(String email, String password) throws Exception {
        // Returns the raw reply, so callers look for the reply code in its text.
        return AppHarness.call(API + "/v2/passport/login", "email", email, "password", password);
    }

    /** The reset code last mailed to the address, read from the backend stand-in's outbox. */
    private static String mailedCode(String email) throws Exception {
        String mail = AppHarness.call(API + "/backend/outbox", "email", email);
        // Keeps exactly six digits after "code":"; mail without such a code is returned unchanged.
        return mail.replaceAll("(?s).*\"code\":\"(\\d{6})\".*", "$1");
    }

    private static Activity guestHome() throws Exception {
        // Start on pre-login makes a guest session and opens home.
        Activity preLogin = AppHarness.launch();
        AppHarness.click(preLogin, R.id.start_btn);
        return AppHarness.next(preLogin);
    }

    private static Activity signUpScreen(Activity home) {
        // Sign-up is reached from home's profile tab.
        AppHarness.click(home, R.id.home_tab_profile);
        AppHarness.click(home, R.id.signup);
        return AppHarness.next(home);
    }

    private static Activity loginScreen() throws Exception {
        // Opens the login screen from pre-login's login button on a fresh launch.
        Activity preLogin = AppHarness.launch();
        AppHarness.click(preLogin, R.id.login_btn);
        return AppHarness.next(preLogin);
    }

    /** Types into the screen's email, password and (sign up) confirmation and nickname fields. */
    private static void fill(Activity screen, String email, String password, String... more) {
        type(screen, R.id.email, email);
        type(screen, R.id.pwd, password);
        // The extras must be none or both; one extra alone would index past the end of more.
        if (more.length > 0) {
            type(screen, R.id.pwd_confirm, more[0]);
            type(screen, R.id.nickname, more[1]);
        }
    }

    private static void fillReset(Activity two, String code, String password) {
        type(two, R.id.code, code);
        type(two, R.id.pwd, password);
        // The same new password goes into both password fields, so only the code can make the
        // reset fail.
        type(two, R.id.confirm_pwd, password);
    }

    /**
     * Clears the field first because submit and fill reuse one screen for several attempts.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditTextWithBar) screen.findViewById(id)).clearText();
        ((EditTextWithBar) screen.findViewById(id)).setContent(text);
    }

    private static String submit(Activity login, String email, String password) {
        // Only the email and password fields are filled, as the login screen needs.
        fill(login, email, password);
        return clickForToast(login, R.id.login_btn);
    }

    /** Clicks and returns the message the next toast shows. */
    private static String clickForToast(Activity screen, int id) {
        // The count before the click lets the wait below ignore toasts left from earlier attempts.
        int shown = ShadowToast.shownToastCount();
        AppHarness.click(screen, id);
        // Waits up to 10 s, since some refusals come back from the server.
        assertTrue(AppHarness.runUntil(() -> ShadowToast.shownToastCount() > shown, 10000));
        return ShadowToast.getTextOfLatestToast();
    }
}
