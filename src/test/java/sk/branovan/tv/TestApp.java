/*
 * Resets shared state before the real BranovanApplication.onCreate runs. It clears TelepatServer,
 * gives each listed manager a new INSTANCE, clears the FacebookSdk account, and points settings at
 * the one LocalServer, which is created on first use and then reused.
 */
package sk.branovan.tv;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import io.telepat.sdk.TelepatServer;
import sk.branovan.stubs.LocalServer;
import sk.branovan.tv.application.BranovanApplication;
import sk.branovan.tv.telepat.BreakingNewsManager;
import sk.branovan.tv.telepat.PointsSystemManager;
import sk.branovan.tv.telepat.QuizzesManager;
import sk.branovan.tv.telepat.ShowsManager;
import sk.branovan.tv.utils.UserManager;

/** The app as each test starts it: fresh server data and singletons, the local news/S3 server, no Facebook account. */
public class TestApp extends BranovanApplication {
    static LocalServer server;

    @Override
    public void onCreate() {
        TelepatServer.reset();
        for (Class<?> c : new Class<?>[]{UserManager.class, ShowsManager.class, QuizzesManager.class,
                PointsSystemManager.class, BreakingNewsManager.class}) {
            renew(c);
        }
        com.facebook.FacebookSdk.setAccount(null, null);
        try {
            // server is static, so it is started only once per process and is kept by every later
            // test.
            if (server == null) server = LocalServer.start(new File("stubs/news-data.json"), 0);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        // This runs before super.onCreate, so anything the app sets up there already sees the
        // local server's settings.
        server.pointSettingsHere();
        super.onCreate();
    }

    /**
     * Each class must have a static field named INSTANCE and a no-argument constructor.
     * setAccessible allows private ones. Any reflective failure becomes a RuntimeException that
     * stops the app from starting.
     */
    private static void renew(Class<?> c) {
        try {
            Field f = c.getDeclaredField("INSTANCE");
            f.setAccessible(true);
            Constructor<?> k = c.getDeclaredConstructor();
            k.setAccessible(true);
            f.set(null, k.newInstance());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
