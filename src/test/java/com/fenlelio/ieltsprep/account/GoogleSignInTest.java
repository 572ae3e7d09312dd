/*
 * Drives Google sign-in on the login screen with no device account. signIn taps the Google button,
 * takes the intent it started for a result, and hands back a built result code and data, as the
 * device's sign-in would. A cancel leaves the user on login, a new account must accept the consent
 * first, and an account already used on the home screen goes straight home.
 */
package com.fenlelio.ieltsprep.account;

import static app.Screens.click;
import static app.Screens.expect;
import static app.Screens.next;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.ServerRule;
import app.Screens;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.HomeActivity;
import com.fenlelio.ieltsprep.activity.LoginActivity;
import com.fenlelio.ieltsprep.activity.UserConsentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Google sign-in from the login screen: the sign-in's answer is built here, as the device would hand it back. */
@RunWith(RobolectricTestRunner.class)
public class GoogleSignInTest {

    @Rule
    public final ServerRule host = new ServerRule();

    private static Activity login() {
        // Reaches login from the launch screen through two taps.
        click(Screens.launch(), R.id.relativeLayoutBottom);
        click(next(), R.id.loginTv);
        return next(LoginActivity.class);
    }

    /** Taps the Google button and answers the sign-in it asks for with resultCode and data. */
    private static void signIn(Activity login, int resultCode, Intent data) {
        click(login, R.id.googleImage);
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        // Takes the next started intent off the application's queue, so later checks see only what
        // the answer starts.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(login).receiveResult(asked.intent, resultCode, data);
        Screens.idle();
    }

    private static Intent account(String email, String name) {
        // The extras the test hands back as the signed-in account, with a fixed token.
        return new Intent().putExtra("email", email).putExtra("name", name).putExtra("idToken", "tok123");
    }

    @Test
    public void aCancelledSignInStaysOnLogin() {
        Activity login = login();
        signIn(login, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aNewAccountAgreesToTheTermsFirst() throws Exception {
        Activity login = login();
        signIn(login, Activity.RESULT_OK, account("meera@example.com", "Meera"));
        expect(login, "Before you continue");
        click(login, R.id.btnConfirm);
        // Confirming before the checkbox is ticked shows a prompt and stays on login.
        expect(login, "Please accept to continue.");
        click(login, R.id.consentCheckBox);
        click(login, R.id.btnConfirm);
        next(UserConsentActivity.class);
    }

    @Test
    public void anExistingAccountGoesHome() throws Exception {
        // Reaches home with this email first and then logs out, so the sign-in below is for an
        // existing account.
        Activity home = Screens.home(host.server, "Meera", "meera@example.com", "Secret123");
        Activity login = Screens.logOut(home);
        signIn(login, Activity.RESULT_OK, account("meera@example.com", "Meera"));
        next(HomeActivity.class);
    }
}
