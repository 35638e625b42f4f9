/*
 * Stores and reads key/host-scoped session cache rows in the yst_session_global_cache table
 * through Room's runtime helpers. The constructor compiles the insert adapter and the clear-all
 * statement once against the given RoomDatabase. Each DAO method then runs on the calling thread
 * after asserting it is not inside a suspending transaction. Writes are wrapped in an explicit
 * begin, setTransactionSuccessful and end sequence, so a failure before setTransactionSuccessful
 * rolls the change back. The lookup binds both arguments, maps at most one cursor row to an
 * entity, and always closes the cursor and returns the query object to Room's pool.
 */
package app.session.cache;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bratetia.yst.common.room.UserSessionDataEntity;

public final class SessionGlobalCacheDaoImpl implements SessionDataDao {
  /**
   * Database that every adapter and statement below is compiled against, so all methods share its
   * connection and transaction state.
   */
  public final RoomDatabase __db;

  /**
   * Uses INSERT OR REPLACE, so a row that collides on a unique constraint, such as an existing id,
   * is replaced instead of raising a constraint error.
   */
  public final EntityInsertionAdapter<UserSessionDataEntity> __insertionAdapterOfUserSessionDataEntity;

  /**
   * Reused across clearAll calls; every acquire must be paired with a release so the compiled
   * statement can be handed out again.
   */
  public final SharedSQLiteStatement __preparedStmtOfClearAll;

  public SessionGlobalCacheDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserSessionDataEntity = new EntityInsertionAdapter<UserSessionDataEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `yst_session_global_cache` (`id`,`key`,`host`,`value`,`scope`,`update_time`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, UserSessionDataEntity entity) {
        // Placeholders are 1-based and follow the column list in the SQL: id=1, key=2, host=3,
        // value=4, scope=5, update_time=6; each nullable field binds SQL NULL rather than a value
        // when it is null.
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.id);
        }
        if (entity.key == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.key);
        }
        if (entity.host == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.host);
        }
        if (entity.value == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.value);
        }
        if (entity.scope == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.scope);
        }
        // updateTime is a primitive long, so it is bound without a null check and is never written
        // as NULL.
        statement.bindLong(6, entity.updateTime);
      }
    };
    // 更新与按条件删除的语句只创建，不保存引用
    new EntityDeletionOrUpdateAdapter<UserSessionDataEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `yst_session_global_cache` SET `id` = ?,`key` = ?,`host` = ?,`value` = ?,`scope` = ?,`update_time` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, UserSessionDataEntity entity) {
        // key, host, value and scope fill placeholders 2 through 5 in that order, so array index i
        // binds position i + 2, e.g. scope at index 3 binds position 5.
        String[] texts = {entity.key, entity.host, entity.value, entity.scope};
        for (int i = 0; i < texts.length; i++) {
          if (texts[i] == null) {
            statement.bindNull(i + 2);
          } else {
            statement.bindString(i + 2, texts[i]);
          }
        }
        statement.bindLong(6, entity.updateTime);
        // The id is bound twice, as the new value at position 1 and in the WHERE clause at
        // position 7, so the row is matched and rewritten by the same id.
        if (entity.id == null) {
          statement.bindNull(1);
          statement.bindNull(7);
        } else {
          statement.bindLong(1, entity.id);
          statement.bindLong(7, entity.id);
        }
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM yst_session_global_cache WHERE `key` =? AND host =?";
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM yst_session_global_cache";
      }
    };
  }

  @Override
  public void clearAll() {
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfClearAll.acquire();
    // The statement is acquired before the transaction starts; the finally block ends the
    // transaction first and then releases the statement, so a failed delete is rolled back and the
    // statement still returns to the pool.
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfClearAll.release(_stmt);
    }
  }

  @Override
  public long insert(UserSessionDataEntity entity) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // The returned value is the row id reported by the executed insert, passed straight through
      // to the caller once the transaction is marked successful.
      long _result = this.__insertionAdapterOfUserSessionDataEntity.insertAndReturnId(entity);
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public UserSessionDataEntity findByKeyAndHost(String key, String host) {
    // LIMIT 1 returns at most one row even if several share the same key and host, and with no
    // ORDER BY, which of them comes back is not fixed.
    final String _sql = "SELECT * FROM yst_session_global_cache WHERE `key` =? AND host =? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null argument binds NULL, and in SQL `key = NULL` never matches, so a null key or host
    // always makes this method return null.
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
    this.__db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null passes no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are resolved by name before any row is read, so a missing column throws
      // instead of reading a wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfHost = CursorUtil.getColumnIndexOrThrow(_cursor, "host");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfScope = CursorUtil.getColumnIndexOrThrow(_cursor, "scope");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final UserSessionDataEntity _result;
      if (_cursor.moveToFirst()) {
        _result = new UserSessionDataEntity();
        // Only id is checked with isNull, so a NULL id becomes a null Long rather than 0, while
        // update_time is read with getLong directly.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getLong(_cursorIndexOfId);
        }
        _result.key = _cursor.getString(_cursorIndexOfKey);
        _result.host = _cursor.getString(_cursorIndexOfHost);
        _result.value = _cursor.getString(_cursorIndexOfValue);
        _result.scope = _cursor.getString(_cursorIndexOfScope);
        _result.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
      } else {
        // No matching row gives null instead of an exception, so callers must handle a null
        // result.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when mapping throws, returning the
      // RoomSQLiteQuery to Room's pool.
      _cursor.close();
      _statement.release();
    }
  }
}
