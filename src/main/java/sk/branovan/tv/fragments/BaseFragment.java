/*
 * Shared base for the app's fragments. It holds an adapter, a text view that shows the time left
 * until the current show edition, and a repeating timer that refreshes that text once a minute.
 * startTimer creates the Timer, calls initializeTimerTask to build the task, then schedules it;
 * stopTimerTask cancels it. The task runs on the Timer's background thread and posts each update
 * through a Handler, so the TextView is only touched on the handler's thread. setupAdapterView
 * picks the list layout for tablets or phones.
 */
package sk.branovan.tv.fragments;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.telepat.sdk.models.TelepatContext;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import sk.branovan.tv.activities.BranovanBaseActivity;
import sk.branovan.tv.application.BranovanApplication;
import sk.branovan.tv.interfaces.EditionStartTimeSetter;
import sk.branovan.tv.telepat.ShowsManager;
import sk.branovan.tv.utils.Utils;

public class BaseFragment extends Fragment implements EditionStartTimeSetter{

    protected BaseAdapter adapter;
    /**
     * Assigned through setStartTime; while it is null, each timer tick skips the update.
     */
    protected TextView editionStartTime;
    protected Timer timer;
    protected TimerTask timerTask;
    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * the fragment; text updates posted through it run there rather than on the Timer thread.
     */
    final Handler handler = new Handler();


    /**
     * A fragment with no host activity counts as destroyed. The cast assumes every host activity
     * is a BranovanBaseActivity.
     */
    protected boolean activityDestroyed() {
        BranovanBaseActivity activity = (BranovanBaseActivity) getActivity();
        return activity == null || activity.activityDestroyed();
    }

    /**
     * Each call replaces the timer field with a new Timer, and stopTimerTask cancels only the
     * Timer currently held in that field.
     */
    public void startTimer() {
        //set a new Timer
        timer = new Timer();

        //initialize the TimerTask's job
        initializeTimerTask();

        //schedule the timer, after the first 10ms the TimerTask will
        //run every 60000ms
        timer.schedule(timerTask, 10, 60000);
    }

    public void stopTimerTask() {
        //stop the timer, if it's not already null
        if (timer != null) {
            // A cancelled Timer cannot schedule again, so the field is cleared and the next
            // startTimer builds a new one.
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Must run before timer.schedule in startTimer, because a TimerTask can be scheduled only once
     * and each new Timer needs a fresh task.
     */
    public void initializeTimerTask() {

        timerTask = new TimerTask() {
            public void run() {

                //use a handler to update the remaining time text on the handler's thread
                handler.post(new Runnable() {
                    public void run() {

                        if (editionStartTime != null) {
                            // The current edition is read from the ShowsManager singleton on every
                            // tick, so the text follows whichever edition is current at that
                            // moment.
                            TelepatContext nextEdition = ShowsManager.getInstance().getCurrentEdition().getShowEdition();

                            if (nextEdition != null) {
                                Map<String, Object> nextEditionMetadata = nextEdition.getMeta();

                                if (nextEditionMetadata != null) {
                                    // The metadata value is unboxed straight to double, so the
                                    // "start_time" entry must be a Double.
                                    double startTime = (double) nextEditionMetadata.get("start_time");

                                    // The start time is multiplied by 1000 before the difference
                                    // is taken, so it is treated as seconds; for example, 1500.0
                                    // becomes 1500000 ms.
                                    long nextEditionDifference = Utils.getInstance().getTimeDifference((long) startTime * 1000);

                                    editionStartTime.setText(Utils.getInstance().generateShowRemainingTimeString((int) nextEditionDifference));
                                }
                            }
                        }
                    }
                });
            }
        };
    }

    @Override
    public void setStartTime(TextView startTime) {
        this.editionStartTime = startTime;
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    /**
     * Tablets get two vertical staggered columns. Other devices get a single-column linear list
     * built with the host activity as context.
     */
    protected void setupAdapterView(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager;
        if (BranovanApplication.getInstance().isTablet()) {
            layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        } else {
            layoutManager = new LinearLayoutManager(getActivity());
        }

        recyclerView.setLayoutManager(layoutManager);
    }
}
