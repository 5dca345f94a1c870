/*
 * Each run may upload the stored data, then posts itself again on the loop handler. The first
 * upload happens in fast mode, once the SDK is initialized and the ContextProvider duration
 * reaches 10; fast mode then ends. Later runs upload whenever the duration reaches
 * uploadIntervalLong / 1000, which is 60 with the defaults.
 */
package cn.peltarex.sdk.telemetry;

import cn.peltarex.sdk.core.ContextProvider;

/**
 * One tick of the upload loop; it reschedules itself while the loop is running.
 */
class LoopTask
        implements Runnable {
    public void run() {
        Logger.logError("LoopThread run , time:" + System.currentTimeMillis());
        Logger.logError("LoopThread run , duration:" + ContextProvider.getDuration());
        if ((LoopScheduler.fastMode) && (ContextProvider.initialized) && (ContextProvider.getDuration() >= 10L)) {
            UploadManager.upload(ContextProvider.getContext());
            LoopScheduler.fastMode = false;
        }
        if (ContextProvider.getDuration() >= LoopScheduler.uploadIntervalLong / 1000) {
            Logger.logError("LoopThread uploadAsync , time:" + System.currentTimeMillis());
            UploadManager.upload(ContextProvider.getContext());
        }
        synchronized (LoopScheduler.class) {
            // a stop that came during this run ends the loop here
            if (!LoopScheduler.running) {
                return;
            }
            if (LoopScheduler.fastMode) {
                LoopScheduler.handler.postDelayed(this, LoopScheduler.uploadIntervalShort);
            } else if (ContextProvider.uploadInterval != 60000L) {
                LoopScheduler.handler.postDelayed(this, ContextProvider.uploadInterval);
            } else {
                LoopScheduler.handler.postDelayed(this, LoopScheduler.uploadIntervalLong);
            }
        }
    }
}
