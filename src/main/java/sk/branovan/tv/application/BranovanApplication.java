/*
 * Sets up process-wide state when the app starts. On the first launch it empties the Telepat
 * database once. It then publishes itself through static fields, loads shared typefaces, and
 * starts a background thread for quiz work. Next it initializes the helper and manager singletons,
 * and it starts the push notification service if the user has it enabled. It also provides lazy
 * Google Analytics tracking helpers and lookup of a show by its identifier. MultiDex is installed
 * in attachBaseContext, which runs before onCreate.
 */
package sk.branovan.tv.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import io.telepat.sdk.Telepat;

import sk.branovan.tv.R;
import sk.branovan.tv.activities.LifecycleHandler;
import sk.branovan.tv.models.Show;
import sk.branovan.tv.telepat.BreakingNewsManager;
import sk.branovan.tv.telepat.PointsSystemManager;
import sk.branovan.tv.telepat.PushNotificationsService;
import sk.branovan.tv.telepat.ShowsManager;
import sk.branovan.tv.utils.Logger;
import sk.branovan.tv.utils.UserManager;
import sk.branovan.tv.utils.UserUtils;
import sk.branovan.tv.utils.Utils;
import sk.branovan.tv.utils.iab.IabManager;

public class BranovanApplication extends Application {

    /**
     * Both this and the private application field are assigned in onCreate; they stay null until
     * it runs, so getInstance returns null before then.
     */
    public static BranovanApplication MAIN_CONTEXT = null;
    /**
     * The typeface fields stay null until initFonts runs in onCreate.
     */
    public static Typeface ROBOTO_BLACK;
    public static Typeface ROBOTO_BOLD;
    public static Typeface ROBOTO_ITALIC;
    public static Typeface ROBOTO_MEDIUM;
    public static Typeface ROBOTO_REGULAR;
    public static Typeface SOHOSTD_BOLD;

    private static BranovanApplication application;
    private Tracker mTracker;

    Handler quizzesHandler;
    HandlerThread quizzesHandlerThread;

    public static BranovanApplication getInstance() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to true, so a missing key counts as a fresh install; the flag is written false
        // before the wipe, so the database is emptied only once per install data.
        boolean v2FreshInstall = preferences.getBoolean("v2.4-fresh-install", true);
        if(v2FreshInstall) {
            preferences.edit().putBoolean("v2.4-fresh-install", false).apply();
            Logger.getInstance().debug("--- Fresh V2 install - emptying database");
            Telepat.getInstance().emptyDB(this);
        }

        // These are assigned after the database wipe and before the singletons below are
        // initialized.
        MAIN_CONTEXT = this;
        application = this;

        registerActivityLifecycleCallbacks(new LifecycleHandler());

        initFonts();

        // The thread must be started before getLooper is called; work posted to quizzesHandler
        // then runs one task at a time on this thread, off the main thread.
        quizzesHandlerThread = new HandlerThread("QuizzesThread");
        quizzesHandlerThread.start();
        quizzesHandler = new Handler(quizzesHandlerThread.getLooper());

        IabManager.INSTANCE.initIab(this);

        Context appContext = getApplicationContext();
        Utils.getInstance().init(appContext);
        UserUtils.getInstance().init(appContext);

        ShowsManager.getInstance().init(this);
        BreakingNewsManager.getInstance().init();

        UserManager.getInstance().init(appContext);
        PointsSystemManager.getInstance().init();
        // Reads the push setting only after UserManager.init, and starts the service only when the
        // setting is on.
        if(UserManager.getInstance().isGeneralPushNotificationsOn()){
            initPushNotificationsServiceManager();
        }

    }

    public Handler getQuizzesHandler() {
        return quizzesHandler;
    }

    //Google analytics
    synchronized public Tracker getTracker() {
        // Created lazily on first use; the method is synchronized, so concurrent callers share one
        // tracker instead of each creating one.
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker("UA-00000000-0");
        }
        return mTracker;
    }

    public void sendGoogleAnalyticsScreenView(String trackerScreenName) {
        Tracker tracker = getTracker();
        // The screen name is set on the shared tracker, so it also applies to later hits sent
        // through it.
        tracker.setScreenName(trackerScreenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void sendGoogleAnalyticsEvent(String action, String id, String title) {
        Tracker tracker = getTracker();
        // The category is always Content and the label joins title and id, so title "News" and id
        // "42" give the label "News_42".
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Content")
                .setAction(action)
                .setLabel(title + "_" + id)
                .build());
    }

    private void initPushNotificationsServiceManager() {
        Intent intent = new Intent(this, PushNotificationsService.class);
        startService(intent);
    }

    private void initFonts() {
        ROBOTO_BLACK = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Black.ttf");
        ROBOTO_BOLD = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        ROBOTO_ITALIC = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Italic.ttf");
        ROBOTO_MEDIUM = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        ROBOTO_REGULAR = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        SOHOSTD_BOLD = Typeface.createFromAsset(getAssets(), "fonts/SohoStd-Bold.ttf");
    }

    public static Show getShowByIdentifier(String showIdentifier) {
        Show currentShow = null;
        // Linear scan that returns the first show whose identifier equals the argument, or null if
        // none matches; every show's identifier must be non-null.
        for (Show show : ShowsManager.getInstance().getAllShowsList()) {
            if (show.getIdentifier().equals(showIdentifier)) {
                currentShow = show;
                break;
            }
        }
        return currentShow;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here so classes from the secondary dex files can be loaded before onCreate
        // runs.
        MultiDex.install(this);
    }
    
    public boolean isTablet() {
        // The value comes from a boolean resource, which can differ by device configuration.
        return getResources().getBoolean(R.bool.is_tablet);
    }

}
