package app.session.cache;

import android.database.Cursor;

import com.bratetia.yst.common.room.GlobalDataEntity;

import d.v.j;
import d.v.m;
import d.v.p;

/**
 * 用于app全局数据保存
 */
@SuppressWarnings("unchecked")
public final class AppDataDaoImpl implements AppDataDao {
    public final j __db;

    public final d.v.c_2<GlobalDataEntity> __insertionAdapterOfGlobalDataEntity;

    public final p __preparedStmtOfClearSession;

    public AppDataDaoImpl(j __db) {
        this.__db = __db;
        // INSERT OR REPLACE deletes a row that conflicts on a unique or primary key and writes the
        // new one, so insert also works as an update.
        this.__insertionAdapterOfGlobalDataEntity = new d.v.c_2<GlobalDataEntity>(__db) {
            @Override
            public String d() {
                return "INSERT OR REPLACE INTO `yst_key_value_data` (`id`,`key`,`value`,`is_session`,`update_time`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void g(d.x.a.f_2 stmt, GlobalDataEntity value) {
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
                if (value.value == null) {
                    stmt.f(3);
                } else {
                    stmt.a(3, value.value);
                }
                stmt.c(4, value.session);
                stmt.c(5, value.updateTime);
            }
        };
        new p(__db) {
            @Override
            public String d() {
                return "DELETE  FROM yst_key_value_data WHERE `key` =? AND is_session =?";
            }
        };
        new p(__db) {
            @Override
            public String d() {
                return "DELETE FROM yst_key_value_data";
            }
        };
        // The only delete statement this class runs. It removes rows with is_session = 1 and
        // nothing else.
        this.__preparedStmtOfClearSession = new p(__db) {
            @Override
            public String d() {
                return "DELETE FROM yst_key_value_data WHERE is_session = 1";
            }
        };
        new p(__db) {
            @Override
            public String d() {
                return "DELETE FROM yst_key_value_data WHERE is_session = 0";
            }
        };
    }

    @Override
    public void clearAll() {
        this.__db.b();
        d.x.a.f_2 _stmt = this.__preparedStmtOfClearSession.a();
        this.__db.c();
        try {
            _stmt.r();
            this.__db.r();
        } finally {
            this.__db.g();
            this.__preparedStmtOfClearSession.f(_stmt);
        }
    }

    @Override
    public long insert(GlobalDataEntity entity) {
        this.__db.b();
        this.__db.c();
        try {
            long _result = this.__insertionAdapterOfGlobalDataEntity.i(entity);
            this.__db.r();
            return _result;
        } finally {
            this.__db.g();
        }
    }

    @Override
    public GlobalDataEntity findByKey(String key, int session) {
        // LIMIT 1 with no ORDER BY means that when several rows share key and is_session, any one
        // of them may come back.
        final String _sql = "SELECT * FROM yst_key_value_data WHERE `key` =? AND is_session =? LIMIT 1";
        final m _statement = m.m0(_sql, 2);
        int _argIndex = 1;
        // The WHERE clause uses =, so a row whose key column is NULL is never matched.
        if (key == null) {
            _statement.f(_argIndex);
        } else {
            _statement.a(_argIndex, key);
        }
        _argIndex = 2;
        _statement.c(_argIndex, session);
        this.__db.b();
        final Cursor _cursor = d.v.s.c_2.b(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = d.v.s.b.b(_cursor, "id");
            final int _cursorIndexOfKey = d.v.s.b.b(_cursor, "key");
            final int _cursorIndexOfValue = d.v.s.b.b(_cursor, "value");
            final int _cursorIndexOfSession = d.v.s.b.b(_cursor, "is_session");
            final int _cursorIndexOfUpdateTime = d.v.s.b.b(_cursor, "update_time");
            final GlobalDataEntity _result;
            // No row gives null. A NULL id stays null instead of reading as 0.
            if (_cursor.moveToFirst()) {
                _result = new GlobalDataEntity();
                final Long _tmpId;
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
            _cursor.close();
            _statement.p0();
        }
    }
}
