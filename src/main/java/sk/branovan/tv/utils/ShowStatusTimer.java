package sk.branovan.tv.utils;

import android.os.Handler;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Timer that updates the registered text views every minute with the time remaining
 * until the show's start time.
 * It only displays minute-level precision because the callback is called every minute.
 */
public class ShowStatusTimer {

    protected CopyOnWriteArrayList<TextView> timerTextViews = new
            CopyOnWriteArrayList<>();

    protected Timer timer;
    protected TimerTask timerTask;
    /**
     * Truncated to long before it is passed to getTimeDifference.
     */
    protected double startTime;

    final Handler handler = new Handler();

    public void setStartTime(double time) {
        startTime = time;
    }

    public void setTimerTextView(TextView view) {
        if (!timerTextViews.contains(view)) {
            timerTextViews.add(view);
        }
    }

    /**
     * Call stopTimer before starting again. This call replaces the timer field, and stopTimer
     * cancels only the timer held there.
     */
    public void startTimer() {
        //set a new Timer
        timer = new Timer();
        //initialize the TimerTask's job
        initializeTimerTask();

        //schedule the timer, after the first 100ms the TimerTask will run every
        // 60000ms
        timer.schedule(timerTask, 100, 60000);
    }

    public void stopTimer() {
        //stop the timer, if it's not already null
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void initializeTimerTask() {

        timerTask = new TimerTask() {
            public void run() {
                // TimerTask runs on the Timer's background thread. The handler posts the text
                // updates to the thread that created this object, where the views can be changed.
                handler.post(new Runnable() {
                    public void run() {
                        for (TextView timerTextView : timerTextViews) {
                            if (timerTextView != null) {
                                long timeDifference = Utils.getInstance().getTimeDifference((long)
                                        startTime);
                                // Every registered view gets the same text, computed from
                                // startTime on each minute tick.
                                timerTextView.setText(Utils.getInstance()
                                                           .generateShowRemainingTimeString((int)
                                                                   timeDifference));
                            }
                        }
                    }
                });
            }
        };
    }

}
