package com.fenlelio.ieltsprep.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import app.util.UrlBuilder;

import com.fenlelio.ieltsprep.R;

import io.realm.Realm;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** A network answer reaches its screen on the main thread, as on a device. */
@RunWith(RobolectricTestRunner.class)
public class OtpResendTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        realm.close();
        server = StubServer.start(0);
        System.setProperty(UrlBuilder.BASE_URL_SETTING, server.url());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(UrlBuilder.BASE_URL_SETTING);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        boolean answered = false;
        for (int i = 0; i < 200 && !answered; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            answered = done.getAsBoolean();
        }
        assertTrue("no answer", answered);
    }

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
        await(() -> (next[0] = shadowOf(signUp).getNextStartedActivity()) != null);
        assertEquals(EmailVerifyWithOtpActivity.class.getName(), next[0].getComponent().getClassName());
        String firstCode = server.lastOtp("asha@example.com");

        EmailVerifyWithOtpActivity verify = Robolectric.buildActivity(EmailVerifyWithOtpActivity.class, next[0]).setup().get();
        verify.findViewById(R.id.resendOtpButton).performClick();

        await(() -> "Otp sent successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals(firstCode, server.lastOtp("asha@example.com"));
    }
}
