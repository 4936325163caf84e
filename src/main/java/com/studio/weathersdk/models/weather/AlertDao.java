/*
 * Maps Alert objects to rows of the ALERT table for greenDAO. The Properties ordinals fix each
 * column's position: bindValues writes an entity into a statement at ordinal plus one, and the
 * readEntity overloads rebuild it from a cursor at offset plus ordinal. The id is the row key. A
 * null id lets SQLite pick one on insert, and updateKeyAfterInsert then copies the new row id
 * back. _queryWeatherEntity_Alerts returns every alert whose WEATHER_ENTITY_ID matches, using one
 * query built on first use and reused afterwards.
 */
package com.studio.weathersdk.models.weather;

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

public class AlertDao extends AbstractDao<Alert, Long> {

    public static final String TABLENAME = "ALERT";

    /**
     * Properties of entity Alert.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position. bindValues uses it plus one as the
         * statement index and readEntity uses it plus the cursor offset, so Uri at ordinal 6 binds
         * to index 7. Only Id is marked as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property WeatherEntityId = new Property(1, long.class, "weatherEntityId", false, "WEATHER_ENTITY_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Time = new Property(3, long.class, "time", false, "TIME");
        public final static Property Expires = new Property(4, long.class, "expires", false, "EXPIRES");
        public final static Property Description = new Property(5, String.class, "description", false, "DESCRIPTION");
        public final static Property Uri = new Property(6, String.class, "uri", false, "URI");
    }

    /**
     * Built on the first call to _queryWeatherEntity_Alerts and shared by all later calls; null
     * until then.
     */
    private Query<Alert> weatherEntity_AlertsQuery;

    public AlertDao(DaoConfig config) {
        super(config);
    }

    public AlertDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ALERT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"WEATHER_ENTITY_ID\" INTEGER NOT NULL ," + // 1: weatherEntityId
                "\"TITLE\" TEXT," + // 2: title
                "\"TIME\" INTEGER NOT NULL ," + // 3: time
                "\"EXPIRES\" INTEGER NOT NULL ," + // 4: expires
                "\"DESCRIPTION\" TEXT," + // 5: description
                "\"URI\" TEXT);"); // 6: uri
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALERT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Alert entity) {
        // Bindings stay on a statement until cleared, so clearing first makes every skipped null
        // field bind as SQL NULL instead of keeping the previous entity's value. The primitive
        // fields are always bound, as their NOT NULL columns need. For example, an alert with a
        // null id and null description binds indexes 2 to 5 and 7 only, and the unbound id lets
        // the AUTOINCREMENT key be chosen on insert.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getWeatherEntityId());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        stmt.bindLong(4, entity.getTime());
        stmt.bindLong(5, entity.getExpires());

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }

        String uri = entity.getUri();
        if (uri != null) {
            stmt.bindString(7, uri);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload above, for the platform statement type; the
     * two must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Alert entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getWeatherEntityId());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        stmt.bindLong(4, entity.getTime());
        stmt.bindLong(5, entity.getExpires());

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }

        String uri = entity.getUri();
        if (uri != null) {
            stmt.bindString(7, uri);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Alert readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal, so with an offset of 3 the title comes from
        // cursor column 5. Only the nullable id and text columns are checked for NULL before
        // reading.
        Alert entity = new Alert( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // weatherEntityId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
                cursor.getLong(offset + 3), // time
                cursor.getLong(offset + 4), // expires
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // description
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // uri
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Alert entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWeatherEntityId(cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime(cursor.getLong(offset + 3));
        entity.setExpires(cursor.getLong(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUri(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Alert entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity, so it has a key after insert.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Alert entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Alert entity) {
        // Unlike getKey, this dereferences the entity, so it expects a non-null argument.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query that loads the alerts belonging to a WeatherEntity. */
    public List<Alert> _queryWeatherEntity_Alerts(long weatherEntityId) {
        // Only the lazy creation of the cached query is synchronized, so concurrent first calls
        // build it once. The weatherEntityId is then set on the object returned by
        // forCurrentThread(), not on the cached field.
        synchronized (this) {
            if (weatherEntity_AlertsQuery == null) {
                QueryBuilder<Alert> queryBuilder = queryBuilder();
                // The null is only a placeholder for parameter 0, which setParameter replaces on
                // each call, so one built query serves any weatherEntityId.
                queryBuilder.where(Properties.WeatherEntityId.eq(null));
                weatherEntity_AlertsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter here
        // does not disturb other threads using the cached query.
        Query<Alert> query = weatherEntity_AlertsQuery.forCurrentThread();
        query.setParameter(0, weatherEntityId);
        return query.list();
    }

}
