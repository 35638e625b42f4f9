/*
 * Lazily opens three separate Room databases (global, local and session), each its own file built
 * from the same AsbWebDataBase class, and hands out one DAO from each. Each database getter builds
 * its database on the first call and reuses the stored field after that. Each DAO getter goes
 * through its matching database getter.
 */
package storage.cache;

import android.content.Context;

import com.bratetia.yst.common.room.AsbWebDataBase;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.session.cache.AppDataDao;
import app.session.cache.SessionDataDao;
import app.session.cache.UserLocalDataDao;

public class CacheDatabaseManager {
    public Context context;

    //session
    public AsbWebDataBase sessionDatabase;
    //local
    public AsbWebDataBase localDatabase;
    //global
    public AsbWebDataBase globalDatabase;


    public CacheDatabaseManager(Context context) {
        this.context = context;
    }

    public final AsbWebDataBase getGlobalDatabase() {
        if (globalDatabase == null) {
            // Queries may run on the main thread. A schema version change that has no migration
            // drops and recreates the tables, which loses the stored rows.
            RoomDatabase.Builder<AsbWebDataBase> builder = Room.databaseBuilder(context, AsbWebDataBase.class, "dg_global_cache.db");
            builder.allowMainThreadQueries();
            builder.fallbackToDestructiveMigration();
            globalDatabase = builder.build();
        }
        return globalDatabase;
    }

    /**
     * Synchronized on this instance, so a first call through any DAO getter builds its database
     * one caller at a time. The database getters themselves are not synchronized.
     */
    public synchronized AppDataDao getGlobalDao() {
        return getGlobalDatabase().appDataDao();
    }

    public final AsbWebDataBase getLocalDatabase() {
        if (localDatabase == null) {
            RoomDatabase.Builder<AsbWebDataBase> builder = Room.databaseBuilder(context, AsbWebDataBase.class, "dg_local_cache.db");
            builder.allowMainThreadQueries();
            builder.fallbackToDestructiveMigration();
            localDatabase = builder.build();
        }
        return localDatabase;
    }


    public synchronized UserLocalDataDao getLocalDao() {
        return getLocalDatabase().userLocalDataDao();
    }

    public final AsbWebDataBase getSessionDatabase() {
        if (sessionDatabase == null) {
            RoomDatabase.Builder<AsbWebDataBase> builder = Room.databaseBuilder(context, AsbWebDataBase.class, "dg_session_cache.db");
            builder.allowMainThreadQueries();
            builder.fallbackToDestructiveMigration();
            sessionDatabase = builder.build();
        }
        return sessionDatabase;
    }


    public synchronized SessionDataDao getSessionDao() {
        return getSessionDatabase().sessionDataDao();
    }
}
