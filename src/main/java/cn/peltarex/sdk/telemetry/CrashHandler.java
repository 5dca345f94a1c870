/*
 * Installs a process-wide uncaught exception handler that hands every crash on to the handler that
 * was present before it. install keeps the given context in a static field, and creates the single
 * instance only when that context is an Activity. The constructor registers that instance as the
 * default handler. uncaughtException runs its reporting work inside a catch-all, so a failure
 * there is logged and the chain to the earlier handler still runs. reportError turns a throwable's
 * printed trace into an error event carrying a time, a title and the full text.
 */
package cn.peltarex.sdk.telemetry;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.peltarex.sdk.core.util.CommonUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;
    private static Context appContext;
    /**
     * Field initializers run before the constructor body replaces the default, so this holds the
     * handler installed before this one, or null if there was none.
     */
    private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    private Thread crashThread;
    private Throwable crashThrowable;

    public CrashHandler(Application application) {
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static void install(Context context) {
        appContext = context;
        if (instance == null && (appContext instanceof Activity)) {
            instance = new CrashHandler(((Activity) appContext).getApplication());
        }
    }

    private static void reportError(Throwable throwable) {
        HashMap params = new HashMap();
        StringWriter stringWriter = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stringWriter));
        StringBuffer buffer = stringWriter.getBuffer();
        int lineEnd = buffer.toString().indexOf("\n");
        params.put("errorTime", "" + CommonUtils.getCurrentTime());
        // The title is the first line of the printed trace, such as the exception class and
        // message. If no newline appears after the first character, the throwable's message is
        // used instead.
        if (lineEnd > 0) {
            params.put("title", CommonUtils.encodeText(buffer.toString().substring(0, lineEnd)));
        } else {
            params.put("title", CommonUtils.encodeText(throwable.getMessage()));
        }
        params.put("content", CommonUtils.encodeText(buffer.toString()));
        EventReporter.reportEventWithParams("_DESelf_ErrorReport", params);
        Logger.logError("Invoke ErrorHandler.fetchErrorReport success!");
    }

    public void uncaughtException(Thread thread, Throwable throwable) {
        this.crashThread = thread;
        this.crashThrowable = throwable;
        try {
            if ("GAA".equals("APP")) {
                reportError(throwable);
                UploadManager.upload(appContext);
                Thread.sleep(3000L);
            }
        } catch (Throwable e) {
            Logger.logErrorWithStack("Invoke UnCaughtException error，reason:" + e.getMessage(), e);
        }
        if (this.defaultHandler != null) {
            this.defaultHandler.uncaughtException(this.crashThread, this.crashThrowable);
        }
    }
}
