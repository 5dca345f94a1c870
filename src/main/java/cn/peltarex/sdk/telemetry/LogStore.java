/*
 * Stores event and history records in the two SQLite tables as Base64 text of each record's
 * serialized bytes, and reads them back by decoding that text. init creates the single instance
 * and the shared DatabaseHelper that DbQueue tasks use to open the database. Agenda inserts are
 * posted through DbQueue and run on its thread. The read, history insert and delete methods run
 * directly on the database handle the caller passes. Agenda ids that are read collect in
 * pendingIds, a static list that clearIds empties.
 */
package cn.peltarex.sdk.telemetry;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.peltarex.codec.Base64Codec;
import cn.peltarex.codec.ByteReader;
import cn.peltarex.codec.ProtoMessage;
import cn.peltarex.model.EventRecord;
import cn.peltarex.model.HistoryRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LogStore {
    private static LogStore instance = null;
    private static DatabaseHelper dbHelper = null;
    /**
     * Grows with every readAgendaEvents call and is emptied by clearIds, not by reads, so reading
     * twice without clearing holds each id twice.
     */
    public static ArrayList pendingIds = new ArrayList();

    private LogStore(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    public static LogStore getInstance() {
        return instance;
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new LogStore(context);
        }
    }

    public static void clearIds() {
        pendingIds.clear();
    }

    public static DatabaseHelper getDbHelper() {
        return dbHelper;
    }

    public ArrayList readAgendaEvents(Context context, SQLiteDatabase database) {
        // Rows come newest first by _id. A row whose data fails to decode ends the loop, and the
        // records read so far are returned. That row's id has already been added to pendingIds.
        Cursor cursor = database.query("splus_agenda_log", null, null, null, null, null, " _id desc ", null);
        ArrayList events = new ArrayList();
        try {
            if (cursor.getCount() == 0) {
                return events;
            }
            cursor.moveToFirst();
            do {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                pendingIds.add(id);
                String agendaData = cursor.getString(cursor.getColumnIndex("agenda_data"));
                EventRecord eventRecord = new EventRecord();
                eventRecord.readFrom(new ByteReader(Base64Codec.decode(agendaData)));
                events.add(eventRecord);
            } while (cursor.moveToNext());
            return events;
        } catch (Throwable e) {
            return events;
        } finally {
            cursor.close();
        }
    }

    public void insertHistory(Context context, SQLiteDatabase database, ProtoMessage protoMessage) {
        if (instance == null) {
            init(context);
        }
        // The table's only unique key is the auto-increment _id, which this statement does not
        // set, so insert or replace adds a new row on each call.
        database.execSQL("insert  or replace into splus_history_log( history_data )  values( ? )", new Object[]{Base64Codec.encode(protoMessage.toByteArray())});
    }

    public void deleteHistory(Context context, SQLiteDatabase database, Integer id) {
        if (instance == null) {
            init(context);
        }
        // The id is formatted into the SQL text, so id must be a real Integer; null would produce
        // "_id = null" and match nothing.
        database.execSQL(String.format("DELETE FROM splus_history_log WHERE _id = %s", new Object[]{id + ""}));
    }

    public void deleteAgendaEvents(Context context, SQLiteDatabase database, List ids) {
        if (instance == null) {
            init(context);
        }
        // An empty id list yields "IN ()", which SQLite rejects as a syntax error.
        database.execSQL(String.format("DELETE FROM splus_agenda_log WHERE _id IN (%s)", new Object[]{TextUtils.join(",", ids.toArray())}));
    }

    public void insertAgenda(Context context, ProtoMessage protoMessage) {
        if (instance == null) {
            init(context);
        }
        DbQueue.postSql("insert  or replace into splus_agenda_log(agenda_data)  values(?)", new Object[]{Base64Codec.encode(protoMessage.toByteArray())});
    }

    public HashMap readHistory(Context context, SQLiteDatabase database) {
        if (instance == null) {
            init(context);
        }
        // Each map key is the row _id, which deleteHistory accepts to remove that row. A row that
        // fails to decode ends the read, returning the entries gathered so far.
        Cursor cursor = database.query("splus_history_log", new String[]{"*"}, null, null, null, null, " _id desc ", null);
        HashMap history = new HashMap();
        try {
            if (cursor.getCount() == 0) {
                return history;
            }
            cursor.moveToFirst();
            do {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                String historyData = cursor.getString(cursor.getColumnIndex("history_data"));
                HistoryRecord historyRecord = new HistoryRecord();
                historyRecord.readFrom(new ByteReader(Base64Codec.decode(historyData)));
                history.put(id, historyRecord);
            } while (cursor.moveToNext());
            return history;
        } catch (Throwable e) {
            return history;
        } finally {
            cursor.close();
        }
    }
}
