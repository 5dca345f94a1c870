/*
 * Background task that uploads once the device has a network connection and at least 30 seconds
 * have passed since the static DCMessageReceiver.lastReceiveTime, then resets that timestamp. The
 * timestamp is shared with DCMessageReceiver, so this task and the receiver throttle each other
 * through the same field.
 */
package cn.peltarex.sdk.api;

import android.content.Context;
import android.os.AsyncTask;

import cn.peltarex.sdk.device.CommonUtils;
import cn.peltarex.sdk.telemetry.Logger;
import cn.peltarex.sdk.telemetry.UploadManager;

class NetworkConnectedTask extends AsyncTask {

    /**
     * Held but never read by doInBackground, which uses the static timestamp on the class instead.
     */
    final DCMessageReceiver receiver;
    private final Context context;

    NetworkConnectedTask(DCMessageReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }
    /**
     * 网络已连接且距上次至少30秒时触发上传
     */

    @Override
    protected Object doInBackground(Object... params) {

        // Example: with lastReceiveTime 100 and now 125 the gap is 25, below 30, so nothing
        // happens; at 130 or later the upload runs.
        if(CommonUtils.isNetworkConnected(context) && CommonUtils.currentTimeSeconds() - DCMessageReceiver.lastReceiveTime >= 30)
        {
            try
            {

                UploadManager.uploadOnNetworkConnected(context);
                Logger.logError("Invoke DCMessageReceiver.receive, reason: network connected，" + "times:" + (CommonUtils.currentTimeSeconds() - DCMessageReceiver.lastReceiveTime) + "s");
                // The timestamp is only updated when the upload call returns without throwing, so
                // after an exception the next run passes the 30-second check again.
                DCMessageReceiver.lastReceiveTime = CommonUtils.currentTimeSeconds();

            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        // Always returns null, so callers get no result from this task.
        return null;
    }

}
