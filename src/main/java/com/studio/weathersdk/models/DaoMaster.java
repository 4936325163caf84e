/*
 * Ties together greenDAO schema version 2. The static createAllTables and dropAllTables call each
 * DAO's table method in turn, and the constructor registers the same DAO classes so newSession can
 * build DaoSessions from the shared config map. OpenHelper creates all tables when Android opens a
 * new database file. DevOpenHelper handles any version change by dropping and recreating every
 * table, which discards all stored rows. newDevSession chains helper, writable database, master
 * and session in that order.
 */
package com.studio.weathersdk.models;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.studio.weathersdk.models.location.SearchAddressDao;
import com.studio.weathersdk.models.location.SearchAddressEntityDao;
import com.studio.weathersdk.models.weather.AlertDao;
import com.studio.weathersdk.models.weather.CurrentlyDao;
import com.studio.weathersdk.models.weather.DailyDao;
import com.studio.weathersdk.models.weather.DataDayDao;
import com.studio.weathersdk.models.weather.DataHourDao;
import com.studio.weathersdk.models.weather.HourlyDao;
import com.studio.weathersdk.models.weather.WeatherEntityDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 2): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the master and the open helpers. Opening an existing database recorded with a
     * lower version makes the helper call onUpgrade.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true, tables that already exist are left alone. onCreate passes false,
        // so there any existing table makes its CREATE fail.
        AddressDao.createTable(db, ifNotExists);
        FamousCityDao.createTable(db, ifNotExists);
        GeoPlaceDao.createTable(db, ifNotExists);
        LocalCityDao.createTable(db, ifNotExists);
        SearchAddressDao.createTable(db, ifNotExists);
        SearchAddressEntityDao.createTable(db, ifNotExists);
        AlertDao.createTable(db, ifNotExists);
        CurrentlyDao.createTable(db, ifNotExists);
        DailyDao.createTable(db, ifNotExists);
        DataDayDao.createTable(db, ifNotExists);
        DataHourDao.createTable(db, ifNotExists);
        HourlyDao.createTable(db, ifNotExists);
        WeatherEntityDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, missing tables are skipped, which is how DevOpenHelper calls it.
        AddressDao.dropTable(db, ifExists);
        FamousCityDao.dropTable(db, ifExists);
        GeoPlaceDao.dropTable(db, ifExists);
        LocalCityDao.dropTable(db, ifExists);
        SearchAddressDao.dropTable(db, ifExists);
        SearchAddressEntityDao.dropTable(db, ifExists);
        AlertDao.dropTable(db, ifExists);
        CurrentlyDao.dropTable(db, ifExists);
        DailyDao.dropTable(db, ifExists);
        DataDayDao.dropTable(db, ifExists);
        DataHourDao.dropTable(db, ifExists);
        HourlyDao.dropTable(db, ifExists);
        WeatherEntityDao.dropTable(db, ifExists);
    }
    
    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens the file and runs onCreate or onUpgrade as needed before the session
        // is built.
        DatabaseOpenHelper helper = new DevOpenHelper(context, name);
        Database db = helper.getWritableDb();
        return new DaoMaster(db).newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android SQLiteDatabase in greenDAO's Database interface and delegates to the
        // other constructor.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // A DAO class not registered here has no config in daoConfigMap, so sessions cannot build
        // it. Keep this list in step with createAllTables and dropAllTables.
        registerDaoClass(AddressDao.class);
        registerDaoClass(FamousCityDao.class);
        registerDaoClass(GeoPlaceDao.class);
        registerDaoClass(LocalCityDao.class);
        registerDaoClass(SearchAddressDao.class);
        registerDaoClass(SearchAddressEntityDao.class);
        registerDaoClass(AlertDao.class);
        registerDaoClass(CurrentlyDao.class);
        registerDaoClass(DailyDao.class);
        registerDaoClass(DataDayDao.class);
        registerDaoClass(DataHourDao.class);
        registerDaoClass(HourlyDao.class);
        registerDaoClass(WeatherEntityDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Defaults to a session-wide identity scope, so loading the same row twice in one session
        // returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the identity scope, for example None to skip entity caching.
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Leaves onUpgrade to subclasses, so any concrete helper must define how an older schema is
     * migrated.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Runs only for a newly created database file, so creating without IF NOT EXISTS is
            // expected to succeed.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping first lets onCreate recreate every table without IF NOT EXISTS. All rows
            // are lost on any version change.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
