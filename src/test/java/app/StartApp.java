package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import app.host.AnyMediaDuration;
import app.host.DeviceCalendar;
import app.util.UrlBuilder;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.StubServer;

/**
 * The host's part of starting the app (not a test): starts the stand-in server on a free port,
 * points the app at it, launches the manifest's launcher activity and follows the screens it
 * opens, then prints the screen on show with its visible texts and saves a PNG under target/.
 * -Dstart.click=ID taps that view on the shown screen; -Dstart.launches=N starts the app N times.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty(UrlBuilder.BASE_URL_SETTING, server.url());
        Application app = RuntimeEnvironment.getApplication();
        setUpHost();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        Class<? extends Activity> launcherClass = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        int launches = Integer.getInteger("start.launches", 1);
        String click = System.getProperty("start.click");
        try {
            for (int n = 1; n <= launches; n++) {
                Activity shown = follow(Robolectric.buildActivity(launcherClass, launcher).setup().get());
                show(shown, "target/start-" + n + ".png");
                if (click != null && n < launches) {
                    int id = app.getResources().getIdentifier(click, "id", app.getPackageName());
                    shown.findViewById(id).performClick();
                    show(follow(shown), "target/start-" + n + "-after-click.png");
                }
            }
        } finally {
            server.stop();
        }
    }

    /**
     * The host's part that a device does by itself, for the start, the tests and shared/drive:
     * creates the manifest's content providers (Android does when the process starts, Picasso's
     * among them; Robolectric leaves that to the host) and sets up the device stand-ins that
     * Robolectric lacks: a duration for every MediaPlayer source (AnyMediaDuration) and the system
     * calendar provider (DeviceCalendar). The third, RecordingMediaRecorder, is a shadow that
     * robolectric.properties registers for every run.
     */
    public static void setUpHost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        ShadowMediaPlayer.setMediaInfoProvider(new AnyMediaDuration());
        Robolectric.buildContentProvider(DeviceCalendar.class).create(CalendarContract.AUTHORITY);
    }

    /** Follows each screen the current one starts, as the system would. */
    private static Activity follow(Activity current) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        while ((next = shadowOf(current).getNextStartedActivity()) != null) {
            try {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                current = Robolectric.buildActivity(cls, next).setup().visible().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return current;
    }

    private static void show(Activity activity, String png) throws Exception {
        System.out.println("== On screen: " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Saved " + png);
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
