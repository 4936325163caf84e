/*
 * Maps WeatherEntity to the thirteen-column WEATHER_ENTITY table for greenDAO's AbstractDao.
 * AbstractDao calls bindValues to write, readKey and readEntity to read from a cursor offset, and
 * updateKeyAfterInsert to store the new row id. Wrapper-typed fields (Long, String) map to
 * nullable columns and are skipped when null; primitive fields map to NOT NULL columns and are
 * always bound. Property ordinals, createTable's column order, bind positions (ordinal + 1) and
 * cursor offsets must stay in step. attachEntity hands the session to each entity so its relation
 * getters can load.
 */
package com.studio.weathersdk.models.weather;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.studio.weathersdk.models.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WEATHER_ENTITY".
*/
public class WeatherEntityDao extends AbstractDao<WeatherEntity, Long> {

    public static final String TABLENAME = "WEATHER_ENTITY";

    /**
     * Properties of entity WeatherEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * long.class marks a primitive property, which createTable declares NOT NULL; CurrentlyId
         * and the other Long.class ids stay nullable.
         */
        public final static Property AddressId = new Property(1, long.class, "addressId", false, "ADDRESS_ID");
        public final static Property CurrentlyId = new Property(2, Long.class, "currentlyId", false, "CURRENTLY_ID");
        public final static Property HourlyId = new Property(3, Long.class, "hourlyId", false, "HOURLY_ID");
        public final static Property DailyId = new Property(4, Long.class, "dailyId", false, "DAILY_ID");
        /**
         * A boolean column, stored as INTEGER 1 or 0 and read back as getShort(...) != 0.
         */
        public final static Property IsHourlyByTime = new Property(5, boolean.class, "isHourlyByTime", false, "IS_HOURLY_BY_TIME");
        public final static Property TimeHourlyByTime = new Property(6, long.class, "timeHourlyByTime", false, "TIME_HOURLY_BY_TIME");
        public final static Property Updated = new Property(7, long.class, "updated", false, "UPDATED");
        public final static Property Latitude = new Property(8, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(9, double.class, "longitude", false, "LONGITUDE");
        public final static Property Timezone = new Property(10, String.class, "timezone", false, "TIMEZONE");
        /**
         * A float stored in a REAL column: it is bound widened to double and read back with
         * getFloat.
         */
        public final static Property Offset = new Property(11, float.class, "offset", false, "OFFSET");
        public final static Property Language = new Property(12, String.class, "language", false, "LANGUAGE");
    }

    /**
     * Null when the one-argument constructor is used; entities then get a null session and their
     * relation getters throw DaoException.
     */
    private DaoSession daoSession;

    public WeatherEntityDao(DaoConfig config) {
        super(config);
    }
    
    public WeatherEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CURRENTLY_ID, HOURLY_ID and DAILY_ID are plain INTEGER columns with no foreign-key
        // constraint, so the database does not check that they point at existing rows.
        db.execSQL("CREATE TABLE " + constraint + "\"WEATHER_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ADDRESS_ID\" INTEGER NOT NULL ," + // 1: addressId
                "\"CURRENTLY_ID\" INTEGER," + // 2: currentlyId
                "\"HOURLY_ID\" INTEGER," + // 3: hourlyId
                "\"DAILY_ID\" INTEGER," + // 4: dailyId
                "\"IS_HOURLY_BY_TIME\" INTEGER NOT NULL ," + // 5: isHourlyByTime
                "\"TIME_HOURLY_BY_TIME\" INTEGER NOT NULL ," + // 6: timeHourlyByTime
                "\"UPDATED\" INTEGER NOT NULL ," + // 7: updated
                "\"LATITUDE\" REAL NOT NULL ," + // 8: latitude
                "\"LONGITUDE\" REAL NOT NULL ," + // 9: longitude
                "\"TIMEZONE\" TEXT," + // 10: timezone
                "\"OFFSET\" REAL NOT NULL ," + // 11: offset
                "\"LANGUAGE\" TEXT);"); // 12: language
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEATHER_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WeatherEntity entity) {
        // Clearing first turns every skipped null field into NULL instead of a value left over
        // from the previous entity on a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive getters cannot return null, so these columns are always bound, matching their
        // NOT NULL declarations.
        stmt.bindLong(2, entity.getAddressId());
 
        Long currentlyId = entity.getCurrentlyId();
        if (currentlyId != null) {
            stmt.bindLong(3, currentlyId);
        }
 
        Long hourlyId = entity.getHourlyId();
        if (hourlyId != null) {
            stmt.bindLong(4, hourlyId);
        }
 
        Long dailyId = entity.getDailyId();
        if (dailyId != null) {
            stmt.bindLong(5, dailyId);
        }
        // true binds 1 and false binds 0.
        stmt.bindLong(6, entity.getIsHourlyByTime() ? 1L: 0L);
        stmt.bindLong(7, entity.getTimeHourlyByTime());
        stmt.bindLong(8, entity.getUpdated());
        stmt.bindDouble(9, entity.getLatitude());
        stmt.bindDouble(10, entity.getLongitude());
 
        String timezone = entity.getTimezone();
        if (timezone != null) {
            stmt.bindString(11, timezone);
        }
        // The float is widened to double: 0.1f is stored as 0.10000000149011612, which getFloat in
        // readEntity turns back into 0.1f.
        stmt.bindDouble(12, entity.getOffset());
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(13, language);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WeatherEntity entity) {
        // Same binding as the DatabaseStatement overload, for Android's SQLiteStatement; a column
        // added to one must be added to the other at the same position.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAddressId());
 
        Long currentlyId = entity.getCurrentlyId();
        if (currentlyId != null) {
            stmt.bindLong(3, currentlyId);
        }
 
        Long hourlyId = entity.getHourlyId();
        if (hourlyId != null) {
            stmt.bindLong(4, hourlyId);
        }
 
        Long dailyId = entity.getDailyId();
        if (dailyId != null) {
            stmt.bindLong(5, dailyId);
        }
        stmt.bindLong(6, entity.getIsHourlyByTime() ? 1L: 0L);
        stmt.bindLong(7, entity.getTimeHourlyByTime());
        stmt.bindLong(8, entity.getUpdated());
        stmt.bindDouble(9, entity.getLatitude());
        stmt.bindDouble(10, entity.getLongitude());
 
        String timezone = entity.getTimezone();
        if (timezone != null) {
            stmt.bindString(11, timezone);
        }
        stmt.bindDouble(12, entity.getOffset());
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(13, language);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so the key sits at
        // offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public WeatherEntity readEntity(Cursor cursor, int offset) {
        // The NOT NULL columns are read without an isNull check, and the nullable ones give null
        // for SQL NULL. The relation objects and the alerts list stay unset, to be loaded by the
        // entity's getters.
        WeatherEntity entity = new WeatherEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // addressId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // currentlyId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // hourlyId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // dailyId
            cursor.getShort(offset + 5) != 0, // isHourlyByTime
            cursor.getLong(offset + 6), // timeHourlyByTime
            cursor.getLong(offset + 7), // updated
            cursor.getDouble(offset + 8), // latitude
            cursor.getDouble(offset + 9), // longitude
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // timezone
            cursor.getFloat(offset + 11), // offset
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // language
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, WeatherEntity entity, int offset) {
        // Refills an existing instance in place. The cached relation objects are kept, but a
        // changed id makes the matching getter reload because its resolved key no longer matches.
        // The alerts list is kept as it was.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddressId(cursor.getLong(offset + 1));
        entity.setCurrentlyId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setHourlyId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setDailyId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setIsHourlyByTime(cursor.getShort(offset + 5) != 0);
        entity.setTimeHourlyByTime(cursor.getLong(offset + 6));
        entity.setUpdated(cursor.getLong(offset + 7));
        entity.setLatitude(cursor.getDouble(offset + 8));
        entity.setLongitude(cursor.getDouble(offset + 9));
        entity.setTimezone(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setOffset(cursor.getFloat(offset + 11));
        entity.setLanguage(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(WeatherEntity entity, long rowId) {
        // Writes back the row id SQLite assigned, so getAlerts and later updates use it.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(WeatherEntity entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WeatherEntity entity) {
        // Tests only the id; a null entity throws NullPointerException here, unlike getKey.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    protected final void attachEntity(WeatherEntity entity) {
        // The session is set after the superclass attach; from then on getCurrently, getHourly,
        // getDaily and getAlerts can load.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
