/*
 * Stores the Currently weather snapshot in the CURRENTLY table. Properties gives each of the 21
 * columns an ordinal and createTable declares them. bindValues writes an entity into a statement
 * at ordinal plus one, and readEntity builds or refreshes an entity from a cursor at offset plus
 * ordinal. Only the id, summary, icon and precipType fields can be null; every other field is a
 * primitive written to a NOT NULL column. The id is the row key, filled by SQLite when left null
 * and copied back into the entity by updateKeyAfterInsert.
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

public class CurrentlyDao extends AbstractDao<Currently, Long> {

    /**
     * Table name matching the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "CURRENTLY";

    /**
     * Properties of entity Currently.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 20 set each column's place in the statement and cursor, so they must stay
         * in step with createTable, bindValues and readEntity. Id is the only primary key and uses
         * the Long wrapper so it can be null before insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Time = new Property(1, long.class, "time", false, "TIME");
        public final static Property Summary = new Property(2, String.class, "summary", false, "SUMMARY");
        public final static Property Icon = new Property(3, String.class, "icon", false, "ICON");
        public final static Property NearestStormDistance = new Property(4, float.class, "nearestStormDistance", false, "NEAREST_STORM_DISTANCE");
        public final static Property PrecipIntensity = new Property(5, double.class, "precipIntensity", false, "PRECIP_INTENSITY");
        public final static Property PrecipIntensityError = new Property(6, double.class, "precipIntensityError", false, "PRECIP_INTENSITY_ERROR");
        public final static Property PrecipProbability = new Property(7, double.class, "precipProbability", false, "PRECIP_PROBABILITY");
        public final static Property PrecipType = new Property(8, String.class, "precipType", false, "PRECIP_TYPE");
        public final static Property Temperature = new Property(9, double.class, "temperature", false, "TEMPERATURE");
        public final static Property ApparentTemperature = new Property(10, double.class, "apparentTemperature", false, "APPARENT_TEMPERATURE");
        public final static Property DewPoint = new Property(11, double.class, "dewPoint", false, "DEW_POINT");
        public final static Property Humidity = new Property(12, double.class, "humidity", false, "HUMIDITY");
        public final static Property Pressure = new Property(13, double.class, "pressure", false, "PRESSURE");
        public final static Property WindSpeed = new Property(14, double.class, "windSpeed", false, "WIND_SPEED");
        public final static Property WindGust = new Property(15, double.class, "windGust", false, "WIND_GUST");
        public final static Property WindBearing = new Property(16, double.class, "windBearing", false, "WIND_BEARING");
        public final static Property CloudCover = new Property(17, float.class, "cloudCover", false, "CLOUD_COVER");
        public final static Property UvIndex = new Property(18, float.class, "uvIndex", false, "UV_INDEX");
        public final static Property Visibility = new Property(19, double.class, "visibility", false, "VISIBILITY");
        /**
         * nearestStormDistance, cloudCover and uvIndex are floats, while the other measurements
         * are doubles; all are stored as REAL.
         */
        public final static Property Ozone = new Property(20, double.class, "ozone", false, "OZONE");
    }


    public CurrentlyDao(DaoConfig config) {
        super(config);
    }

    public CurrentlyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists makes repeated creation a no-op rather than an SQL error; the column list
        // order follows the ordinals in Properties.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CURRENTLY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TIME\" INTEGER NOT NULL ," + // 1: time
                "\"SUMMARY\" TEXT," + // 2: summary
                "\"ICON\" TEXT," + // 3: icon
                "\"NEAREST_STORM_DISTANCE\" REAL NOT NULL ," + // 4: nearestStormDistance
                "\"PRECIP_INTENSITY\" REAL NOT NULL ," + // 5: precipIntensity
                "\"PRECIP_INTENSITY_ERROR\" REAL NOT NULL ," + // 6: precipIntensityError
                "\"PRECIP_PROBABILITY\" REAL NOT NULL ," + // 7: precipProbability
                "\"PRECIP_TYPE\" TEXT," + // 8: precipType
                "\"TEMPERATURE\" REAL NOT NULL ," + // 9: temperature
                "\"APPARENT_TEMPERATURE\" REAL NOT NULL ," + // 10: apparentTemperature
                "\"DEW_POINT\" REAL NOT NULL ," + // 11: dewPoint
                "\"HUMIDITY\" REAL NOT NULL ," + // 12: humidity
                "\"PRESSURE\" REAL NOT NULL ," + // 13: pressure
                "\"WIND_SPEED\" REAL NOT NULL ," + // 14: windSpeed
                "\"WIND_GUST\" REAL NOT NULL ," + // 15: windGust
                "\"WIND_BEARING\" REAL NOT NULL ," + // 16: windBearing
                "\"CLOUD_COVER\" REAL NOT NULL ," + // 17: cloudCover
                "\"UV_INDEX\" REAL NOT NULL ," + // 18: uvIndex
                "\"VISIBILITY\" REAL NOT NULL ," + // 19: visibility
                "\"OZONE\" REAL NOT NULL );"); // 20: ozone
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CURRENTLY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Currently entity) {
        // Clearing first matters because a reused statement keeps its old bindings. A null
        // summary, icon or precipType would otherwise carry over the previous entity's text
        // instead of becoming SQL NULL.
        stmt.clearBindings();

        // A null id leaves index 1 unbound, so the AUTOINCREMENT primary key gets a new value on
        // insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // time is a primitive long written to a NOT NULL INTEGER column, so it is always bound.
        stmt.bindLong(2, entity.getTime());

        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(3, summary);
        }

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
        // The float field is widened to double for bindDouble and stored as REAL. readEntity
        // narrows it back with getFloat, so a value such as 0.1f comes back as the same float.
        stmt.bindDouble(5, entity.getNearestStormDistance());
        stmt.bindDouble(6, entity.getPrecipIntensity());
        stmt.bindDouble(7, entity.getPrecipIntensityError());
        stmt.bindDouble(8, entity.getPrecipProbability());

        // precipType is the only nullable text among the precipitation fields; when it is null,
        // index 9 stays NULL.
        String precipType = entity.getPrecipType();
        if (precipType != null) {
            stmt.bindString(9, precipType);
        }
        // The remaining measurements are bound unconditionally at ordinal plus one, ending with
        // ozone at ordinal 20 and index 21.
        stmt.bindDouble(10, entity.getTemperature());
        stmt.bindDouble(11, entity.getApparentTemperature());
        stmt.bindDouble(12, entity.getDewPoint());
        stmt.bindDouble(13, entity.getHumidity());
        stmt.bindDouble(14, entity.getPressure());
        stmt.bindDouble(15, entity.getWindSpeed());
        stmt.bindDouble(16, entity.getWindGust());
        stmt.bindDouble(17, entity.getWindBearing());
        // cloudCover and uvIndex are floats widened here, in the same way as nearestStormDistance.
        stmt.bindDouble(18, entity.getCloudCover());
        stmt.bindDouble(19, entity.getUvIndex());
        stmt.bindDouble(20, entity.getVisibility());
        stmt.bindDouble(21, entity.getOzone());
    }

    /**
     * Mirrors the DatabaseStatement overload for the platform SQLiteStatement; any column change
     * must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Currently entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTime());

        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(3, summary);
        }

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
        stmt.bindDouble(5, entity.getNearestStormDistance());
        stmt.bindDouble(6, entity.getPrecipIntensity());
        stmt.bindDouble(7, entity.getPrecipIntensityError());
        stmt.bindDouble(8, entity.getPrecipProbability());

        String precipType = entity.getPrecipType();
        if (precipType != null) {
            stmt.bindString(9, precipType);
        }
        stmt.bindDouble(10, entity.getTemperature());
        stmt.bindDouble(11, entity.getApparentTemperature());
        stmt.bindDouble(12, entity.getDewPoint());
        stmt.bindDouble(13, entity.getHumidity());
        stmt.bindDouble(14, entity.getPressure());
        stmt.bindDouble(15, entity.getWindSpeed());
        stmt.bindDouble(16, entity.getWindGust());
        stmt.bindDouble(17, entity.getWindBearing());
        stmt.bindDouble(18, entity.getCloudCover());
        stmt.bindDouble(19, entity.getUvIndex());
        stmt.bindDouble(20, entity.getVisibility());
        stmt.bindDouble(21, entity.getOzone());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column at the given offset; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Currently readEntity(Cursor cursor, int offset) {
        // Constructor arguments are passed by position in ordinal order; for example, with offset
        // 2, temperature at ordinal 9 is read from cursor column 11. Only the id and text columns
        // are null-checked, because the numeric columns are NOT NULL.
        Currently entity = new Currently( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // time
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // summary
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // icon
                cursor.getFloat(offset + 4), // nearestStormDistance
                cursor.getDouble(offset + 5), // precipIntensity
                cursor.getDouble(offset + 6), // precipIntensityError
                cursor.getDouble(offset + 7), // precipProbability
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // precipType
                cursor.getDouble(offset + 9), // temperature
                cursor.getDouble(offset + 10), // apparentTemperature
                cursor.getDouble(offset + 11), // dewPoint
                cursor.getDouble(offset + 12), // humidity
                cursor.getDouble(offset + 13), // pressure
                cursor.getDouble(offset + 14), // windSpeed
                cursor.getDouble(offset + 15), // windGust
                cursor.getDouble(offset + 16), // windBearing
                cursor.getFloat(offset + 17), // cloudCover
                cursor.getFloat(offset + 18), // uvIndex
                cursor.getDouble(offset + 19), // visibility
                cursor.getDouble(offset + 20) // ozone
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Currently entity, int offset) {
        // Refreshes an existing instance in place with the same column mapping as the constructor
        // path above, so both must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.getLong(offset + 1));
        entity.setSummary(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Float fields are read with getFloat to match their type, narrowing the stored REAL.
        entity.setNearestStormDistance(cursor.getFloat(offset + 4));
        entity.setPrecipIntensity(cursor.getDouble(offset + 5));
        entity.setPrecipIntensityError(cursor.getDouble(offset + 6));
        entity.setPrecipProbability(cursor.getDouble(offset + 7));
        // precipType is null-checked because its TEXT column accepts NULL.
        entity.setPrecipType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTemperature(cursor.getDouble(offset + 9));
        entity.setApparentTemperature(cursor.getDouble(offset + 10));
        entity.setDewPoint(cursor.getDouble(offset + 11));
        entity.setHumidity(cursor.getDouble(offset + 12));
        entity.setPressure(cursor.getDouble(offset + 13));
        entity.setWindSpeed(cursor.getDouble(offset + 14));
        entity.setWindGust(cursor.getDouble(offset + 15));
        entity.setWindBearing(cursor.getDouble(offset + 16));
        entity.setCloudCover(cursor.getFloat(offset + 17));
        entity.setUvIndex(cursor.getFloat(offset + 18));
        entity.setVisibility(cursor.getDouble(offset + 19));
        entity.setOzone(cursor.getDouble(offset + 20));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Currently entity, long rowId) {
        // Copies the key SQLite assigned into the entity and returns it as the entity's key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Currently entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Currently entity) {
        // Expects a non-null entity; returns false while the id is still null, such as before an
        // insert has set it.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
