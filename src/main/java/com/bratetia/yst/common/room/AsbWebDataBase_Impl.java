/*
 * Room implementation of AsbWebDataBase. createOpenHelper wraps a version-1 delegate in a
 * RoomOpenHelper and hands it to the configured SQLite helper factory. The delegate creates the
 * three tables, checks the on-disk schema against the expected TableInfo, and forwards create,
 * open and destructive-migration events to mCallbacks. createInvalidationTracker and
 * clearAllTables name the same three tables, and each DAO getter builds its DAO at most once per
 * database object, passing this database to it.
 */
package com.bratetia.yst.common.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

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
 * Fields are volatile so the unlocked first read sees an instance published inside the lock.
 */
public final class AsbWebDataBase_Impl extends AsbWebDataBase {
    /**
     * Null until appDataDao() first runs; after that it holds the single AppDataDaoImpl for this
     * database.
     */
    public volatile AppDataDao appDataDao;

    /**
     * Set on the first userLocalDataDao() call and kept afterwards.
     */
    public volatile UserLocalDataDao userLocalDataDao;

    /**
     * Set on the first sessionDataDao() call to a SessionGlobalCacheDaoImpl.
     */
    public volatile SessionDataDao sessionDataDao;

    /**
     * Only builds the helper and opens no database file; the callbacks below run once the helper's
     * database is first requested. Delegate(1) sets schema version 1, so a file stored at another
     * version goes through Room's upgrade or downgrade handling.
     */
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The first string passed after this callback is the same literal inserted into
        // room_master_table in createAllTables(); change both together with any schema change.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            // Runs when the file is newly created; IF NOT EXISTS lets it run again without failing
            // on tables that already exist.
            @Override
            public void createAllTables(final SupportSQLiteDatabase _db) {
                // Each id is a nullable INTEGER primary key, and update_time (plus is_session) is
                // NOT NULL; onValidateSchema() expects exactly these columns.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `yst_local_global_cache` (`id` INTEGER, `key` TEXT, `host` TEXT, `value` TEXT, `scope` TEXT, `uid` TEXT, `update_time` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Has the same columns as yst_local_global_cache except uid.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `yst_session_global_cache` (`id` INTEGER, `key` TEXT, `host` TEXT, `value` TEXT, `scope` TEXT, `update_time` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Backs GlobalDataEntity, as the validation message below shows; that class's int
                // session field lines up with the INTEGER is_session column.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `yst_key_value_data` (`id` INTEGER, `key` TEXT, `value` TEXT, `is_session` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // room_master_table is never dropped in dropAllTables(), so its stored hash survives the table
                // drops there.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row under this fixed id, so running it again
                // overwrites the stored hash instead of adding a row.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b2db576236104fbae1cf59557e6ef73b')");
            }

            // Any table added to createAllTables() must also be dropped here; otherwise it would
            // keep its old shape after a destructive migration, because the CREATE IF NOT EXISTS
            // that follows would skip it.
            @Override
            public void dropAllTables(final SupportSQLiteDatabase _db) {
                // Only the three data tables are dropped and their rows lost; each entry in mCallbacks is
                // then called with the same database.
                _db.execSQL("DROP TABLE IF EXISTS `yst_local_global_cache`");
                _db.execSQL("DROP TABLE IF EXISTS `yst_session_global_cache`");
                _db.execSQL("DROP TABLE IF EXISTS `yst_key_value_data`");
                if (AsbWebDataBase_Impl.this.mCallbacks != null) {
                    final int size = AsbWebDataBase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        AsbWebDataBase_Impl.this.mCallbacks.get(i).onDestructiveMigration(_db);
                    }
                }
            }

            // Runs after createAllTables() for a new file, so callbacks already find the tables in
            // place.
            @Override
            public void onCreate(final SupportSQLiteDatabase _db) {
                // mCallbacks may be null, hence the check before each loop here and in dropAllTables() and onOpen().
                if (AsbWebDataBase_Impl.this.mCallbacks != null) {
                    final int size = AsbWebDataBase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        AsbWebDataBase_Impl.this.mCallbacks.get(i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(final SupportSQLiteDatabase _db) {
                // _db is stored in mDatabase and passed to internalInitInvalidationTracker() before any callback runs.
                AsbWebDataBase_Impl.this.mDatabase = _db;
                AsbWebDataBase_Impl.this.internalInitInvalidationTracker(_db);
                if (AsbWebDataBase_Impl.this.mCallbacks != null) {
                    final int size = AsbWebDataBase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        AsbWebDataBase_Impl.this.mCallbacks.get(i).onOpen(_db);
                    }
                }
            }

            // Nothing is prepared before migrations run.
            @Override
            public void onPreMigrate(final SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPostMigrate(final SupportSQLiteDatabase _db) {
                // None of the three tables is an FTS table; this call clears any Room FTS sync
                // triggers left behind after migrating.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Checks the tables one at a time in creation order and returns false at the first
            // table whose expected TableInfo differs from what TableInfo.read finds. For example,
            // if yst_session_global_cache had update_time without NOT NULL, its notNull would read
            // false against the expected true, and the result would name UserSessionDataEntity.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsYstLocalGlobalCache = new HashMap<>(7);
                // Capacities 7, 6 and 5 match each table's column count. Entries must mirror the
                // CREATE TABLE statements in createAllTables(): id alone has primary-key position 1, and only
                // update_time and is_session are non-null.
                _columnsYstLocalGlobalCache.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                _columnsYstLocalGlobalCache.put("key", new TableInfo.Column("key", "TEXT", false, 0, null, 1));
                _columnsYstLocalGlobalCache.put("host", new TableInfo.Column("host", "TEXT", false, 0, null, 1));
                _columnsYstLocalGlobalCache.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, 1));
                _columnsYstLocalGlobalCache.put("scope", new TableInfo.Column("scope", "TEXT", false, 0, null, 1));
                _columnsYstLocalGlobalCache.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, 1));
                _columnsYstLocalGlobalCache.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, 1));
                // No foreign keys or indices are expected for this table.
                final HashSet<TableInfo.ForeignKey> _foreignKeysYstLocalGlobalCache = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesYstLocalGlobalCache = new HashSet<>(0);
                final TableInfo _infoYstLocalGlobalCache = new TableInfo("yst_local_global_cache", _columnsYstLocalGlobalCache, _foreignKeysYstLocalGlobalCache, _indicesYstLocalGlobalCache);
                // Reads the table's current columns, keys and indices from the opened database.
                final TableInfo _existingYstLocalGlobalCache = TableInfo.read(_db, "yst_local_global_cache");
                if (!_infoYstLocalGlobalCache.equals(_existingYstLocalGlobalCache)) {
                    // The message names the table, the class it maps to, and both shapes, so the
                    // difference can be read directly from it.
                    return new RoomOpenHelper.ValidationResult(false, "yst_local_global_cache(com.bratetia.yst.common.room.UserLocalDataEntity).\n"
                            + " Expected:\n" + _infoYstLocalGlobalCache + "\n"
                            + " Found:\n" + _existingYstLocalGlobalCache);
                }
                // Reached only when yst_local_global_cache matched.
                final HashMap<String, TableInfo.Column> _columnsYstSessionGlobalCache = new HashMap<>(6);
                _columnsYstSessionGlobalCache.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                _columnsYstSessionGlobalCache.put("key", new TableInfo.Column("key", "TEXT", false, 0, null, 1));
                _columnsYstSessionGlobalCache.put("host", new TableInfo.Column("host", "TEXT", false, 0, null, 1));
                _columnsYstSessionGlobalCache.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, 1));
                _columnsYstSessionGlobalCache.put("scope", new TableInfo.Column("scope", "TEXT", false, 0, null, 1));
                _columnsYstSessionGlobalCache.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysYstSessionGlobalCache = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesYstSessionGlobalCache = new HashSet<>(0);
                final TableInfo _infoYstSessionGlobalCache = new TableInfo("yst_session_global_cache", _columnsYstSessionGlobalCache, _foreignKeysYstSessionGlobalCache, _indicesYstSessionGlobalCache);
                final TableInfo _existingYstSessionGlobalCache = TableInfo.read(_db, "yst_session_global_cache");
                if (!_infoYstSessionGlobalCache.equals(_existingYstSessionGlobalCache)) {
                    return new RoomOpenHelper.ValidationResult(false, "yst_session_global_cache(com.bratetia.yst.common.room.UserSessionDataEntity).\n"
                            + " Expected:\n" + _infoYstSessionGlobalCache + "\n"
                            + " Found:\n" + _existingYstSessionGlobalCache);
                }
                // Reached only when both cache tables matched.
                final HashMap<String, TableInfo.Column> _columnsYstKeyValueData = new HashMap<>(5);
                _columnsYstKeyValueData.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                _columnsYstKeyValueData.put("key", new TableInfo.Column("key", "TEXT", false, 0, null, 1));
                _columnsYstKeyValueData.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, 1));
                _columnsYstKeyValueData.put("is_session", new TableInfo.Column("is_session", "INTEGER", true, 0, null, 1));
                _columnsYstKeyValueData.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysYstKeyValueData = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesYstKeyValueData = new HashSet<>(0);
                final TableInfo _infoYstKeyValueData = new TableInfo("yst_key_value_data", _columnsYstKeyValueData, _foreignKeysYstKeyValueData, _indicesYstKeyValueData);
                final TableInfo _existingYstKeyValueData = TableInfo.read(_db, "yst_key_value_data");
                if (!_infoYstKeyValueData.equals(_existingYstKeyValueData)) {
                    return new RoomOpenHelper.ValidationResult(false, "yst_key_value_data(com.bratetia.yst.common.room.GlobalDataEntity).\n"
                            + " Expected:\n" + _infoYstKeyValueData + "\n"
                            + " Found:\n" + _existingYstKeyValueData);
                }
                // All three tables matched their expected shape.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "b2db576236104fbae1cf59557e6ef73b", "d7abb84fddd1a04743462bb2c95bfde1");
        // The helper takes the database name from configuration and the RoomOpenHelper as its
        // callback, so all the schema work above runs through it.
        final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        _sqliteConfigBuilder.name(configuration.name);
        _sqliteConfigBuilder.callback(_openCallback);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
        // configuration.sqliteOpenHelperFactory decides which SQLite helper implementation backs
        // the database.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Room uses the tracker to tell observers when any of these tables changes; a new table must
     * be named here too, or writes to it notify nobody.
     */
    @Override
    public InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views; the names passed are the same three tables created in createAllTables().
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "yst_local_global_cache","yst_session_global_cache","yst_key_value_data");
    }

    @Override
    public void clearAllTables() {
        // Deletes every row from the three tables; false states that they have no foreign keys,
        // which matches the empty foreign-key sets checked in onValidateSchema().
        super.performClear(false, "yst_local_global_cache", "yst_session_global_cache", "yst_key_value_data");
    }

    /**
     * Double-checked locking: the unlocked check returns an existing DAO without taking the lock,
     * and when it finds null the check is repeated inside synchronized(this). If two threads both
     * see null, the first to enter builds AppDataDaoImpl, and the second finds it set and returns
     * the same object. All three getters lock the same database object.
     */
    @Override
    public AppDataDao appDataDao() {
        if (appDataDao != null) {
            return appDataDao;
        } else {
            synchronized(this) {
                if(appDataDao == null) {
                    appDataDao = new AppDataDaoImpl(this);
                }
                return appDataDao;
            }
        }
    }

    /**
     * Uses the same double-checked pattern as appDataDao() and builds UserLocalDataDaoImpl only
     * once.
     */
    @Override
    public UserLocalDataDao userLocalDataDao() {
        if (userLocalDataDao != null) {
            return userLocalDataDao;
        } else {
            synchronized(this) {
                if(userLocalDataDao == null) {
                    userLocalDataDao = new UserLocalDataDaoImpl(this);
                }
                return userLocalDataDao;
            }
        }
    }

    /**
     * Same pattern; the SessionDataDao it returns is a SessionGlobalCacheDaoImpl.
     */
    @Override
    public SessionDataDao sessionDataDao() {
        if (sessionDataDao != null) {
            return sessionDataDao;
        } else {
            synchronized(this) {
                if(sessionDataDao == null) {
                    sessionDataDao = new SessionGlobalCacheDaoImpl(this);
                }
                return sessionDataDao;
            }
        }
    }
}
