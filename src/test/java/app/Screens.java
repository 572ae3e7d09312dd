package app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.HomeActivity;
import com.fenlelio.ieltsprep.activity.LoginActivity;
import com.fenlelio.ieltsprep.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** Goes through the app's screens as a user does: what a tap starts is created and shown next. */
public final class Screens {

    /** How each screen shown by next() was built, so that it can be created again. */
    private static final Map<Activity, ActivityController<? extends Activity>> BUILT = new WeakHashMap<>();

    private Screens() {
    }

    /** Starts the app from its launcher and returns the screen it leads to. */
    public static Activity launch() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        Robolectric.buildActivity(SplashActivity.class).setup();
        return next();
    }

    /** The next screen of the app that was started, after the server's answers have arrived; fails unless one was. */
    public static Activity next() {
        Intent[] started = new Intent[1];
        try {
            ServerRule.await(() -> {
                Intent intent;
                while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                    if (intent.getComponent() != null) started[0] = intent;
                }
                return started[0] != null;
            });
            Class<? extends Activity> screen = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> built = Robolectric.buildActivity(screen, started[0]).setup().visible();
            BUILT.put(built.get(), built);
            idle();
            return built.get();
        } catch (InterruptedException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next started intent not yet taken (one for outside the app, say), once there is one. */
    public static Intent started() throws InterruptedException {
        Intent[] started = new Intent[1];
        ServerRule.await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The screen once its WebView (webview) has its page and reports it loaded, as a device's does. */
    public static Activity loaded(Activity screen) throws InterruptedException {
        WebView page = screen.findViewById(R.id.webview);
        ServerRule.await(() -> shadowOf(page).getLastLoadedUrl() != null);
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        return screen;
    }

    public static <T extends Activity> T next(Class<T> expected) {
        Activity shown = next();
        assertEquals(expected, shown.getClass());
        return expected.cast(shown);
    }

    /** The screen created again from its saved state, as after a rotation. */
    public static Activity recreate(Activity screen) {
        ActivityController<? extends Activity> built = BUILT.remove(screen);
        built.recreate();
        BUILT.put(built.get(), built);
        idle();
        return built.get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view with this id in a dialog on show (the latest first), else on the screen. */
    public static View find(Activity screen, int id) {
        for (Dialog dialog : dialogsOnShow()) {
            View view = dialog.findViewById(id);
            if (view != null) return view;
        }
        return screen.findViewById(id);
    }

    private static List<Dialog> dialogsOnShow() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) if (dialog.isShowing()) shown.add(0, dialog);
        return shown;
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) find(screen, id)).setText(text);
        idle();
    }

    public static void click(Activity screen, int id) {
        find(screen, id).performClick();
        idle();
    }

    /** Opens the start drawer, as a swipe does. */
    public static void drawer(Activity screen, int drawerId) {
        ((DrawerLayout) screen.findViewById(drawerId)).openDrawer(Gravity.START, false);
        idle();
    }

    /** Taps row position of the list with this id, once the list holds it. */
    public static void item(Activity screen, int listId, int position) throws InterruptedException {
        RecyclerView.ViewHolder[] row = new RecyclerView.ViewHolder[1];
        ServerRule.await(() -> {
            RecyclerView list = (RecyclerView) find(screen, listId);
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
            row[0] = list.findViewHolderForAdapterPosition(position);
            return row[0] != null;
        });
        row[0].itemView.performClick();
        idle();
    }

    /** Waits until the text shows in a toast, the dialog on show or the screen. */
    public static void expect(Activity screen, String text) throws InterruptedException {
        ServerRule.await(() -> {
            for (Dialog dialog : dialogsOnShow()) if (shows(dialog.getWindow().getDecorView(), text)) return true;
            View root = screen.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            return text.equals(ShadowToast.getTextOfLatestToast()) || shows(root, text);
        });
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text) && view.isShown()) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (shows(group.getChildAt(i), text)) return true;
        }
        return false;
    }

    /** From a first start: a new account, its code, No on the consent screen; returns Home. */
    public static Activity home(StubServer server, String name, String email, String password) throws InterruptedException {
        Activity consent = signUpAndVerify(server, name, email, password);
        click(consent, R.id.noRadioBtn);
        return next(HomeActivity.class);
    }

    /** Opens the drawer and taps its row position. */
    public static void drawerRow(Activity home, int position) throws InterruptedException {
        drawer(home, R.id.drawer_layout);
        item(home, R.id.recyclerViewHomeDrawer, position);
    }

    /** From a first start: signs up and types the code the server sent; returns the consent screen. */
    public static Activity signUpAndVerify(StubServer server, String name, String email, String password) throws InterruptedException {
        Activity otp = signUp(name, email, password);
        typeCode(otp, server.lastOtp(email));
        click(otp, R.id.verifyButton);
        return next();
    }

    /** Types a six-digit code on the code screen, a digit a field. */
    public static void typeCode(Activity otp, String code) {
        int[] fields = {R.id.otpEditText1, R.id.otpEditText2, R.id.otpEditText3, R.id.otpEditText4, R.id.otpEditText5, R.id.otpEditText6};
        for (int i = 0; i < fields.length; i++) type(otp, fields[i], code.substring(i, i + 1));
    }

    /** Logs out from Home's drawer; returns the login screen. */
    public static Activity logOut(Activity home) {
        drawer(home, R.id.drawer_layout);
        click(home, R.id.logOutLayout);
        click(home, android.R.id.button1);
        return next(LoginActivity.class);
    }

    /** From a first start: the walk-through, then the sign-up form; returns the code screen. */
    public static Activity signUp(String name, String email, String password) {
        Activity walkThrough = launch();
        click(walkThrough, R.id.relativeLayoutBottom);
        Activity signUp = next();
        type(signUp, R.id.editName, name);
        type(signUp, R.id.editEmail, email);
        type(signUp, R.id.editPassword, password);
        click(signUp, R.id.checkBox);
        click(signUp, R.id.btnSignup);
        return next();
    }
}
