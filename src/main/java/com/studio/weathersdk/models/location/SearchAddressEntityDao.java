/*
 * Maps SearchAddressEntity objects to SEARCH_ADDRESS_ENTITY and also serves the to-many relation
 * from SearchAddress: _querySearchAddress_Results returns every row whose SEARCH_ADDRESS_ID equals
 * a given parent id. The table layout is stated in createTable and again in the Properties
 * ordinals, the one-based bind indexes and the cursor offsets, so a column change must touch all
 * four. The relation query is built once per DAO and then reused from any thread.
 */
package com.studio.weathersdk.models.location;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.studio.weathersdk.models.DaoSession;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "SEARCH_ADDRESS_ENTITY".
*/
public class SearchAddressEntityDao extends AbstractDao<SearchAddressEntity, Long> {

    public static final String TABLENAME = "SEARCH_ADDRESS_ENTITY";

    /**
     * Properties of entity SearchAddressEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Id of the owning SearchAddress row. It is a primitive long, so its column is NOT NULL.
         */
        public final static Property SearchAddressId = new Property(1, long.class, "searchAddressId", false, "SEARCH_ADDRESS_ID");
        public final static Property Address_name = new Property(2, String.class, "address_name", false, "ADDRESS_NAME");
        public final static Property Country_name = new Property(3, String.class, "country_name", false, "COUNTRY_NAME");
        public final static Property Latitude = new Property(4, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(5, double.class, "longitude", false, "LONGITUDE");
    }

    /**
     * Built lazily on the first relation lookup and shared afterwards. It is guarded by this DAO's
     * lock.
     */
    private Query<SearchAddressEntity> searchAddress_ResultsQuery;

    public SearchAddressEntityDao(DaoConfig config) {
        super(config);
    }
    
    public SearchAddressEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SEARCH_ADDRESS_ID carries no foreign key constraint, so the database does not check that
        // a parent row exists.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_ADDRESS_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SEARCH_ADDRESS_ID\" INTEGER NOT NULL ," + // 1: searchAddressId
                "\"ADDRESS_NAME\" TEXT," + // 2: address_name
                "\"COUNTRY_NAME\" TEXT," + // 3: country_name
                "\"LATITUDE\" REAL NOT NULL ," + // 4: latitude
                "\"LONGITUDE\" REAL NOT NULL );"); // 5: longitude
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_ADDRESS_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchAddressEntity entity) {
        // Clearing stops values from an earlier bind staying on a reused statement when a nullable
        // field is null here.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The parent id is always bound; a result that was never given one is stored with parent
        // id 0.
        stmt.bindLong(2, entity.getSearchAddressId());
 
        String address_name = entity.getAddress_name();
        if (address_name != null) {
            stmt.bindString(3, address_name);
        }
 
        String country_name = entity.getCountry_name();
        if (country_name != null) {
            stmt.bindString(4, country_name);
        }
        // Coordinates are always bound, matching the NOT NULL columns.
        stmt.bindDouble(5, entity.getLatitude());
        stmt.bindDouble(6, entity.getLongitude());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchAddressEntity entity) {
        // Must stay identical to the DatabaseStatement overload.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSearchAddressId());
 
        String address_name = entity.getAddress_name();
        if (address_name != null) {
            stmt.bindString(3, address_name);
        }
 
        String country_name = entity.getCountry_name();
        if (country_name != null) {
            stmt.bindString(4, country_name);
        }
        stmt.bindDouble(5, entity.getLatitude());
        stmt.bindDouble(6, entity.getLongitude());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SearchAddressEntity readEntity(Cursor cursor, int offset) {
        // Reads each column at offset plus its ordinal; with offset 0, for example, the latitude
        // is column 4 and the longitude column 5. The parent id is read without a null check
        // because its column is NOT NULL.
        SearchAddressEntity entity = new SearchAddressEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // searchAddressId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // address_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // country_name
            cursor.getDouble(offset + 4), // latitude
            cursor.getDouble(offset + 5) // longitude
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SearchAddressEntity entity, int offset) {
        // Refills an existing instance in place, using the same offsets.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSearchAddressId(cursor.getLong(offset + 1));
        entity.setAddress_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCountry_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLatitude(cursor.getDouble(offset + 4));
        entity.setLongitude(cursor.getDouble(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SearchAddressEntity entity, long rowId) {
        // Stores the row id SQLite assigned, so later updates and deletes can find this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SearchAddressEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchAddressEntity entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "searchAddress_Results" to-many relationship of SearchAddress. */
    public List<SearchAddressEntity> _querySearchAddress_Results(long searchAddressId) {
        // Locking makes sure only one Query is built even if several threads ask for the relation
        // at once.
        synchronized (this) {
            if (searchAddress_ResultsQuery == null) {
                QueryBuilder<SearchAddressEntity> queryBuilder = queryBuilder();
                // The null is only a placeholder for parameter 0; it is replaced with the real
                // parent id on every call below.
                queryBuilder.where(Properties.SearchAddressId.eq(null));
                searchAddress_ResultsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a copy owned by the calling thread, so setting the parameter here
        // cannot change a query another thread is running.
        Query<SearchAddressEntity> query = searchAddress_ResultsQuery.forCurrentThread();
        query.setParameter(0, searchAddressId);
        // Returns an empty list when the parent has no results. For searchAddressId 7, it lists
        // every row whose SEARCH_ADDRESS_ID is 7.
        return query.list();
    }

}
