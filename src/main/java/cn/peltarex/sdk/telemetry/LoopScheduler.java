/*
 * Owns the repeating upload loop: one lazily started HandlerThread, a Handler bound to it and one
 * shared LoopTask. start posts the task to run at once and marks the loop running in fast mode.
 * stop removes any queued run and clears running. Each is a no-op when the loop is already in the
 * state it requests. LoopTask reads these static fields to choose its next delay.
 */
package cn.peltarex.sdk.telemetry;

import android.os.Handler;
import android.os.HandlerThread;

public class LoopScheduler {
    private static HandlerThread loopThread = null;
    static Handler handler = null;
    /**
     * Delays in milliseconds: 6 seconds between fast-mode runs, and 60 seconds once fast mode
     * ends.
     */
    public static int uploadIntervalShort = 6000;
    public static int uploadIntervalLong = 60000;
    public static boolean fastMode = true;
    static final Runnable task = new LoopTask();
    static boolean running = false;

    public static HandlerThread getLoopThread() {
        HandlerThread handlerThread = null;
        try {
            if (loopThread == null) {
                loopThread = new HandlerThread("LoopThread");
            }

            if ((loopThread != null) && (!loopThread.isAlive())) {
                loopThread.start();
            }
            handlerThread = loopThread;
        } catch (Exception ex) {

        }
        return handlerThread;
    }

    public static synchronized void start() {
        if (!running) {
            getHandler().removeCallbacks(task);
            getHandler().post(task);
            running = true;
            fastMode = true;
        }
    }

    /**
     * Holds the lock that the loop task takes to post its next run, so a run that is busy when this
     * is called posts none.
     */
    public static synchronized void stop() {
        if (running) {
            getHandler().removeCallbacks(task);
            running = false;
        }
    }

    private static Handler getHandler() {
        if (handler == null) {
            handler = new Handler(getLoopThread().getLooper());
        }
        return handler;
    }
}
