package com.bratetia.yst.common.room;

import d.v.g_2;
import d.v.l;
import d.v.s.f_2;

import app.session.cache.AppDataDao;
import app.session.cache.AppDataDaoImpl;
import app.session.cache.SessionDataDao;
import app.session.cache.SessionGlobalCacheDaoImpl;
import app.session.cache.UserLocalDataDao;
import app.session.cache.UserLocalDataDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Getter names differ from their DAO types: localCacheDao returns AppDataDao, sessionCacheDao
 * UserLocalDataDao, keyValueDao SessionDataDao. Fields are volatile so the unlocked first read
 * sees an instance published inside the lock.
 */
public final class AsbWebDataBase_Impl extends AsbWebDataBase {
    public volatile AppDataDao localCacheDao;

    public volatile UserLocalDataDao sessionCacheDao;

    public volatile SessionDataDao keyValueDao;

    @Override
    public d.x.a.c_2 f(d.v.a configuration) {
        // The first string passed after this callback is the same literal inserted into
        // room_master_table in a(); change both together with any schema change.
        final l _openCallback = new l(configuration, new l.a(1) {
            @Override
            public void a(final d.x.a.b _db) {
                // Each id is a nullable INTEGER primary key, and update_time (plus is_session) is
                // NOT NULL; g() expects exactly these columns.
                _db.o("CREATE TABLE IF NOT EXISTS `yst_local_global_cache` (`id` INTEGER, `key` TEXT, `host` TEXT, `value` TEXT, `scope` TEXT, `uid` TEXT, `update_time` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.o("CREATE TABLE IF NOT EXISTS `yst_session_global_cache` (`id` INTEGER, `key` TEXT, `host` TEXT, `value` TEXT, `scope` TEXT, `update_time` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.o("CREATE TABLE IF NOT EXISTS `yst_key_value_data` (`id` INTEGER, `key` TEXT, `value` TEXT, `is_session` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // room_master_table is never dropped in b(), so its stored hash survives the table
                // drops there.
                _db.o("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.o("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b2db576236104fbae1cf59557e6ef73b')");
            }

            @Override
            public void b(final d.x.a.b _db) {
                // Only the three data tables are dropped and their rows lost; each entry in g is
                // then called with the same database.
                _db.o("DROP TABLE IF EXISTS `yst_local_global_cache`");
                _db.o("DROP TABLE IF EXISTS `yst_session_global_cache`");
                _db.o("DROP TABLE IF EXISTS `yst_key_value_data`");
                if (AsbWebDataBase_Impl.this.g != null) {
                    final int size = AsbWebDataBase_Impl.this.g.size();
                    for (int i = 0; i < size; i++) {
                        AsbWebDataBase_Impl.this.g.get(i).b(_db);
                    }
                }
            }

            @Override
            public void c(final d.x.a.b _db) {
                // g may be null, hence the check before each loop here and in b() and d().
                if (AsbWebDataBase_Impl.this.g != null) {
                    final int size = AsbWebDataBase_Impl.this.g.size();
                    for (int i = 0; i < size; i++) {
                        AsbWebDataBase_Impl.this.g.get(i).a(_db);
                    }
                }
            }

            @Override
            public void d(final d.x.a.b _db) {
                // _db is stored in a_4 and passed to m() before any entry in g runs.
                AsbWebDataBase_Impl.this.a_4 = _db;
                AsbWebDataBase_Impl.this.m(_db);
                if (AsbWebDataBase_Impl.this.g != null) {
                    final int size = AsbWebDataBase_Impl.this.g.size();
                    for (int i = 0; i < size; i++) {
                        AsbWebDataBase_Impl.this.g.get(i).c(_db);
                    }
                }
            }

            @Override
            public void e(final d.x.a.b _db) {
            }

            @Override
            public void f(final d.x.a.b _db) {
                d.v.s.c_2.a(_db);
            }

            @Override
            public l.b g(final d.x.a.b _db) {
                // Tables are checked in turn; the first mismatch returns false with both schemas
                // in the message, and later tables go unchecked.
                final HashMap<String, f_2.a> _columnsYstLocalGlobalCache = new HashMap<>(7);
                // Capacities 7, 6 and 5 match each table's column count. Entries must mirror the
                // CREATE TABLE statements in a(): id alone has primary-key position 1, and only
                // update_time and is_session are non-null.
                _columnsYstLocalGlobalCache.put("id", new f_2.a("id", "INTEGER", false, 1, null, 1));
                _columnsYstLocalGlobalCache.put("key", new f_2.a("key", "TEXT", false, 0, null, 1));
                _columnsYstLocalGlobalCache.put("host", new f_2.a("host", "TEXT", false, 0, null, 1));
                _columnsYstLocalGlobalCache.put("value", new f_2.a("value", "TEXT", false, 0, null, 1));
                _columnsYstLocalGlobalCache.put("scope", new f_2.a("scope", "TEXT", false, 0, null, 1));
                _columnsYstLocalGlobalCache.put("uid", new f_2.a("uid", "TEXT", false, 0, null, 1));
                _columnsYstLocalGlobalCache.put("update_time", new f_2.a("update_time", "INTEGER", true, 0, null, 1));
                final HashSet<f_2.b> _foreignKeysYstLocalGlobalCache = new HashSet<>(0);
                final HashSet<f_2.d_2> _indicesYstLocalGlobalCache = new HashSet<>(0);
                final f_2 _infoYstLocalGlobalCache = new f_2("yst_local_global_cache", _columnsYstLocalGlobalCache, _foreignKeysYstLocalGlobalCache, _indicesYstLocalGlobalCache);
                final f_2 _existingYstLocalGlobalCache = f_2.a(_db, "yst_local_global_cache");
                if (!_infoYstLocalGlobalCache.equals(_existingYstLocalGlobalCache)) {
                    // The message names the entity class for the table: UserLocalDataEntity here,
                    // UserSessionDataEntity and GlobalDataEntity below.
                    return new l.b(false, "yst_local_global_cache(com.bratetia.yst.common.room.UserLocalDataEntity).\n"
                            + " Expected:\n" + _infoYstLocalGlobalCache + "\n"
                            + " Found:\n" + _existingYstLocalGlobalCache);
                }
                final HashMap<String, f_2.a> _columnsYstSessionGlobalCache = new HashMap<>(6);
                _columnsYstSessionGlobalCache.put("id", new f_2.a("id", "INTEGER", false, 1, null, 1));
                _columnsYstSessionGlobalCache.put("key", new f_2.a("key", "TEXT", false, 0, null, 1));
                _columnsYstSessionGlobalCache.put("host", new f_2.a("host", "TEXT", false, 0, null, 1));
                _columnsYstSessionGlobalCache.put("value", new f_2.a("value", "TEXT", false, 0, null, 1));
                _columnsYstSessionGlobalCache.put("scope", new f_2.a("scope", "TEXT", false, 0, null, 1));
                _columnsYstSessionGlobalCache.put("update_time", new f_2.a("update_time", "INTEGER", true, 0, null, 1));
                final HashSet<f_2.b> _foreignKeysYstSessionGlobalCache = new HashSet<>(0);
                final HashSet<f_2.d_2> _indicesYstSessionGlobalCache = new HashSet<>(0);
                final f_2 _infoYstSessionGlobalCache = new f_2("yst_session_global_cache", _columnsYstSessionGlobalCache, _foreignKeysYstSessionGlobalCache, _indicesYstSessionGlobalCache);
                final f_2 _existingYstSessionGlobalCache = f_2.a(_db, "yst_session_global_cache");
                if (!_infoYstSessionGlobalCache.equals(_existingYstSessionGlobalCache)) {
                    return new l.b(false, "yst_session_global_cache(com.bratetia.yst.common.room.UserSessionDataEntity).\n"
                            + " Expected:\n" + _infoYstSessionGlobalCache + "\n"
                            + " Found:\n" + _existingYstSessionGlobalCache);
                }
                final HashMap<String, f_2.a> _columnsYstKeyValueData = new HashMap<>(5);
                _columnsYstKeyValueData.put("id", new f_2.a("id", "INTEGER", false, 1, null, 1));
                _columnsYstKeyValueData.put("key", new f_2.a("key", "TEXT", false, 0, null, 1));
                _columnsYstKeyValueData.put("value", new f_2.a("value", "TEXT", false, 0, null, 1));
                _columnsYstKeyValueData.put("is_session", new f_2.a("is_session", "INTEGER", true, 0, null, 1));
                _columnsYstKeyValueData.put("update_time", new f_2.a("update_time", "INTEGER", true, 0, null, 1));
                final HashSet<f_2.b> _foreignKeysYstKeyValueData = new HashSet<>(0);
                final HashSet<f_2.d_2> _indicesYstKeyValueData = new HashSet<>(0);
                final f_2 _infoYstKeyValueData = new f_2("yst_key_value_data", _columnsYstKeyValueData, _foreignKeysYstKeyValueData, _indicesYstKeyValueData);
                final f_2 _existingYstKeyValueData = f_2.a(_db, "yst_key_value_data");
                if (!_infoYstKeyValueData.equals(_existingYstKeyValueData)) {
                    return new l.b(false, "yst_key_value_data(com.bratetia.yst.common.room.GlobalDataEntity).\n"
                            + " Expected:\n" + _infoYstKeyValueData + "\n"
                            + " Found:\n" + _existingYstKeyValueData);
                }
                // Reached only when all three tables match.
                return new l.b(true, null);
            }
        }, "b2db576236104fbae1cf59557e6ef73b", "d7abb84fddd1a04743462bb2c95bfde1");
        final d.x.a.c_2.b.a _sqliteConfigBuilder = d.x.a.c_2.b.a(configuration.b);
        _sqliteConfigBuilder.c(configuration.c);
        _sqliteConfigBuilder.b(_openCallback);
        final d.x.a.c_2.b _sqliteConfig = _sqliteConfigBuilder.a();
        final d.x.a.c_2 _helper = configuration.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    public g_2 e() {
        // No shadow tables or views; the names passed are the same three tables created in a().
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new g_2(this, _shadowTablesMap, _viewTables, "yst_local_global_cache","yst_session_global_cache","yst_key_value_data");
    }

    @Override
    public AppDataDao localCacheDao() {
        if (localCacheDao != null) {
            return localCacheDao;
        } else {
            synchronized(this) {
                if(localCacheDao == null) {
                    localCacheDao = new AppDataDaoImpl(this);
                }
                return localCacheDao;
            }
        }
    }

    @Override
    public UserLocalDataDao sessionCacheDao() {
        if (sessionCacheDao != null) {
            return sessionCacheDao;
        } else {
            synchronized(this) {
                if(sessionCacheDao == null) {
                    sessionCacheDao = new UserLocalDataDaoImpl(this);
                }
                return sessionCacheDao;
            }
        }
    }

    @Override
    public SessionDataDao keyValueDao() {
        if (keyValueDao != null) {
            return keyValueDao;
        } else {
            synchronized(this) {
                if(keyValueDao == null) {
                    keyValueDao = new SessionGlobalCacheDaoImpl(this);
                }
                return keyValueDao;
            }
        }
    }
}
