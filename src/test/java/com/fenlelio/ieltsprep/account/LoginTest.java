/*
 * Drives the login screen against the fake server held by the rule. Each test types credentials,
 * then asserts the text shown or the screen that opens next. Empty fields must be refused with
 * both messages. A wrong password must show the server's message, and the right one must then
 * reach HomeActivity. An account that signed up but never entered its code must land on
 * EmailVerifyWithOtpActivity.
 */
package com.fenlelio.ieltsprep.account;

import static app.Screens.click;
import static app.Screens.expect;
import static app.Screens.launch;
import static app.Screens.next;
import static app.Screens.type;

import android.app.Activity;

import app.ServerRule;
import app.Screens;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.EmailVerifyWithOtpActivity;
import com.fenlelio.ieltsprep.activity.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Email login from the login screen, and logout from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public final ServerRule host = new ServerRule();

    /**
     * Creates an account through home and then logs it out, so Lotus2024 is the password the
     * wrong-password test later succeeds with.
     */
    private Activity loggedOut() throws Exception {
        return Screens.logOut(Screens.home(host.server, "Ravi Kumar", "ravi@example.com", "Lotus2024"));
    }

    /**
     * Fills both fields before each click. A second call on the same login screen therefore
     * overwrites the first attempt's text, so a test can retry without relaunching.
     */
    private static void logIn(Activity login, String email, String password) {
        type(login, R.id.editEmail, email);
        type(login, R.id.editPassword, password);
        click(login, R.id.btnLogin);
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyCall() throws Exception {
        Activity login = loggedOut();
        // Clicking with both fields untouched must raise both messages at once, not only the first
        // one.
        click(login, R.id.btnLogin);
        expect(login, "Email can't be empty");
        expect(login, "Password can't be empty");
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndTheRightOneOpensHome() throws Exception {
        Activity login = loggedOut();
        logIn(login, "ravi@example.com", "Wrong999");
        expect(login, "The e-mail address or password is incorrect.");

        logIn(login, "ravi@example.com", "Lotus2024");
        next(HomeActivity.class);
    }

    @Test
    public void anUnverifiedAccountIsSentToTheCodeScreen() throws Exception {
        // Only the sign-up step is done and the code is never entered, so the relaunch below
        // starts with an account that is still unverified.
        Screens.signUp("Ravi Kumar", "ravi@example.com", "Lotus2024");
        Activity login = launch();
        logIn(login, "ravi@example.com", "Lotus2024");
        next(EmailVerifyWithOtpActivity.class);
    }
}
