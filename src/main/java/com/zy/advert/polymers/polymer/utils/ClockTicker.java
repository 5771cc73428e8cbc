/*
 * A single Runnable does all the work on the main looper. Each run reads the listener and endTime,
 * reports the seconds left and posts itself again, until the time is up or release clears the
 * listener. Set the end time and the listener before start, since every run reads them.
 */
package com.zy.advert.polymers.polymer.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * A countdown on the main looper: from start on, onTick gets the whole seconds left until the end
 * time once a second, and timeEnd is called once when the end time is reached. release stops it.
 */
public class ClockTicker {

    public interface ClockListener {
        void onTick(long secondsLeft);

        void timeEnd();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long endTime;
    private ClockListener clockListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Read once into a local, so the null check and the calls below use the same listener
            // even if clockListener changes meanwhile.
            ClockListener listener = clockListener;
            if (listener == null) {
                return;
            }
            long left = endTime - System.currentTimeMillis();
            if (left <= 0) {
                // Clearing the listener before timeEnd makes timeEnd fire only once, even if start
                // is called again later.
                clockListener = null;
                listener.timeEnd();
                return;
            }
            // Integer division rounds down: with 2500 ms left it reports 2 and waits 1000 ms. With
            // 400 ms left it reports 0 and waits only 400 ms, so timeEnd lands on the end time.
            listener.onTick(left / 1000);
            handler.postDelayed(this, Math.min(1000, left));
        }
    };

    public void setEndTime(long endMillis) {
        endTime = endMillis;
    }

    public void setClockListener(ClockListener listener) {
        clockListener = listener;
    }

    public void start() {
        // Removing the pending run first keeps a restart from running two tick chains at once.
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void release() {
        handler.removeCallbacks(tick);
        clockListener = null;
    }
}
