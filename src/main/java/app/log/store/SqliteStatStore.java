/*
 * Keeps log messages as blobs encrypted by AesCipher in a SQLite table and implements LogDatabase
 * on it. The constructor opens or creates the database file, and insert encrypts every message in
 * one transaction. query decrypts the newest rows of one priority that are older than a given
 * time, while trim and remove delete the oldest rows or the rows before a time. The LogDatabase
 * methods are synchronized on the store, and caught failures are passed as numeric codes to
 * onError, which does nothing here.
 */
package app.log.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import bratetia.utils.AesCipher;
import app.log.LogDatabase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SqliteStatStore implements LogDatabase {
    public SQLiteDatabase database;
    /**
     * Default table; open replaces it when given a non-empty name, before the table is created.
     */
    public String tableName = "stat";

    public SqliteStatStore(Context context) {
        open(context, "bratetia_stat_persist.db");
    }

    @Override
    public synchronized Map<Integer, String> query(long maxTime, int priority, int batchSize) {
        int numLoaded;
        int limit;
        List<StatRecord> records;
        Map<Integer, String> result;
        // A negative batchSize means no limit; 0 passes limit 0 to SQLite and returns an empty
        // map.
        if (batchSize < 0)
            batchSize = Integer.MAX_VALUE;
        limit = batchSize;
        records = queryByTimeAndPriority(maxTime, priority, limit);
        result = new HashMap<>();
        if (records == null || records.isEmpty())
            return result;

        numLoaded = records.size();
        // Keyed by row id; rows arrive in descending id order, but the HashMap does not keep that
        // order.
        result = new HashMap<>(numLoaded);
        for (int i = 0; i < numLoaded && i < limit; i++) {
            byte[] data = decodeBytes(records.get(i).data);
            // A row whose decryption yields null is skipped; an empty blob decodes to an empty
            // array and maps to an empty string.
            if (data == null)
                continue;
            result.put(records.get(i).id, new String(data));
        }
        return result;
    }

    @Override
    public synchronized int trim(int maxRecords) {
        // Returns the number of rows deleted, 0 when the table is within the limit, or -1 when the
        // delete throws; code 3 reaches onError only when rows were deleted.
        int result = trimExcess(maxRecords);
        if (result > 0)
            onError(3);
        return result;
    }

    @Override
    public synchronized void insert(long mills, int priority, Collection<String> messages) {
        insertRecords(mills, priority, messages);
    }

    public final long insertRecords(long mills, int priority, Collection<String> messages) {
        long result = -1;
        try {
            // All messages go in one transaction: if anything throws, setTransactionSuccessful is
            // skipped, endTransaction rolls the batch back, code 2 is reported and -1 returned.
            database.beginTransaction();
            for (String message : messages) {
                ContentValues values = new ContentValues();
                // Bytes come from the platform default charset and are encrypted before storage;
                // this method writes both extend columns as empty strings.
                values.put("data", encodeBytes(message.getBytes()));
                values.put("priority", priority);
                values.put("insert_time", mills);
                values.put("extend_one", "");
                values.put("extend_two", "");
                database.insert(tableName, null, values);
            }
            database.setTransactionSuccessful();
            result = messages.size();
            String.format("Stat# result size: %s", result);
        } catch (Exception e) {
            onError(2);
        } finally {
            try {
                database.endTransaction();
            } catch (Throwable e) {
                onError(6);
            }
        }
        return result;
    }

    public final List<Integer> queryIds(int priority, int limit) {
        List<Integer> ids = null;
        Cursor cursor = null;
        try {
            String sql;
            // A negative priority selects rows of any priority; ids come back oldest first, so
            // trimming removes the oldest rows.
            if (priority >= 0) {
                sql = String.format(Locale.getDefault(), "select %s from %s where %s = %d order by %s asc limit %d",
                        "_id", tableName, "priority", priority, "_id", limit);
            } else {
                sql = String.format(Locale.getDefault(), "select %s from %s order by %s asc limit %d",
                        "_id", tableName, "_id", limit);
            }
            cursor = database.rawQuery(sql, null);

            // Returns null rather than an empty list when no rows match or the query fails;
            // deleteIds treats both as nothing to delete.
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    ids = new ArrayList<>();
                    while (!cursor.isAfterLast()) {
                        ids.add(cursor.getInt(0));
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ids;
    }

    public byte[] decodeBytes(byte[] data) {
        // In both directions, null or empty input becomes an empty array without calling the
        // cipher.
        if (data == null || data.length == 0)
            return new byte[0];
        return AesCipher.decrypt(data, "REPLACE_WITH_KEY");
    }

    public byte[] encodeBytes(byte[] data) {
        if (data == null || data.length == 0)
            return new byte[0];
        return AesCipher.encrypt(data, "REPLACE_WITH_KEY");
    }

    public int countRows() {
        int result = 0;
        if (database != null) {
            Cursor cursor = null;
            try {
                // Returns the row count, or 0 when the database is unset or the query throws.
                cursor = database.rawQuery(
                        "select count(*) from " + tableName,
                        null);
                cursor.moveToFirst();
                return cursor.getInt(0);
            } catch (Exception e) {

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return result;
    }

    public List<StatRecord> queryByTimeAndPriority(long timestamp, int priority, int limit) {
        // Rows strictly older than timestamp with exactly this priority, newest id first, at most
        // limit rows.
        return queryRecords(
                "insert_time<? AND priority=?",
                new String[]{String.valueOf(timestamp), String.valueOf(priority)},
                null,
                null,
                "_id DESC",
                String.valueOf(limit)
                );
    }

    public List<StatRecord> queryRecords(String selection, String[] selectionArgs, String groupBy, String having
            , String orderBy, String limit) {
        List<StatRecord> records = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.query(
                    tableName,
                    null,
                    selection,
                    selectionArgs,
                    groupBy,
                    having,
                    orderBy,
                    limit);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Columns are read by position, matching the CREATE TABLE order: _id, data,
                    // priority, insert_time, extend_one, extend_two.
                    while (!cursor.isAfterLast()) {
                        int id = cursor.getInt(0);
                        byte[] blob = cursor.getBlob(1);
                        int priority = cursor.getInt(2);
                        long time  = cursor.getLong(3);
                        int extendOne = cursor.getInt(4);
                        String extendTwo = cursor.getString(5);
                        records.add(new StatRecord(id, blob, priority, time, extendOne, extendTwo));
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            // On failure, code 1 is reported and the rows read so far are still returned.
            onError(1);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return records;
    }

    public final void open(Context context, String path) {
        open(context, path, null);
    }
    public final void open(Context context, String path, String tableName) {
        if (context == null || TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("parameter error.");
        }
        if (!TextUtils.isEmpty(tableName)) {
            this.tableName = tableName;
        }
        // The schema version is fixed at 1, so onUpgrade does not run and the table keeps the form
        // onCreate gave it.
        database = (new SQLiteOpenHelper(context, path, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL(String.format("CREATE TABLE IF NOT EXISTS %s" +
                                " (_id integer primary key AUTOINCREMENT," +
                                "data blob," +
                                "priority int," +
                                "insert_time long," +
                                "extend_one int," +
                                "extend_two text)",
                        SqliteStatStore.this.tableName));
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            }
        }).getWritableDatabase();
    }

    /**
     * 超出最大容量的删除指定数量
     * @return Result > 0 .. success
     */
    public int trimExcess(int count) {
        // Example: with 10050 rows and count 10000, overflow is 50, so the 50 lowest ids are
        // fetched and deleted.
        int overflow = countRows() - count;
        int result = 0;
        if (overflow > 0) {
            result = deleteIds(queryIds(-1, overflow));
        }
        return result;
    }

    public synchronized int deleteIds(Collection<Integer> ids) {
        if (ids == null || ids.isEmpty())
            return 0;
        // Builds an IN list such as (3,7,9), skipping null ids.
        StringBuilder builder = new StringBuilder();
        builder.append('(');
        for (Integer id : ids) {
            if (id == null)
                continue;
            builder.append(id.intValue());
            builder.append(',');
        }
        // Drops the trailing comma before closing the list.
        builder.deleteCharAt(builder.length() - 1).append(')');
        return deleteWhere(builder.toString());
    }
    /**
     * Returns the number of rows deleted, or -1 after reporting code 4 when the delete throws.
     */
    public final int deleteWhere(String whereStatement) {
        try {
            int result = database.delete(tableName,
                    "" + "_id" + " in " + whereStatement, null);
            String.format("Stat# result:%d, ids:%s ", result, whereStatement);
            return result;
        } catch (Exception e) {
            onError(4);
        }
        return -1;
    }
    @Override
    public synchronized int remove(long mills) {
        // Reports code 5 through onError whenever rows were actually deleted.
        int result = deleteBefore(mills);
        if (result > 0)
            onError(5);
        return result;
    }
    /**
     * Receives codes from its call sites: 1 for a queryRecords failure, 2 for an insert failure, 3
     * for rows trimmed, 4 for a delete failure, 5 for expired rows removed and 6 for an
     * endTransaction failure. It does nothing here, so a subclass can override it.
     */
    public void onError(int code) {}
    public final int deleteBefore(long timestamp) {
        try {
            // The timestamp is concatenated into the where clause as a number, so rows with
            // insert_time strictly below it are deleted.
            int result = database.delete(tableName,
                    "insert_time<" + timestamp, null);
            String.format("Stat# result:%d, ids:%d ", result, timestamp);
            return result;
        } catch (Exception e) {
            onError(4);
        }
        return -1;
    }
}
