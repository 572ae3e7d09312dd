package app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.util.UrlBuilder;

import io.realm.Realm;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import server.StubServer;

/**
 * Each test on a fresh install with the host's part set up (StartApp.setUpHost), against its own
 * stand-in server that the base-URL setting names.
 */
public class ServerRule extends ExternalResource {

    public StubServer server;

    @Override
    protected void before() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        realm.close();
        server = StubServer.start(0);
        System.setProperty(UrlBuilder.BASE_URL_SETTING, server.url());
        StartApp.setUpHost();
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty(UrlBuilder.BASE_URL_SETTING);
    }

    /**
     * Lets the main looper, where the server's answers arrive, work until done holds (5 s at
     * most); its clock moves on with the time waited.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        boolean answered = false;
        for (int i = 0; i < 200 && !answered; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            answered = done.getAsBoolean();
        }
        assertTrue("no answer", answered);
    }
}
