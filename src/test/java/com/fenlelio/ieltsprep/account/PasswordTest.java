/*
 * Walks two password paths against the rule's fake server. The first is the forgot-password flow
 * on the login screen: it sends a code, rejects a wrong one, accepts the code the server recorded,
 * sets a new password and logs in with it. The second is the change-password form reached from
 * Profile. Fields keep their text between clicks and each step overwrites only what it retypes, so
 * the order of the typing steps decides which check fails.
 */
package com.fenlelio.ieltsprep.account;

import static app.Screens.click;
import static app.Screens.expect;
import static app.Screens.next;
import static app.Screens.type;

import android.app.Activity;

import app.ServerRule;
import app.Screens;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.HomeActivity;
import com.fenlelio.ieltsprep.activity.LoginActivity;
import com.fenlelio.ieltsprep.activity.ProfileActivity;
import com.fenlelio.ieltsprep.activity.ResetPasswordActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A forgotten password reset by the e-mailed code, and a password changed from Profile. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    @Rule
    public final ServerRule host = new ServerRule();

    @Test
    public void aForgottenPasswordIsResetWithTheSentCodeAndLoginTakesTheNewOne() throws Exception {
        Activity home = Screens.home(host.server, "Ravi Kumar", "ravi@example.com", "Lotus2024");
        Activity login = Screens.logOut(home);
        // The e-mail, code and continue views are all looked up on the login activity itself, so
        // the code entry lives on that screen rather than on a new one.
        click(login, R.id.forgotPwdTV);
        type(login, R.id.editEmail, "ravi@example.com");
        click(login, R.id.btnSend);
        expect(login, "ravi@example.com");
        // A fixed 000000 is entered as the wrong code. The next attempt reads the code the server
        // actually sent through lastVerificationCode.
        type(login, R.id.otpEdit, "000000");
        click(login, R.id.continueBtn);
        expect(login, "doesn't match");
        type(login, R.id.otpEdit, host.server.lastVerificationCode("ravi@example.com"));
        click(login, R.id.continueBtn);
        Activity reset = next(ResetPasswordActivity.class);
        // abc is too short and also differs from abd. Only the length message is asserted here.
        type(reset, R.id.newPwd, "abc");
        type(reset, R.id.reEnterPwd, "abd");
        click(reset, R.id.btnSave);
        expect(reset, "at least 7 characters");
        type(reset, R.id.newPwd, "River7788");
        type(reset, R.id.reEnterPwd, "River7788");
        click(reset, R.id.btnSave);

        // Saving is expected to return to LoginActivity, where River7788 must now open Home.
        login = next(LoginActivity.class);
        type(login, R.id.editEmail, "ravi@example.com");
        type(login, R.id.editPassword, "River7788");
        click(login, R.id.btnLogin);
        next(HomeActivity.class);
    }

    @Test
    public void aChangedPasswordNeedsTheCurrentOneAndTheRules() throws Exception {
        Screens.drawerRow(Screens.home(host.server, "Asha Rao", "asha@example.com", "Secret123"), 1);
        Activity profile = next(ProfileActivity.class);
        // Row 3 of Profile's list opens the password form inside ProfileActivity, which is why
        // every later lookup uses profile.
        Screens.item(profile, R.id.recyclerProfileViewList, 3);
        click(profile, R.id.btnSave);
        expect(profile, "Password can't be empty");
        type(profile, R.id.currentPwd, "Wrong1234");
        type(profile, R.id.newPwd, "abc");
        type(profile, R.id.reEnterPwd, "abd");
        click(profile, R.id.btnSave);
        expect(profile, "Password must be at least 7 characters");
        expect(profile, "Passwords don't match");
        // Once both new passwords pass the form's rules, the only fault left is Wrong1234 as the
        // current password. The next message must therefore come from the server.
        type(profile, R.id.newPwd, "Maple2025");
        type(profile, R.id.reEnterPwd, "Maple2025");
        click(profile, R.id.btnSave);
        expect(profile, "The current password is not correct.");
        // Only the current password is retyped. Maple2025 stays in both new-password fields from
        // the previous attempt.
        type(profile, R.id.currentPwd, "Secret123");
        click(profile, R.id.btnSave);
        expect(profile, "Your password has been updated.");
    }
}
