package cn.peltarex.sdk.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Registered at init for connectivity changes; each one runs a NetworkConnectedTask, which
 * uploads at most once per 30 seconds.
 */
public class DCMessageReceiver extends BroadcastReceiver {

    /**
     * Seconds; the time of the last upload that a connectivity change started.
     */
    public static long lastReceiveTime = 0L;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or any other action is ignored; only connectivity changes start a task.
        if (intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            new NetworkConnectedTask(this, context).execute();
        }
    }
}
