/*
 * Runs as a sticky started service that turns new quiz challenge invitations addressed to the
 * logged-in user into Android system notifications. It listens to QuizzesManager for invitation
 * events and to ShowsManager so that QuizzesManager gets initialised, right away when shows are
 * ready or later through onReady. Only added events for invitations in the invited state whose
 * receiver id equals the current user's id lead to a notification, built and posted on a private
 * background HandlerThread. onDestroy unregisters from both managers and quits that thread,
 * leaving QuizzesManager's subscription running.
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

import java.util.List;

import sk.branovan.tv.R;
import sk.branovan.tv.activities.SplashScreenActivity;
import sk.branovan.tv.application.BranovanApplication;
import sk.branovan.tv.interfaces.QuizzesManagerEventListener;
import sk.branovan.tv.interfaces.ShowManagerEventListener;
import sk.branovan.tv.models.QuizChallengeInvitation;
import sk.branovan.tv.models.QuizChallengeOperation;
import sk.branovan.tv.utils.Logger;
import sk.branovan.tv.utils.UserManager;

public class QuizzesPNService extends Service implements QuizzesManagerEventListener, ShowManagerEventListener {
    /**
     * Bound in onCreate to the background thread's looper; notification work posted here runs off
     * the callback thread.
     */
    private ServiceHandler mServiceHandler;

    @Override
    public void onReady() {
        // Passes the application as the context that QuizzesManager keeps for reading and writing
        // preferences, so the manager does not hold on to this service.
        QuizzesManager.getInstance().init(getApplicationContext());
    }

    @Override
    public void onUpdate() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onCreate() {
        Logger.getInstance().info("Starting Branovan Push Notifications receiver for quiz challenge invites");

        HandlerThread thread = new HandlerThread("BranovanPushNotificationsQuizChallengeService",
                Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        mServiceHandler = new ServiceHandler(thread.getLooper());

        // Registering before init means events from a subscription started by that init can reach
        // this service.
        QuizzesManager.getInstance().registerListener(this);
        ShowsManager.getInstance().registerListener(this);

        if(ShowsManager.getInstance().isReady()) {
            QuizzesManager.getInstance().init(getApplicationContext());
        }
    }

    @Override
    public void onDestroy() {
        QuizzesManager.getInstance().unregisterListener(this);
        ShowsManager.getInstance().unregisterListener(this);
        // Quitting the looper ends the background thread and drops notifications still queued on
        // it.
        mServiceHandler.getLooper().quit();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system recreates the service after killing it, calling this again with a null
        // intent, which is ignored.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Start-only: the service cannot be bound.
        return null;
    }

    @Override
    public void onQuizzesManagerReady(List<QuizChallengeInvitation> quizzes) {
        // QuizzesManager itself reports additions only after its initial load, which may complete
        // before this service registers (then this is never called), so added events are not
        // gated on it.
        Logger.getInstance().info("QuizzesPNService", "onQuizzesManagerReady");
    }

    @Override
    public void onQuizzesManagerUpdate(QuizChallengeInvitation quiz, QuizChallengeOperation quizChallengeOperation) {
        // All three must hold: an added event, an invitation still in the invited state, and the
        // current user as receiver; updates and removals never notify.
        if(quizChallengeOperation.getType() == QuizChallengeOperation.Type.added &&
            quiz.getStateType() == QuizChallengeInvitation.StateType.invited && quiz.getReceiverId().equals(UserManager.getInstance().getId())) {
            sendPushNotification(quiz);
        }
        Logger.getInstance().info("QuizzesPNService", "onQuizzesManagerUpdate" + quiz.getStateType().toString());
    }

    @Override
    public void onQuizzesManagerError(Integer errorStatus) {
        Logger.getInstance().info("QuizzesPNService", "onQuizzesManagerError" + errorStatus);
    }

    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }
    }

    private void sendPushNotification(final QuizChallengeInvitation quizChallengeInvitation) {

        // The millisecond clock truncated to int serves as the id, so invitations notified at
        // different milliseconds appear as separate notifications.
        final int id = (int) System.currentTimeMillis();

        final String title = getString(R.string.app_name);
        // The sender's name is put into the localised template, which is resolved through the
        // application's main context.
        final String description = String.format(BranovanApplication.MAIN_CONTEXT.getString(R.string.new_quiz_challenge_invite_from), quizChallengeInvitation.getSenderName());

        mServiceHandler.post(new Runnable() {
            @Override
            public void run() {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
                builder.setSmallIcon(R.drawable.branovan_notification_icon);
                builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.branovan_logo));
                builder.setContentTitle(title);
                builder.setContentText(description);
                // BigTextStyle shows the full description when the notification is expanded, since
                // it can run longer than one line.
                builder.setStyle(new NotificationCompat.BigTextStyle().bigText(description));
                builder.setDefaults(Notification.DEFAULT_SOUND);
                builder.setAutoCancel(true);

                Context context = getApplicationContext();
                Intent intent = new Intent(context, SplashScreenActivity.class);
                // CLEAR_TOP with SINGLE_TOP brings back an existing SplashScreenActivity and
                // closes activities above it instead of starting another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Request code 0 and no flags with the same target intent give every notification
                // the same PendingIntent.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
                builder.setContentIntent(pendingIntent);

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(id, builder.build());
            }
        });

    }
}
