/*
 * Implements UserLocalDataDao on the yst_local_global_cache table using Room's runtime helpers.
 * Rows are written with an INSERT OR REPLACE adapter. They are removed with one of two reusable
 * delete statements, by host and uid or for the whole table. They are read one at a time by key,
 * host and uid. Each write runs in its own transaction, which commits only if the statement
 * finishes without throwing. Callers must supply a RoomDatabase whose table has the seven columns
 * listed in the queries.
 */
package app.session.cache;

import android.database.Cursor;

import com.bratetia.yst.common.room.UserLocalDataEntity;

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
public final class UserLocalDataDaoImpl implements UserLocalDataDao {
    public final RoomDatabase __db;

    /**
     * Binds id, key, host, value, scope, uid and update time to positions one to seven, matching
     * the INSERT's column list. A conflicting row, such as one with the same id, is replaced
     * instead of the insert failing.
     */
    public final EntityInsertionAdapter<UserLocalDataEntity> __insertionAdapterOfUserLocalDataEntity;

    /**
     * The same compiled statement may be handed out again after release, so deleteByHostAndUid
     * rebinds both positions on every call.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteByHostAndUid;

    /**
     * Reusable statement for clearAll, with no arguments to bind.
     */
    public final SharedSQLiteStatement __preparedStmtOfClearAll;

    public UserLocalDataDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUserLocalDataEntity = new EntityInsertionAdapter<UserLocalDataEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `yst_local_global_cache` (`id`,`key`,`host`,`value`,`scope`,`uid`,`update_time`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserLocalDataEntity value) {
                // Each nullable field binds SQL NULL when absent and its text otherwise.
                // updateTime is a primitive, so position seven always gets a number.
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
                if (value.host == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.host);
                }
                if (value.value == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.value);
                }
                if (value.scope == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.scope);
                }
                if (value.uid == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.uid);
                }
                stmt.bindLong(7, value.updateTime);
            }
        };
        new EntityDeletionOrUpdateAdapter<UserLocalDataEntity>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR REPLACE `yst_local_global_cache` SET `id` = ?,`key` = ?,`host` = ?,`value` = ?,`scope` = ?,`uid` = ?,`update_time` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserLocalDataEntity value) {
                String[] texts = {value.key, value.host, value.value, value.scope, value.uid};
                for (int i = 0; i < texts.length; i++) {
                    if (texts[i] == null) {
                        stmt.bindNull(i + 2);
                    } else {
                        stmt.bindString(i + 2, texts[i]);
                    }
                }
                stmt.bindLong(7, value.updateTime);
                if (value.id == null) {
                    stmt.bindNull(1);
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(1, value.id);
                    stmt.bindLong(8, value.id);
                }
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE  FROM yst_local_global_cache WHERE `key` =? AND host =?";
            }
        };
        this.__preparedStmtOfDeleteByHostAndUid = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE  FROM yst_local_global_cache WHERE host =? AND uid =? ";
            }
        };
        this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM yst_local_global_cache";
            }
        };
    }

    @Override
    public void clearAll() {
        // Room's check that this blocking method is not being called inside a suspending
        // transaction.
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfClearAll.acquire();
        this.__db.beginTransaction();
        try {
            // Deletes every row in the table, whatever its host, user or scope.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfClearAll.release(_stmt);
        }
    }

    @Override
    public void deleteByHostAndUid(String host, String uid) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByHostAndUid.acquire();
        // A null host or uid binds NULL. Since host = NULL and uid = NULL are never true in SQL,
        // such a call deletes nothing.
        int _argIndex = 1;
        if (host == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, host);
        }
        _argIndex = 2;
        if (uid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, uid);
        }
        // The arguments are bound before the transaction opens. The commit is marked only after
        // the delete succeeds, and the finally block ends the transaction and returns the
        // statement to Room even on error.
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteByHostAndUid.release(_stmt);
        }
    }

    @Override
    public long insert(UserLocalDataEntity entity) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Returns the row id of the inserted or replacing row.
            long _result = this.__insertionAdapterOfUserLocalDataEntity.insertAndReturnId(entity);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public UserLocalDataEntity findByKeyHostUid(String key, String host, String uid) {
        // All three columns must match. LIMIT 1 returns a single row, and without ORDER BY, which
        // row that is is not defined when several match.
        final String _sql = "SELECT * FROM yst_local_global_cache WHERE `key` =? AND host =? AND uid =? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        // A null argument binds NULL, which never equals anything in SQL, so any null key, host or
        // uid makes this return null.
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 2;
        if (host == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, host);
        }
        _argIndex = 3;
        if (uid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uid);
        }
        this.__db.assertNotSuspendingTransaction();
        // The false flag leaves the cursor uncopied and the null passes no cancellation signal.
        // The query runs outside any explicit transaction.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up by name, so SELECT * works whatever the column order. A
            // missing column throws IllegalArgumentException.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
            final int _cursorIndexOfHost = CursorUtil.getColumnIndexOrThrow(_cursor, "host");
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
            final int _cursorIndexOfScope = CursorUtil.getColumnIndexOrThrow(_cursor, "scope");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            final UserLocalDataEntity _result;
            // When no row matches, the result is null rather than an empty entity.
            if (_cursor.moveToFirst()) {
                _result = new UserLocalDataEntity();
                final Long _tmpId;
                // Only id is read as a nullable Long. The string columns come back null for NULL,
                // while updateTime reads as 0 for NULL.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _result.id = _tmpId;
                _result.key = _cursor.getString(_cursorIndexOfKey);
                _result.host = _cursor.getString(_cursorIndexOfHost);
                _result.value = _cursor.getString(_cursorIndexOfValue);
                _result.scope = _cursor.getString(_cursorIndexOfScope);
                _result.uid = _cursor.getString(_cursorIndexOfUid);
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
