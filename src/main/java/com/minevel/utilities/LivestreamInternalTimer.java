/*
 * Tracks an approximate playback position in milliseconds with a handler task that adds 800 to a
 * counter and reposts itself every 800 ms until stopped. start can seed the counter; reset zeroes
 * it without stopping.
 */
package com.minevel.utilities;

import android.os.Handler;
import android.os.SystemClock;

    public class LivestreamInternalTimer {
        public static LivestreamInternalTimer INSTANCE = new LivestreamInternalTimer();
        Handler mHandler = new Handler();
        private int currentTime =0;
        private boolean stopped = true;

        private Runnable mExecutorTask = new Runnable() {
            @Override
            public void run() {

                // Adds a fixed 800 per tick: start(1000) followed by three ticks reads 3400.
                currentTime += 800;
                if(!stopped)
                mHandler.postAtTime(this, SystemClock.uptimeMillis() + 800);
            }
        };

        public void start(int initialPlaybackTime){
            currentTime = initialPlaybackTime;
            start();
        }

        public void start(){
            // Clears any pending tick so that repeated start calls cannot stack ticks.
            mHandler.removeCallbacks(mExecutorTask);
            stopped = false;
            mHandler.postDelayed(mExecutorTask, 800);

        }

        public void stop(){
            stopped = true;
            mHandler.removeCallbacks(mExecutorTask);
        }

        public void reset(){
            currentTime = 0;
        }

        public int getCurrentTime() {
            return currentTime;
        }


    }
