/*
 * Drives the app's push-notification paths inside Robolectric and checks what lands in the shadow
 * NotificationManager. Each test writes objects through server(), idles so the app reacts, and
 * then reads the posted notifications or the services the app started or stopped. Services are
 * built by hand from the start intents the app recorded, so a test first takes that intent and
 * only then writes the objects it expects to be notified. Objects created before a service runs
 * must give no notification, and exact counts are asserted, so any extra notification fails a
 * test.
 */
package sk.branovan.tv;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Switch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sk.branovan.tv.activities.MainActivity;
import sk.branovan.tv.activities.SplashScreenActivity;
import sk.branovan.tv.telepat.PushNotificationsService;
import sk.branovan.tv.telepat.QuizzesPNService;
import sk.branovan.tv.utils.UserManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class NotificationsTest extends AppTest {
    /**
     * Parent ids for server().createObject: NOTIFICATIONS for notification objects and EDITION for
     * quiz invites. JANA and PETER are used as sender and receiver ids.
     */
    static final String NOTIFICATIONS = "36836cda-f392-48bf-9343-afcbf765a63e";
    static final String EDITION = "5b0d7e2a-1c3f-4e8b-9a6d-2f4c8e1b7a01";
    static final String JANA = "8f14e45f-ceea-467f-a0e6-7c3b2a1d0e01", PETER = "8f14e45f-ceea-467f-a0e6-7c3b2a1d0e02";

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static List<Notification> notifications() {
        // Reads every notification posted so far through Robolectric's shadow of the system
        // NotificationManager, so the list only grows within a test.
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The services build notifications on their own threads: waits (up to 10 s) for the n-th one. */
    private static List<Notification> awaitNotifications(int n) {
        // Stops idling as soon as at least n notifications exist, and does not idle at all if n
        // are already there. The assertEquals that follows then demands exactly n, so a surplus
        // fails too.
        for (int i = 0; i < 20 && notifications().size() < n; i++) {
            idle();
        }
        assertEquals(n, notifications().size());
        return notifications();
    }

    private static String className(Intent intent) {
        // A null intent gives null, so assertEquals reports a mismatch instead of throwing.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The notification opens the app's start screen. */
    private static void assertOpensTheApp(Notification notification) {
        // The content intent is a PendingIntent; its shadow exposes the saved Intent, whose
        // component must be the splash screen activity.
        assertEquals(SplashScreenActivity.class.getName(),
                className(shadowOf(notification.contentIntent).getSavedIntent()));
    }

    private static void notification(String title, String description) {
        Map<String, Object> content = new HashMap<>();
        content.put("title", title);
        content.put("description", description);
        // Written under the NOTIFICATIONS parent and followed by idle() so the app's listeners get
        // the new object before the caller checks anything.
        server().createObject("notification", NOTIFICATIONS, content);
        idle();
    }

    @Test
    public void generalNotificationsArePostedWhileTheSettingIsOnAndStopWhenItIsTurnedOff() {
        // Created before any service runs; the zero count asserted after the service starts shows
        // that existing objects are not turned into notifications.
        notification("Staré", "Pred spustením");
        // Takes the start request the app already recorded and builds the service from that same
        // intent, running onCreate and then onStartCommand with startId 1.
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(PushNotificationsService.class.getName(), className(started));
        ServiceController<PushNotificationsService> service =
                Robolectric.buildService(PushNotificationsService.class, started).create().startCommand(0, 1);
        idle();
        assertEquals(0, notifications().size());

        notification("Nová relácia", "Dnes o 20:00");
        Notification posted = awaitNotifications(1).get(0);
        assertEquals("Nová relácia", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Dnes o 20:00", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertOpensTheApp(posted);

        logIn("jana@example.com", "heslo123");
        MainActivity main = (MainActivity) next(start(SplashScreenActivity.class));
        main.navigateToSettings();
        idle();
        // Earlier records are cleared so the next stopped-service record is the one caused by the
        // switch.
        shadowOf(main).clearStartedServices();
        ((Switch) main.findViewById(R.id.general_notifications_switch)).setChecked(false);
        assertEquals(PushNotificationsService.class.getName(), className(shadowOf(main).getNextStoppedService()));
        assertFalse(UserManager.getInstance().isGeneralPushNotificationsOn());
        // Destroys the service instance built above, so the following object arrives with it no
        // longer running.
        service.destroy();
        notification("Po vypnutí", "Nemá prísť");
        // With one notification already posted the wait returns at once. The exact-count assertion
        // shows that the object written after switching off added nothing.
        awaitNotifications(1);
    }

    @Test
    public void aNewInviteToTheUserIsNotifiedAndOpensTheApp() {
        // Written before log-in and before the quizzes service starts, so it must never be
        // notified.
        invite(PETER, "Peter earlier", JANA);
        logIn("jana@example.com", "heslo123");
        // Cleared so getNextStartedService returns what the main screen starts.
        shadowOf(app()).clearStartedServices();
        MainActivity main = (MainActivity) next(start(SplashScreenActivity.class));
        Intent started = shadowOf(main).getNextStartedService();
        assertEquals(QuizzesPNService.class.getName(), className(started));
        Robolectric.buildService(QuizzesPNService.class, started).create().startCommand(0, 1);
        idle();
        assertEquals(0, notifications().size());

        // Addressed to PETER, so it is skipped. Only the next invite, to JANA, may produce the
        // single notification that awaitNotifications(1) requires.
        invite(JANA, "Jana", PETER); // not addressed to the user
        invite(PETER, "Peter", JANA);
        Notification posted = awaitNotifications(1).get(0);
        // The expected text is the new_quiz_challenge_invite_from string formatted with the
        // invite's sender_name.
        assertEquals(string(R.string.new_quiz_challenge_invite_from, "Peter"),
                posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertOpensTheApp(posted);
    }

    private static void invite(String senderId, String senderName, String receiverId) {
        Map<String, Object> invite = new HashMap<>();
        invite.put("sender_id", senderId);
        invite.put("sender_name", senderName);
        invite.put("receiver_id", receiverId);
        invite.put("receiver_name", "x");
        invite.put("state", "invited");
        server().createObject("quizzes", EDITION, invite);
        idle();
    }

    @Test
    public void theBootReceiverStartsBothServices() {
        shadowOf(app()).clearStartedServices();
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        // Order matters: the first recorded start must be PushNotificationsService and the second
        // QuizzesPNService.
        assertEquals(PushNotificationsService.class.getName(), className(shadowOf(app()).getNextStartedService()));
        assertEquals(QuizzesPNService.class.getName(), className(shadowOf(app()).getNextStartedService()));
    }
}
