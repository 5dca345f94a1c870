/*
 * Starts a one-shot worker thread, made through newInstance, that waits one second before acting.
 * It gives up unless a context was given and the SDK is initialized. When a network or Wi-Fi
 * connection is present, it stops the repeating upload loop and uploads only if the
 * ContextProvider duration exceeds 2. Any exception is logged rather than thrown.
 */
package cn.peltarex.sdk.telemetry;

import android.content.Context;

import cn.peltarex.sdk.core.ContextProvider;
import cn.peltarex.sdk.core.util.CommonUtils;

public class BackgroundUploadThread extends Thread {

    private Context context;

    private BackgroundUploadThread(Context context) {
        this.context = context;
    }

    public static BackgroundUploadThread newInstance(Context context) {
        return new BackgroundUploadThread(context);
    }

    public void run() {
        try {
            sleep(1000l);
            if (context == null) {
                Logger.logError("Invoke BackgroundUploadThread start, but context is null");
                return;
            }
            if (!ContextProvider.initialized) {
                Logger.logError("Invoke BackgroundUploadThread start, need sdk init first");
                return;
            }
            if (CommonUtils.isNetworkAvailable(context) || CommonUtils.isWifiAvailable(context)) {
                // The loop is stopped whether or not the upload below runs, so a duration of 2 or
                // less ends with neither a loop nor an upload.
                LoopScheduler.stop();
                if (ContextProvider.getDuration() > 2) {
                    UploadManager.upload(context);
                }
            }
        } catch (Exception e) {
            Logger.logErrorWithStack("Invoke BackgroundUploadThread.upload() error ," + "reason:" + e.getMessage(), e);
        }
    }
}
