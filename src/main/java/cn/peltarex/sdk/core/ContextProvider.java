package cn.peltarex.sdk.core;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.SystemClock;

import cn.peltarex.sdk.api.DCMessageReceiver;
import cn.peltarex.sdk.core.monitor.MonitorStats;
import cn.peltarex.sdk.telemetry.CrashHandler;
import cn.peltarex.sdk.telemetry.HostManager;
import cn.peltarex.sdk.telemetry.LogStore;
import cn.peltarex.sdk.telemetry.ParamsProvider;

/**
 * Process-wide SDK state: the context, app id and channel given at init, the params providers
 * whose maps go with each upload, and the session clock (seconds since boot) that the upload
 * loop reads.
 */
public class ContextProvider {

    public static boolean initialized = false;
    public static boolean adTrackingEnabled = false;
    /**
     * Milliseconds between uploads of the slow loop.
     */
    public static long uploadInterval = 60000L;
    public static String appId = "";
    public static String channelId = "";
    public static ParamsProvider accountParams;
    public static ParamsProvider roleParams;
    public static MonitorStats monitorStats;
    private static Context context;
    private static Context receiverContext;
    private static long sessionStart;
    private static long pauseTime;

    public static Context getContext() {
        return context;
    }

    public static void init(Context ctx, String id, String channel) {
        // connectivity changes reach DCMessageReceiver, which uploads once the network is back
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        // Held on the application context and registered once per such context, so repeated init
        // calls do not stack receivers.
        if (receiverContext != app) {
            app.registerReceiver(new DCMessageReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            receiverContext = app;
        }
        // Kept as given, not as the application context.
        context = ctx;
        appId = id;
        channelId = channel;
        LogStore.init(ctx);
        CrashHandler.install(ctx);
        HostManager.initCurrentHost(ctx);
        // Starts the session clock before the flag below lets uploads run.
        onResume();
        // Set last, so UploadManager.upload ignores calls until the steps above have run.
        initialized = true;
    }

    public static void setMonitorStats(MonitorStats stats) {
        monitorStats = stats;
    }

    public static void setAccountParams(ParamsProvider provider) {
        accountParams = provider;
    }

    public static void setRoleParams(ParamsProvider provider) {
        roleParams = provider;
    }

    public static void onLogin() {
        // A login starts a new session.
        onResume();
    }

    public static void onPause() {
        // Example: resumed at 100 s and paused at 160 s, getDuration gives 60 until the next
        // resume.
        pauseTime = SystemClock.elapsedRealtime() / 1000L;
    }

    public static void onResume() {
        // elapsedRealtime keeps counting through deep sleep and is not moved by wall-clock
        // changes.
        sessionStart = SystemClock.elapsedRealtime() / 1000L;
        // Zero means not paused; getDuration then counts up to now.
        pauseTime = 0L;
    }

    /**
     * Seconds of the current session; after a pause, the length of the session that it ended.
     */
    public static long getDuration() {
        return (pauseTime > 0L ? pauseTime : SystemClock.elapsedRealtime() / 1000L) - sessionStart;
    }
}
