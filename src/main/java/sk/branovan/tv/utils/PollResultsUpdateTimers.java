/*
 * Keeps at most one Timer per poll id in a static map. Adding a timer for an id cancels and
 * replaces any existing one, while removeTimer and cancelAllTimers cancel timers before dropping
 * their entries.
 */
package sk.branovan.tv.utils;

import java.util.HashMap;
import java.util.Timer;

public class PollResultsUpdateTimers {

    private static HashMap<String, Timer> timers = new HashMap<>();

    public static void addTimer(String pollId, Timer timer) {
        if (timers.containsKey(pollId)) {
            timers.get(pollId).cancel();
        }
        timers.put(pollId, timer);
    }

    public static void removeTimer(String pollId) {
        if (timers.containsKey(pollId)) {
            timers.get(pollId).cancel();
            timers.remove(pollId);
        }
    }

    public static void cancelAllTimers() {
        for (Timer timer : timers.values()) {
            timer.cancel();
        }
        timers.clear();
    }
}
