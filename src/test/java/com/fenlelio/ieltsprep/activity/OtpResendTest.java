package com.fenlelio.ieltsprep.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import app.ServerRule;

import com.fenlelio.ieltsprep.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A network answer reaches its screen on the main thread, as on a device. */
@RunWith(RobolectricTestRunner.class)
public class OtpResendTest {

    @Rule
    public final ServerRule host = new ServerRule();

    @Test
    public void resendingTheCodeShowsItsAnswerOnTheScreen() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        WalkThroughActivity walkThrough = Robolectric.buildActivity(WalkThroughActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        walkThrough.findViewById(R.id.relativeLayoutBottom).performClick();
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class,
                shadowOf(walkThrough).getNextStartedActivity()).setup().get();
        ((EditText) signUp.findViewById(R.id.editName)).setText("Asha Rao");
        ((EditText) signUp.findViewById(R.id.editEmail)).setText("asha@example.com");
        ((EditText) signUp.findViewById(R.id.editPassword)).setText("Secret123");
        signUp.findViewById(R.id.checkBox).performClick();
        signUp.findViewById(R.id.btnSignup).performClick();
        Intent[] next = new Intent[1];
        ServerRule.await(() -> (next[0] = shadowOf(signUp).getNextStartedActivity()) != null);
        assertEquals(EmailVerifyWithOtpActivity.class.getName(), next[0].getComponent().getClassName());
        String firstCode = host.server.lastOtp("asha@example.com");

        EmailVerifyWithOtpActivity verify = Robolectric.buildActivity(EmailVerifyWithOtpActivity.class, next[0]).setup().get();
        verify.findViewById(R.id.resendOtpButton).performClick();

        ServerRule.await(() -> "Otp sent successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals(firstCode, host.server.lastOtp("asha@example.com"));
    }
}
