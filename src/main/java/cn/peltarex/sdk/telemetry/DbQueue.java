/*
 * Serializes database work onto one background HandlerThread named DC_Queue. postSql and
 * postCallback each reserve a slot in a pending counter and post a task; once 500 tasks are
 * pending, the request is dropped without notice. Every task opens the database through LogStore's
 * helper, so LogStore.init must have run first. After the task's work, a finally block releases
 * its slot and closes the database. A callback task hands its result and the open database to
 * DbResultCallback.onResult, so the callback must finish its database work before returning.
 */
package cn.peltarex.sdk.telemetry;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.atomic.AtomicInteger;

public class DbQueue {

    private static HandlerThread queueThread;
    private static Handler queueHandler;
    private static AtomicInteger pendingCount;
    private static int maxPending;

    public interface DbAction {
        void apply(SQLiteDatabase database);
    }

    /**
     * Runs no SQL of its own and returns a fresh placeholder object. Posting it runs the callback
     * with an open database on the queue thread, after all tasks posted earlier.
     */
    private static class CallbackTask extends DbTask {

        public CallbackTask(DbResultCallback dbResultCallback) {
            callback = dbResultCallback;
        }

        public Object apply(SQLiteDatabase database) {
            return new Object();
        }
    }

    private static abstract class DbTask implements Runnable {
        public DbResultCallback callback;
        protected Cursor cursor;
        protected SQLiteDatabase database;

        public abstract Object apply(SQLiteDatabase database);

        public void closeResources(SQLiteDatabase database, Cursor cursor) {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                if (database != null) {
                    LogStore.getDbHelper().closeDatabase(database);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void run() {
            try {
                database = LogStore.getDbHelper().getDatabase();
                if (callback != null) {
                    callback.onResult(apply(database), database);
                } else {
                    apply(database);
                }

            } catch (Throwable throwable) {
                throwable.printStackTrace();
            } finally {
                // Releasing the slot in finally means a task that throws still frees its place in
                // the 500-task limit. That includes a task whose database failed to open.
                DbQueue.pendingCount.decrementAndGet();
                closeResources(database, cursor);
            }
        }
    }

    private static class SqlExecTask extends DbTask {
        private Object[] args;
        private DbAction action;
        private String sql;

        public SqlExecTask(String sql, Object[] args) {
            this.sql = sql;
            this.args = args;
        }

        public Object apply(SQLiteDatabase database) {
            // A null args selects the execSQL overload without bind arguments; otherwise each
            // array entry binds to a ? in order.
            if (args == null) {
                database.execSQL(sql);
            } else {
                database.execSQL(sql, args);
            }

            if (action != null) {
                action.apply(database);
            }
            return null;
        }
    }

    public interface DbResultCallback {
        void onResult(Object result, SQLiteDatabase database);
    }

    static {
        queueThread = null;
        queueHandler = null;
        pendingCount = new AtomicInteger(0);
        maxPending = 500;
    }

    public static synchronized HandlerThread getQueueThread() {
        HandlerThread handlerThread;
        try {
            if (queueThread == null) {
                queueThread = new HandlerThread("DC_Queue");
            }
            // Starts the thread only when it is not already alive, so repeated calls reuse one
            // running thread. The method is synchronized so two callers cannot both start it.
            if (!(queueThread == null || queueThread.isAlive())) {
                queueThread.start();
            }
            handlerThread = queueThread;
        } catch (Exception e) {
            e.printStackTrace();
            handlerThread = null;
        }
        return handlerThread;
    }

    public static void postCallback(DbResultCallback dbResultCallback) {
        if (!isFull()) {
            getHandler().post(new CallbackTask(dbResultCallback));
        }
    }

    public static void postSql(String sql, Object[] args) {
        if (!isFull()) {
            getHandler().post(new SqlExecTask(sql, args));
        }
    }

    public static synchronized Handler getHandler() {
        if (queueHandler == null) {
            // HandlerThread.getLooper waits until the started thread has prepared its looper, so
            // this Handler posts onto the queue thread.
            queueHandler = new Handler(getQueueThread().getLooper());
        }
        return queueHandler;
    }

    // counts a queued task; reports full once the pending limit is reached
    private static boolean isFull() {
        if (pendingCount.intValue() >= maxPending) {
            return true;
        }
        pendingCount.incrementAndGet();
        return false;
    }
}
