/*
 * Maps Address objects to and from the ADDRESS table for greenDAO. Properties, createTable, the
 * two bindValues methods and the two readEntity methods all walk the same 19 columns in the same
 * order, so a column must be added or moved in all of them together. Statement slots are 1-based
 * and cursor offsets are 0-based, so each field's slot is its property ordinal plus one. The deep
 * methods build one SELECT that LEFT JOINs each address to its WEATHER_ENTITY row. They read the
 * address columns first and the weather columns after them, and they need the DaoSession given to
 * the two-argument constructor.
 */
package com.studio.weathersdk.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.studio.weathersdk.models.weather.WeatherEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/** 
 * DAO for table "ADDRESS".
*/
public class AddressDao extends AbstractDao<Address, Long> {

    /**
     * The SQL strings below spell out ADDRESS literally instead of using this constant, so
     * renaming the table means editing them as well.
     */
    public static final String TABLENAME = "ADDRESS";

    /**
     * Properties of entity Address.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in createTable and its cursor offset in
         * readEntity, and bindValues uses ordinal + 1 as the statement slot. Id is the only boxed
         * key, so it can be null before the first insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property WeatherEntityId = new Property(1, long.class, "weatherEntityId", false, "WEATHER_ENTITY_ID");
        public final static Property Priority = new Property(2, int.class, "priority", false, "PRIORITY");
        /**
         * Boolean properties are stored as INTEGER 0 or 1 and read back as true for any nonzero
         * value.
         */
        public final static Property IsActive = new Property(3, boolean.class, "isActive", false, "IS_ACTIVE");
        public final static Property IsCurrentAddress = new Property(4, boolean.class, "isCurrentAddress", false, "IS_CURRENT_ADDRESS");
        public final static Property IsAds = new Property(5, boolean.class, "isAds", false, "IS_ADS");
        public final static Property FromLocationService = new Property(6, boolean.class, "fromLocationService", false, "FROM_LOCATION_SERVICE");
        public final static Property Created = new Property(7, long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(8, long.class, "updated", false, "UPDATED");
        /**
         * String properties map to nullable TEXT columns, while every primitive property maps to a
         * NOT NULL column.
         */
        public final static Property AddressName = new Property(9, String.class, "addressName", false, "ADDRESS_NAME");
        public final static Property Country = new Property(10, String.class, "country", false, "COUNTRY");
        public final static Property Country_code = new Property(11, String.class, "country_code", false, "COUNTRY_CODE");
        public final static Property Continent = new Property(12, String.class, "continent", false, "CONTINENT");
        public final static Property Continent_code = new Property(13, String.class, "continent_code", false, "CONTINENT_CODE");
        public final static Property City = new Property(14, String.class, "city", false, "CITY");
        public final static Property Timezone = new Property(15, String.class, "timezone", false, "TIMEZONE");
        public final static Property Currency = new Property(16, String.class, "currency", false, "CURRENCY");
        public final static Property Latitude = new Property(17, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(18, double.class, "longitude", false, "LONGITUDE");
    }

    /**
     * Stays null when the one-argument constructor is used. attachEntity then passes null to each
     * entity, and getSelectDeep and loadCurrentDeep dereference it.
     */
    private DaoSession daoSession;

    public AddressDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Use this constructor whenever deep loading is needed, because the deep queries get the
     * WeatherEntity DAO from this session.
     */
    public AddressDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, true yields CREATE TABLE IF NOT EXISTS "ADDRESS" (...), and false makes the
        // statement fail if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id makes SQLite hand out increasing row ids that are not reused after
        // deletes. Only the text columns may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ADDRESS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"WEATHER_ENTITY_ID\" INTEGER NOT NULL ," + // 1: weatherEntityId
                "\"PRIORITY\" INTEGER NOT NULL ," + // 2: priority
                "\"IS_ACTIVE\" INTEGER NOT NULL ," + // 3: isActive
                "\"IS_CURRENT_ADDRESS\" INTEGER NOT NULL ," + // 4: isCurrentAddress
                "\"IS_ADS\" INTEGER NOT NULL ," + // 5: isAds
                "\"FROM_LOCATION_SERVICE\" INTEGER NOT NULL ," + // 6: fromLocationService
                "\"CREATED\" INTEGER NOT NULL ," + // 7: created
                "\"UPDATED\" INTEGER NOT NULL ," + // 8: updated
                "\"ADDRESS_NAME\" TEXT," + // 9: addressName
                "\"COUNTRY\" TEXT," + // 10: country
                "\"COUNTRY_CODE\" TEXT," + // 11: country_code
                "\"CONTINENT\" TEXT," + // 12: continent
                "\"CONTINENT_CODE\" TEXT," + // 13: continent_code
                "\"CITY\" TEXT," + // 14: city
                "\"TIMEZONE\" TEXT," + // 15: timezone
                "\"CURRENCY\" TEXT," + // 16: currency
                "\"LATITUDE\" REAL NOT NULL ," + // 17: latitude
                "\"LONGITUDE\" REAL NOT NULL );"); // 18: longitude
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the statement is DROP TABLE IF EXISTS "ADDRESS", which does nothing
        // when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADDRESS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Address entity) {
        // The statement is reused across entities, and null strings are skipped rather than bound.
        // Clearing first makes every skipped slot NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        // A null id leaves slot 1 NULL, so on insert SQLite assigns a new row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getWeatherEntityId());
        stmt.bindLong(3, entity.getPriority());
        // Maps true to 1 and false to 0 to fit the INTEGER NOT NULL column.
        stmt.bindLong(4, entity.getIsActive() ? 1L: 0L);
        stmt.bindLong(5, entity.getIsCurrentAddress() ? 1L: 0L);
        stmt.bindLong(6, entity.getIsAds() ? 1L: 0L);
        stmt.bindLong(7, entity.getFromLocationService() ? 1L: 0L);
        stmt.bindLong(8, entity.getCreated());
        stmt.bindLong(9, entity.getUpdated());
 
        // Slots 10 to 17 hold the text properties with ordinals 9 to 16. A null value leaves its
        // slot NULL after the clear above.
        String addressName = entity.getAddressName();
        if (addressName != null) {
            stmt.bindString(10, addressName);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(11, country);
        }
 
        String country_code = entity.getCountry_code();
        if (country_code != null) {
            stmt.bindString(12, country_code);
        }
 
        String continent = entity.getContinent();
        if (continent != null) {
            stmt.bindString(13, continent);
        }
 
        String continent_code = entity.getContinent_code();
        if (continent_code != null) {
            stmt.bindString(14, continent_code);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(15, city);
        }
 
        String timezone = entity.getTimezone();
        if (timezone != null) {
            stmt.bindString(16, timezone);
        }
 
        String currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(17, currency);
        }
        // Latitude has ordinal 17 and so uses slot 18, and longitude uses slot 19.
        stmt.bindDouble(18, entity.getLatitude());
        stmt.bindDouble(19, entity.getLongitude());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Address entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement, so any change to
        // one must be made in the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getWeatherEntityId());
        stmt.bindLong(3, entity.getPriority());
        stmt.bindLong(4, entity.getIsActive() ? 1L: 0L);
        stmt.bindLong(5, entity.getIsCurrentAddress() ? 1L: 0L);
        stmt.bindLong(6, entity.getIsAds() ? 1L: 0L);
        stmt.bindLong(7, entity.getFromLocationService() ? 1L: 0L);
        stmt.bindLong(8, entity.getCreated());
        stmt.bindLong(9, entity.getUpdated());
 
        String addressName = entity.getAddressName();
        if (addressName != null) {
            stmt.bindString(10, addressName);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(11, country);
        }
 
        String country_code = entity.getCountry_code();
        if (country_code != null) {
            stmt.bindString(12, country_code);
        }
 
        String continent = entity.getContinent();
        if (continent != null) {
            stmt.bindString(13, continent);
        }
 
        String continent_code = entity.getContinent_code();
        if (continent_code != null) {
            stmt.bindString(14, continent_code);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(15, city);
        }
 
        String timezone = entity.getTimezone();
        if (timezone != null) {
            stmt.bindString(16, timezone);
        }
 
        String currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(17, currency);
        }
        stmt.bindDouble(18, entity.getLatitude());
        stmt.bindDouble(19, entity.getLongitude());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 relative to offset, and a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Address readEntity(Cursor cursor, int offset) {
        // Builds a fresh Address whose constructor arguments follow the column order. The offset
        // lets the same code read the address columns at the start of a joined row, where the deep
        // query places them at offset 0.
        Address entity = new Address( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // weatherEntityId
            cursor.getInt(offset + 2), // priority
            cursor.getShort(offset + 3) != 0, // isActive
            cursor.getShort(offset + 4) != 0, // isCurrentAddress
            cursor.getShort(offset + 5) != 0, // isAds
            cursor.getShort(offset + 6) != 0, // fromLocationService
            cursor.getLong(offset + 7), // created
            cursor.getLong(offset + 8), // updated
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // addressName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // country
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // country_code
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // continent
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // continent_code
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // city
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // timezone
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // currency
            cursor.getDouble(offset + 17), // latitude
            cursor.getDouble(offset + 18) // longitude
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Address entity, int offset) {
        // Refreshes an existing instance in place with the same column-to-field mapping as the
        // constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWeatherEntityId(cursor.getLong(offset + 1));
        entity.setPriority(cursor.getInt(offset + 2));
        entity.setIsActive(cursor.getShort(offset + 3) != 0);
        entity.setIsCurrentAddress(cursor.getShort(offset + 4) != 0);
        entity.setIsAds(cursor.getShort(offset + 5) != 0);
        entity.setFromLocationService(cursor.getShort(offset + 6) != 0);
        entity.setCreated(cursor.getLong(offset + 7));
        entity.setUpdated(cursor.getLong(offset + 8));
        entity.setAddressName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCountry(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCountry_code(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setContinent(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setContinent_code(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCity(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTimezone(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCurrency(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setLatitude(cursor.getDouble(offset + 17));
        entity.setLongitude(cursor.getDouble(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Address entity, long rowId) {
        // Writes the row id SQLite produced back into the entity, so after an insert getId is
        // non-null and hasKey returns true.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Address entity) {
        // Returns null for a null entity as well as for an entity that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Address entity) {
        // Unlike getKey, there is no null check here, so a null entity raises
        // NullPointerException.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    protected final void attachEntity(Address entity) {
        // Registers the entity with the base DAO first and then hands it this DAO's session, which
        // is null if the one-argument constructor was used.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }
    
    /**
     * Caches the deep SELECT prefix, which is built on the first call and reused for every later
     * deep query on this DAO instance.
     */
    private String selectDeep;
    
    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Produces SELECT with the address columns under alias T, then the weather columns
            // under alias T0, FROM ADDRESS T LEFT JOIN WEATHER_ENTITY T0 on the foreign key. The
            // LEFT JOIN keeps addresses that have no matching weather row, whose T0 columns come
            // back NULL.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getWeatherEntityDao().getAllColumns());
            builder.append(" FROM ADDRESS T");
            builder.append(" LEFT JOIN WEATHER_ENTITY T0 ON T.\"WEATHER_ENTITY_ID\"=T0.\"_id\"");
            // The trailing space lets callers append WHERE directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Address loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads the address from the first columns of the joined row.
        Address entity = loadCurrent(cursor, 0, lock);
        // The weather columns start right after all address columns, at offset 19.
        int offset = getAllColumns().length;

        // When the join found no weather row the result is null, and the address's weather field
        // is left untouched.
        WeatherEntity weatherEntity = loadCurrentOther(daoSession.getWeatherEntityDao(), cursor, offset);
         if(weatherEntity != null) {
            entity.setWeatherEntity(weatherEntity);
        }
        return entity;    
    }

    public Address loadDeep(Long key) {
        // Requires exactly one primary key column, which matches the single key passed in.
        assertSinglePk();
        // A null key returns null without running a query.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T."_id"=? so the key is bound as a parameter rather than pasted into the SQL.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null, and more than one row raises IllegalStateException with the
            // count. The finally block closes the cursor on every path, including these.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock true because no identity-scope lock is held here, unlike in the list
            // loader.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Address objects. */
    public List<Address> loadAllDeepFromCursor(Cursor cursor) {
        // The count presizes the list and reserves room in the identity scope.
        int count = cursor.getCount();
        List<Address> list = new ArrayList<Address>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop, which is why each row is
            // loaded with lock false. The finally block unlocks it even if reading a row throws.
            // An empty cursor skips locking and returns an empty list.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * loadAllDeepFromCursor does not close the cursor, so this wrapper closes it even when reading
     * throws.
     */
    protected List<Address> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Address> queryDeep(String where, String... selectionArg) {
        // The where text is appended verbatim after the prefix, so it must begin with its own
        // WHERE or ORDER BY and refer to columns through the T and T0 aliases. For example,
        // queryDeep("WHERE T.\"PRIORITY\" > ?", "0") binds "0" to the placeholder.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
