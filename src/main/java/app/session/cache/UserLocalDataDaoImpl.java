package app.session.cache;

import android.database.Cursor;

import com.bratetia.yst.common.room.UserLocalDataEntity;

import d.v.j;
import d.v.m;
import d.v.p;

/**
 * 用于app全局数据保存
 */
public final class UserLocalDataDaoImpl implements UserLocalDataDao {
    public final j __db;

    public final d.v.c_2<UserLocalDataEntity> __insertionAdapterOfUserLocalDataEntity;

    public final p __preparedStmtOfClearAll;

    public final p __preparedStmtOfClear;

    public UserLocalDataDaoImpl(j __db) {
        this.__db = __db;
        // INSERT OR REPLACE replaces a row that conflicts on a unique or primary key, so insert
        // also works as an update.
        this.__insertionAdapterOfUserLocalDataEntity = new d.v.c_2<UserLocalDataEntity>(__db) {
            @Override
            public String d() {
                return "INSERT OR REPLACE INTO `yst_local_global_cache` (`id`,`key`,`host`,`value`,`scope`,`uid`,`update_time`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void g(d.x.a.f_2 stmt, UserLocalDataEntity value) {
                if (value.id == null) {
                    stmt.f(1);
                } else {
                    stmt.c(1, value.id);
                }
                if (value.key == null) {
                    stmt.f(2);
                } else {
                    stmt.a(2, value.key);
                }
                if (value.host == null) {
                    stmt.f(3);
                } else {
                    stmt.a(3, value.host);
                }
                if (value.value == null) {
                    stmt.f(4);
                } else {
                    stmt.a(4, value.value);
                }
                if (value.scope == null) {
                    stmt.f(5);
                } else {
                    stmt.a(5, value.scope);
                }
                if (value.uid == null) {
                    stmt.f(6);
                } else {
                    stmt.a(6, value.uid);
                }
                stmt.c(7, value.updateTime);
            }
        };
        new d.v.b<UserLocalDataEntity>(__db) {
            @Override
            public String d() {
                return "UPDATE OR REPLACE `yst_local_global_cache` SET `id` = ?,`key` = ?,`host` = ?,`value` = ?,`scope` = ?,`uid` = ?,`update_time` = ? WHERE `id` = ?";
            }
        };
        new p(__db) {
            @Override
            public String d() {
                return "DELETE  FROM yst_local_global_cache WHERE `key` =? AND host =?";
            }
        };
        // Holds the host-and-uid delete, which deleteByHostAndUid runs.
        this.__preparedStmtOfClearAll = new p(__db) {
            @Override
            public String d() {
                return "DELETE  FROM yst_local_global_cache WHERE host =? AND uid =? ";
            }
        };
        // Holds the unconditional delete, which clearAll runs.
        this.__preparedStmtOfClear = new p(__db) {
            @Override
            public String d() {
                return "DELETE FROM yst_local_global_cache";
            }
        };
    }

    @Override
    public void clearAll() {
        this.__db.b();
        d.x.a.f_2 _stmt = this.__preparedStmtOfClear.a();
        this.__db.c();
        try {
            _stmt.r();
            this.__db.r();
        } finally {
            this.__db.g();
            this.__preparedStmtOfClear.f(_stmt);
        }
    }

    @Override
    public void deleteByHostAndUid(String host, String uid) {
        this.__db.b();
        d.x.a.f_2 _stmt = this.__preparedStmtOfClearAll.a();
        int _argIndex = 1;
        if (host == null) {
            _stmt.f(_argIndex);
        } else {
            _stmt.a(_argIndex, host);
        }
        _argIndex = 2;
        if (uid == null) {
            _stmt.f(_argIndex);
        } else {
            _stmt.a(_argIndex, uid);
        }
        // Both placeholders are filled before the delete executes.
        this.__db.c();
        try {
            _stmt.r();
            this.__db.r();
        } finally {
            this.__db.g();
            this.__preparedStmtOfClearAll.f(_stmt);
        }
    }

    @Override
    public long insert(UserLocalDataEntity entity) {
        this.__db.b();
        this.__db.c();
        try {
            long _result = this.__insertionAdapterOfUserLocalDataEntity.i(entity);
            this.__db.r();
            return _result;
        } finally {
            this.__db.g();
        }
    }

    @Override
    public UserLocalDataEntity findByKeyHostUid(String key, String host, String uid) {
        // key, host and uid are all compared with =, so a row with any of them NULL is never
        // found. LIMIT 1 with no ORDER BY returns any one row when several match.
        final String _sql = "SELECT * FROM yst_local_global_cache WHERE `key` =? AND host =? AND uid =? LIMIT 1";
        final m _statement = m.m0(_sql, 3);
        int _argIndex = 1;
        if (key == null) {
            _statement.f(_argIndex);
        } else {
            _statement.a(_argIndex, key);
        }
        _argIndex = 2;
        if (host == null) {
            _statement.f(_argIndex);
        } else {
            _statement.a(_argIndex, host);
        }
        _argIndex = 3;
        if (uid == null) {
            _statement.f(_argIndex);
        } else {
            _statement.a(_argIndex, uid);
        }
        this.__db.b();
        final Cursor _cursor = d.v.s.c_2.b(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = d.v.s.b.b(_cursor, "id");
            final int _cursorIndexOfKey = d.v.s.b.b(_cursor, "key");
            final int _cursorIndexOfHost = d.v.s.b.b(_cursor, "host");
            final int _cursorIndexOfValue = d.v.s.b.b(_cursor, "value");
            final int _cursorIndexOfScope = d.v.s.b.b(_cursor, "scope");
            final int _cursorIndexOfUid = d.v.s.b.b(_cursor, "uid");
            final int _cursorIndexOfUpdateTime = d.v.s.b.b(_cursor, "update_time");
            final UserLocalDataEntity _result;
            // No row gives null. A NULL id stays null instead of reading as 0. Other columns are
            // read directly.
            if (_cursor.moveToFirst()) {
                _result = new UserLocalDataEntity();
                final Long _tmpId;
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
            _cursor.close();
            _statement.p0();
        }
    }
}
