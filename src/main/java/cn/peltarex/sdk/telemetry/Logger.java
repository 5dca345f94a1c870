/*
 * Logs SDK messages to Logcat, optionally to a file, and as debug events. logWarning and its
 * wrappers log and logException always write a Logcat warning. logError and logErrorWithStack
 * reach Logcat only when verbose is set. Both groups append to the log file once initFileLogging
 * has enabled file logging. reportDebug instead records a _DESelf_Debug event through
 * EventReporter while remoteLogEnabled is true.
 */
package cn.peltarex.sdk.telemetry;

import android.text.TextUtils;
import android.util.Log;

import cn.peltarex.sdk.core.util.StorageUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Logger {
    public static boolean verbose = false;
    public static boolean remoteLogEnabled = true;
    private static boolean fileLogEnabled = false;

    // file logging is switched on by the presence of the tag file in the log directory
    public static void initFileLogging() {
        String logDirectory = StorageUtils.getLogDirectory();
        if (TextUtils.isEmpty(logDirectory)) {
            fileLogEnabled = false;
            return;
        }
        if (new File(logDirectory + File.separator + "AbcDEfghijklmnopqrsTuvwxYz.tag").exists()) {
            fileLogEnabled = true;
            // Enabling file logging also turns on verbose, so error messages then reach Logcat as
            // well as the file.
            verbose = verbose || fileLogEnabled;
            return;
        }
        fileLogEnabled = false;
    }

    public static void log(String msg) {
        logWarning("DCLOG", msg, null);
    }

    public static void reportDebug(String clz, String method, String msg, Object... objs) {
        if (remoteLogEnabled) {
            Map eventParam = new HashMap();
            eventParam.put("clz", clz);
            eventParam.put("method", method);
            eventParam.put("logName", msg);
            eventParam.put("args", joinArgs(",", objs));
            EventReporter.reportEventWithParams("_DESelf_Debug", eventParam);
        }
    }

    public static void logWarning(String tag, String msg, Throwable throwable) {
        // Logcat always gets the fixed DCLOG tag; the tag argument appears only in the file line.
        Log.w("DCLOG", msg, throwable);
        if (fileLogEnabled) {
            writeLogFile(tag, msg, throwable);
        }
    }

    public static void logException(String msg, Throwable throwable) {
        logWarning("DCLOG", msg, throwable);
    }

    public static String getThreadInfo() {
        Thread currentThread = Thread.currentThread();
        long id = currentThread.getId();
        return "pname:" + currentThread.getName() + " ; pid:" + id;
    }

    public static void logError(String msg) {
        logErrorWithStack(msg, null);
    }

    private static void writeLogFile(String tag, String msg, Throwable throwable) {
        String logDirectory = StorageUtils.getLogDirectory();
        if (!TextUtils.isEmpty(logDirectory)) {
            String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm:ss:ms", Locale.CHINA).format(new Date());
            StringBuffer stringBuffer = new StringBuffer();
            // Each entry is one line of time, tag and message separated by four spaces, followed
            // by an optional StackTrace: block.
            stringBuffer.append(time).append("    ").append(tag).append("    ").append(msg).append("\n");
            if (throwable != null) {
                StringWriter stringWriter = new StringWriter();
                throwable.printStackTrace(new PrintWriter(stringWriter));
                stringBuffer.append("StackTrace:").append(stringWriter.getBuffer()).append("\n");
            }

            FileWriter fileWriter = null;
            try {
                // The entries are appended to the same tag file whose presence enables file
                // logging, so they accumulate there across runs.
                fileWriter = new FileWriter(logDirectory + File.separator + "AbcDEfghijklmnopqrsTuvwxYz.tag", true);
                fileWriter.write(stringBuffer.toString());
                fileWriter.close();
                return;
            } catch (Exception exe) {
                return;
            } finally {
                if (fileWriter != null) {
                    try {
                        fileWriter.close();
                    } catch (Exception closeException) {
                    }
                }
            }
        }
    }

    public static void logErrorWithStack(String msg, Throwable throwable) {
        String threadInfo = getThreadInfo();
        if (verbose) {
            Log.e("DESELF", threadInfo + " : " + msg, throwable);
        }

        if (fileLogEnabled) {
            // In the file, the thread name and id go on their own line after the message; in
            // Logcat, they prefix the message on the same line.
            writeLogFile("DESELF", msg + "\n" + threadInfo, throwable);
        }
    }

    private static String joinArgs(String separator, Object... objs) {
        if (objs == null || objs.length == 0) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        // The first element is appended even when null, printing "null". Later null elements are
        // skipped along with their separator. For example, ("a", null, 3) gives "a,3" and (null,
        // "b") gives "null,b".
        stringBuilder.append(objs[0]);
        for (int i = 1; i < objs.length; i++) {
            if (objs[i] != null) {
                stringBuilder.append(separator);
                stringBuilder.append(objs[i].toString());
            }
        }
        return stringBuilder.toString();
    }
}
