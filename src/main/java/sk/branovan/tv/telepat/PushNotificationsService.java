/*
 * Runs as a sticky started service that turns incoming push-notification objects into Android
 * system notifications. Once ShowsManager is ready, either at creation or later through onReady,
 * it creates a PushNotificationsSubscriber for one fixed Telepat context id and subscribes with
 * itself as the listener. The subscriber reports the end of its initial load through
 * onSubscribeComplete, which sets subscribeComplete. Only additions that arrive after that flag is
 * set are shown. Each notification is built and posted on a private background HandlerThread,
 * which onDestroy quits after unregistering from ShowsManager and unsubscribing.
 */
package sk.branovan.tv.telepat;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import io.telepat.sdk.Telepat;
import io.telepat.sdk.models.TelepatBaseModel;

import java.util.List;

import sk.branovan.tv.R;
import sk.branovan.tv.activities.SplashScreenActivity;
import sk.branovan.tv.interfaces.PushNotificationsListener;
import sk.branovan.tv.interfaces.ShowManagerEventListener;
import sk.branovan.tv.models.PushNotification;
import sk.branovan.tv.utils.Logger;

public class PushNotificationsService extends Service implements PushNotificationsListener, ShowManagerEventListener {

    private final String TAG = PushNotificationsService.class.getSimpleName();
    private ServiceHandler mServiceHandler;
    private PushNotificationsSubscriber pushNotificationsSubscriber;
    /**
     * Set once the initial subscription load is reported; it gates both new notifications and any
     * further subscribe attempts.
     */
    private boolean subscribeComplete = false;

    @Override
    public void onCreate() {
        Logger.getInstance().info("Starting Branovan Push Notifications receiver");

        HandlerThread thread = new HandlerThread("BranovanPushNotificationsService",
                Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        // The handler is bound to the background thread's looper, so runnables posted to it run
        // off the thread that delivers subscription events.
        mServiceHandler = new ServiceHandler(thread.getLooper());

        ShowsManager.getInstance().registerListener(this);
        // If ShowsManager is not ready yet, subscription waits for its onReady callback instead.
        if(ShowsManager.getInstance().isReady()) {
            subscribeToNotifications();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops ShowsManager from calling onReady on a destroyed service,
        // which would subscribe again.
        ShowsManager.getInstance().unregisterListener(this);
        if(pushNotificationsSubscriber != null) {
            pushNotificationsSubscriber.unsubscribe();
        }
        // Quitting the looper ends the background thread; notifications still queued on it are
        // dropped.
        mServiceHandler.getLooper().quit();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it, calling
        // onStartCommand again with a null intent, which this method ignores.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only; clients cannot bind to it.
        return null;
    }

    @Override
    public void onReady() {
        subscribeToNotifications();
    }

    @Override
    public void onUpdate() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onPushNotificationAdded(PushNotification pushNotification) {
        // Objects added before the subscription reports completion produce no notification.
        if(subscribeComplete)
            sendPushNotification(pushNotification);
    }

    @Override
    public void onPushNotificationUpdated(PushNotification pushNotification) {

    }

    @Override
    public void onPushNotificationRemoved(String objectId) {

    }

    @Override
    public void onSubscribeComplete(List<TelepatBaseModel> pushNotificationsList) {
        subscribeComplete = true;
    }

    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }
    }

    private void sendPushNotification(PushNotification pushNotification) {

        // The low 32 bits of the millisecond clock serve as the notification id, so notifications
        // posted at different milliseconds get separate ids and stack rather than replace one
        // another.
        final int id = (int) System.currentTimeMillis();

        // A null or empty title or description falls back to the app name.
        final String title = pushNotification.getTitle() != null && !pushNotification.getTitle().isEmpty()
                ? pushNotification.getTitle() : getString(R.string.app_name);
        final String description = pushNotification.getDescription() != null && !pushNotification.getDescription().isEmpty()
                ? pushNotification.getDescription() : getString(R.string.app_name);

        mServiceHandler.post(new Runnable() {
            @Override
            public void run() {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
                builder.setSmallIcon(R.drawable.branovan_notification_icon);
                builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.branovan_logo));
                builder.setContentTitle(title);
                builder.setContentText(description);
                builder.setDefaults(Notification.DEFAULT_SOUND);
                builder.setAutoCancel(true);

                Context context = getApplicationContext();
                Intent intent = new Intent(context, SplashScreenActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing SplashScreenActivity and closes
                // activities above it, rather than stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
                builder.setContentIntent(pendingIntent);

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(id, builder.build());
            }
        });

    }

    /**
     * Synchronized because onCreate and onReady can reach this from different threads; once
     * subscribeComplete is true, later calls do nothing.
     */
    private synchronized void subscribeToNotifications() {

        if(!subscribeComplete) {
            pushNotificationsSubscriber = new PushNotificationsSubscriber(
                    Telepat.getInstance().getContexts().get("36836cda-f392-48bf-9343-afcbf765a63e"), this);
            subscribeComplete = false;
            pushNotificationsSubscriber.subscribe();
        }
    }

    private void stopService() {
        pushNotificationsSubscriber.unsubscribe();
    }
}
