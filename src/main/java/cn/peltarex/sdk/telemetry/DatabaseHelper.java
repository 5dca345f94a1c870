/*
 * Opens a per-application SQLite database, named from the app id, with two tables of text rows
 * keyed by an auto-increment _id: an agenda log and a history log. The schema version is 12.
 * Creating the database builds both tables, and upgrading from any earlier version drops and
 * rebuilds them, discarding the stored rows. getDatabase returns a writable handle, or null when
 * opening fails, and closeDatabase accepts that null.
 */
package cn.peltarex.sdk.telemetry;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.peltarex.sdk.core.AppUtils;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * The app id fills the %1$s slot, so each application id gets its own database file.
     */
    private static String databaseNameFormat = "splus_database_%1$s.db";
    private final String dropAgendaSql = "DROP TABLE IF EXISTS splus_agenda_log";
    private final String dropHistorySql = "DROP TABLE IF EXISTS splus_history_log";
    private final String createAgendaSql = "CREATE TABLE splus_agenda_log  (_id INTEGER PRIMARY KEY AUTOINCREMENT, agenda_data TEXT not null default ''   )";
    private final String createHistorySql = "CREATE TABLE splus_history_log  (_id INTEGER PRIMARY KEY AUTOINCREMENT, history_data VARCHAR not null default ''   )";

    public DatabaseHelper(Context context) {
        super(context, String.format(databaseNameFormat, AppUtils.getAppId(context)), null, 12);
    }

    /**
     * Dropping first lets the same steps serve a fresh database and an upgrade, where the table
     * already exists.
     */
    private void recreateAgendaTable(SQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS splus_agenda_log");
        database.execSQL("CREATE TABLE splus_agenda_log  (_id INTEGER PRIMARY KEY AUTOINCREMENT, agenda_data TEXT not null default ''   )");
    }

    private void recreateHistoryTable(SQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS splus_history_log");
        database.execSQL("CREATE TABLE splus_history_log  (_id INTEGER PRIMARY KEY AUTOINCREMENT, history_data VARCHAR not null default ''   )");
    }

    public SQLiteDatabase getDatabase() {
        SQLiteDatabase database;
        try {
            database = getWritableDatabase();
        } catch (Exception e) {
            Logger.logErrorWithStack("Invoke getSQLiteDatabase error, reason:" + e.getMessage(), e);
            database = null;
        }
        return database;
    }

    public void closeDatabase(SQLiteDatabase database) {
        if (database != null) {
            database.close();
        }
    }

    public void onCreate(SQLiteDatabase database) {
        recreateAgendaTable(database);
        recreateHistoryTable(database);
    }

    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        if (oldVersion < 12) {
            recreateAgendaTable(database);
            recreateHistoryTable(database);
        }
    }
}
