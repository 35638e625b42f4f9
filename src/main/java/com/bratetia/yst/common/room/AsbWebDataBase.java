/*
 * Abstract Room database exposing three DAOs; AsbWebDataBase_Impl supplies the tables, the schema
 * checks and one lazily built instance of each DAO.
 */
package com.bratetia.yst.common.room;

import androidx.room.RoomDatabase;

import app.session.cache.AppDataDao;
import app.session.cache.SessionDataDao;
import app.session.cache.UserLocalDataDao;

public abstract class AsbWebDataBase extends RoomDatabase {

    public abstract AppDataDao appDataDao();

    public abstract UserLocalDataDao userLocalDataDao();

    public abstract SessionDataDao sessionDataDao();
}
