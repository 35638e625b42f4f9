/*
 * Implements AppDataDao on the yst_key_value_data table using Room's runtime helpers. Writes go
 * through an insertion adapter or a reusable delete statement, each inside its own transaction
 * that commits only if the statement completes. findByKey binds a one-off query and maps at most
 * one row into a GlobalDataEntity. Every call expects a RoomDatabase whose table has the five
 * columns named in these queries.
 */
package app.session.cache;

import android.database.Cursor;

import com.bratetia.yst.common.room.GlobalDataEntity;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * 用于app全局数据保存
 */
@SuppressWarnings("unchecked")
public final class AppDataDaoImpl implements AppDataDao {
    public final RoomDatabase __db;

    /**
     * Binds an entity's five fields in the INSERT's column order and runs INSERT OR REPLACE. A
     * conflicting row, such as one with the same id, is replaced rather than causing a failure.
     */
    public final EntityInsertionAdapter<GlobalDataEntity> __insertionAdapterOfGlobalDataEntity;

    /**
     * Reusable delete statement for session rows. Each acquire must be paired with a release so
     * that Room can hand the statement out again.
     */
    public final SharedSQLiteStatement __preparedStmtOfClearSession;

    public AppDataDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfGlobalDataEntity = new EntityInsertionAdapter<GlobalDataEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `yst_key_value_data` (`id`,`key`,`value`,`is_session`,`update_time`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, GlobalDataEntity value) {
                // Nullable fields bind SQL NULL when absent. session and updateTime are
                // primitives, so a number is always bound for them.
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.id);
                }
                if (value.key == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.key);
                }
                if (value.value == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.value);
                }
                stmt.bindLong(4, value.session);
                stmt.bindLong(5, value.updateTime);
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE  FROM yst_key_value_data WHERE `key` =? AND is_session =?";
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM yst_key_value_data";
            }
        };
        this.__preparedStmtOfClearSession = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every row whose is_session is 1 and leaves rows marked 0 in place.
                return "DELETE FROM yst_key_value_data WHERE is_session = 1";
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM yst_key_value_data WHERE is_session = 0";
            }
        };
    }

    @Override
    public void clearSession() {
        // Room's check that this blocking method is not being called inside a suspending
        // transaction.
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfClearSession.acquire();
        this.__db.beginTransaction();
        try {
            // The transaction is marked successful only after the delete, so an exception rolls it
            // back. The finally block always ends the transaction and releases the statement.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfClearSession.release(_stmt);
        }
    }

    @Override
    public long insert(GlobalDataEntity entity) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Returns the row id of the inserted or replacing row.
            long _result = this.__insertionAdapterOfGlobalDataEntity.insertAndReturnId(entity);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public GlobalDataEntity findByKey(String key, int session) {
        // LIMIT 1 picks a single row when several share a key and session flag. Without ORDER BY,
        // which row that is is not defined.
        final String _sql = "SELECT * FROM yst_key_value_data WHERE `key` =? AND is_session =? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null key binds NULL, and key = NULL is never true in SQL, so a null key always yields
        // a null result.
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, session);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up by name, so SELECT * works whatever the column order. A
            // missing column throws IllegalArgumentException.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
            final int _cursorIndexOfSession = CursorUtil.getColumnIndexOrThrow(_cursor, "is_session");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            final GlobalDataEntity _result;
            // When no row matches, the result is null rather than an empty entity.
            if (_cursor.moveToFirst()) {
                _result = new GlobalDataEntity();
                final Long _tmpId;
                // Only id is read as a nullable Long. getString returns null for NULL, while the
                // getInt and getLong reads give 0.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _result.id = _tmpId;
                _result.key = _cursor.getString(_cursorIndexOfKey);
                _result.value = _cursor.getString(_cursorIndexOfValue);
                _result.session = _cursor.getInt(_cursorIndexOfSession);
                _result.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The finally block closes the cursor and returns the pooled query even if the mapping
            // throws.
            _cursor.close();
            _statement.release();
        }
    }
}
