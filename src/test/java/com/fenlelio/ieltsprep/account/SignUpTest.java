/*
 * Exercises the sign-up form, the e-mail code screen and the first-run consent form against the
 * rule's fake server. Each field check is asserted message by message. The server's record of the
 * last code sent to an address, read with lastOtp, is used both to prove nothing was sent and to
 * type the real code. The last test relies on Screens.home alone to get from sign-up to Home.
 */
package com.fenlelio.ieltsprep.account;

import static app.Screens.click;
import static app.Screens.expect;
import static app.Screens.next;
import static app.Screens.type;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import app.ServerRule;
import app.Screens;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.HomeActivity;
import com.fenlelio.ieltsprep.activity.UserConsentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign-up, the e-mail code and the first-run consent. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    @Rule
    public final ServerRule host = new ServerRule();

    @Test
    public void eachFieldIsCheckedAndNothingIsSentUntilAllPass() throws Exception {
        // relativeLayoutBottom on the first launched screen leads to sign-up. next() accepts
        // whatever screen opened.
        click(Screens.launch(), R.id.relativeLayoutBottom);
        Activity signUp = next();
        click(signUp, R.id.btnSignup);
        expect(signUp, "Please enter a name");
        expect(signUp, "Email can't be empty");
        type(signUp, R.id.editName, "Asha Rao");
        type(signUp, R.id.editEmail, "bad-email");
        type(signUp, R.id.editPassword, "Secret123");
        click(signUp, R.id.btnSignup);
        expect(signUp, "Please enter a valid email address");
        type(signUp, R.id.editEmail, "asha@example.com");
        // The final attempt pairs a valid address with an all-lower-case password. The null
        // lastOtp at the end requires the form to hold this attempt back as well.
        type(signUp, R.id.editPassword, "secret123");
        click(signUp, R.id.btnSignup);
        // Pending work is drained first, so a request, had one been sent, would already be on
        // record when the server is asked.
        Screens.idle();

        assertNull(host.server.lastOtp("asha@example.com"));
    }

    @Test
    public void theCodeIsResentAndOnlyTheSentCodeVerifies() throws Exception {
        Activity otp = Screens.signUp("Asha Rao", "asha@example.com", "Secret123");
        // The first code is kept so the test can prove that resending issued a different one.
        String first = host.server.lastOtp("asha@example.com");
        click(otp, R.id.resendOtpButton);
        expect(otp, "Otp sent successfully");
        assertNotEquals(first, host.server.lastOtp("asha@example.com"));

        // A fixed 000000 is entered as a wrong code before the code read from the server is typed.
        Screens.typeCode(otp, "000000");
        click(otp, R.id.verifyButton);
        expect(otp, "The code is not correct. Please try again.");
        Screens.typeCode(otp, host.server.lastOtp("asha@example.com"));
        click(otp, R.id.verifyButton);
        next(UserConsentActivity.class);
    }

    @Test
    public void consentYesNeedsTheFormBeforeHome() throws Exception {
        Activity consent = Screens.signUpAndVerify(host.server, "Asha Rao", "asha@example.com", "Secret123");
        click(consent, R.id.yesRadioBtn);
        // Choosing yes with the form left blank must stop at the country check first.
        click(consent, R.id.btnFinish);
        expect(consent, "Country Name can not be empty.");
        type(consent, R.id.countryAutoTv, "India");
        click(consent, R.id.acadecmicRadioBtn);
        // Saying a test is booked makes a booking date required. Switching to no then lets Finish
        // go through to Home.
        click(consent, R.id.yesRadioBtnForBookedTest);
        click(consent, R.id.btnFinish);
        expect(consent, "Please select Booking Date");
        click(consent, R.id.noRadioBtnForBookedTest);
        click(consent, R.id.btnFinish);
        next(HomeActivity.class);
    }

    @Test
    public void consentNoGoesStraightHome() throws Exception {
        Screens.home(host.server, "Asha Rao", "asha@example.com", "Secret123");
    }
}
