package sk.branovan.tv.telepat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver for the boot event, which starts the push notification services.
 */
public class OnRebootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Start push notifications service
        Intent startPushNotificationsServiceIntent = new Intent(context,
                PushNotificationsService.class);
        // Both services are started every time this receiver gets a broadcast, because the
        // intent's action is not checked.
        context.startService(startPushNotificationsServiceIntent);
        // Start quizzes push notifications service
        Intent startQuizzesPNServiceIntent = new Intent(context, QuizzesPNService.class);
        context.startService(startQuizzesPNServiceIntent);
    }
}
