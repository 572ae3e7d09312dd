/*
 * Drives the start-up path with Robolectric's own activity builders. On a fresh install the splash
 * screen must lead to the walkthrough. Finishing the walkthrough must record that it was seen and
 * open sign-up, and a later splash must then go to login. Each hop reads the next started intent
 * from the shadow activity and builds the next activity from that intent, so its extras reach the
 * screen as they would in the app.
 */
package com.fenlelio.ieltsprep.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import app.core.PreferenceStore;

import com.fenlelio.ieltsprep.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    /**
     * Pops the next started intent, so a second call on the same activity sees the following
     * start. If no activity was started, the intent is null and the component lookup throws a
     * NullPointerException rather than failing an assertion.
     */
    private static Intent started(Activity activity, Class<?> expected) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static WalkThroughActivity walkThroughFromFirstStart() {
        // The secure ANDROID_ID is set before the splash is built, so the first test can later
        // find the same a1b2c3 in PreferenceStore.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = started(splash, WalkThroughActivity.class);
        return Robolectric.buildActivity(WalkThroughActivity.class, next).setup().get();
    }

    @Test
    public void firstStartShowsTheWalkThroughAndKeepsTheDeviceId() {
        WalkThroughActivity walkThrough = walkThroughFromFirstStart();

        TextView skip = walkThrough.findViewById(R.id.textViewSkip);
        assertEquals(walkThrough.getString(R.string.skip), skip.getText().toString());
        assertEquals("a1b2c3", PreferenceStore.getDeviceId());
    }

    @Test
    public void finishingTheWalkThroughLoggedOutLeadsToSignUp() {
        WalkThroughActivity walkThrough = walkThroughFromFirstStart();

        walkThrough.findViewById(R.id.relativeLayoutBottom).performClick();

        started(walkThrough, SignUpActivity.class);
        assertTrue(walkThrough.isFinishing());
        // The isWalkThrough flag set here is what the next test depends on for the splash to skip
        // the walkthrough.
        assertTrue(PreferenceStore.isWalkThrough());
    }

    @Test
    public void aStartAfterTheWalkThroughLoggedOutShowsLogin() {
        walkThroughFromFirstStart().findViewById(R.id.relativeLayoutBottom).performClick();

        // This second splash, in the same test, sees the flag left by the click above rather than
        // a fresh install.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Intent next = started(splash, LoginActivity.class);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // isShown only holds once the login view is attached and visible, which setup() provides.
        assertTrue(login.findViewById(R.id.btnLogin).isShown());
    }
}
