/*
 * Holds one stored forecast for an address. Location, timezone, offset, language and bookkeeping
 * values are columns; ids point at Currently, Hourly and Daily rows, and a to-many list of Alert
 * rows is keyed by this entity's id. Each to-one getter loads its object through the DaoSession
 * the first time, and again whenever its id no longer matches the key it was loaded for; each
 * to-one setter stores object and id together. The session comes from
 * WeatherEntityDao.attachEntity, so the getters throw on an instance that never passed through the
 * DAO.
 */
package com.studio.weathersdk.models.weather;

import com.studio.weathersdk.models.DaoSession;

import org.greenrobot.greendao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "WEATHER_ENTITY". Gson fills it from the forecast reply: latitude,
 * longitude, timezone, offset (hours), currently, hourly, daily and alerts; the relation fields
 * hold the parsed parts until the repository saves them.
 */
public class WeatherEntity {

    private Long id;
    /**
     * Primitive and stored NOT NULL, so an entity whose addressId was never set is saved with 0.
     */
    private long addressId;
    /**
     * Null means no linked Currently row; the column is nullable.
     */
    private Long currentlyId;
    private Long hourlyId;
    private Long dailyId;
    private boolean isHourlyByTime;
    private long timeHourlyByTime;
    private long updated;
    private double latitude;
    private double longitude;
    private String timezone;
    private float offset;
    private String language;

    public Currently currently;

    public Hourly hourly;

    public Daily daily;

    public List<Alert> alerts;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * The currentlyId that the cached currently was loaded for. Example: after loading with
     * currentlyId 5 this is 5; setCurrentlyId(7) leaves it at 5, so the next getCurrently sees the
     * mismatch and loads row 7.
     */
    private transient Long currently__resolvedKey;

    private transient Long hourly__resolvedKey;

    private transient Long daily__resolvedKey;

    public WeatherEntity() {
    }

    /**
     * Argument order follows the column order in which WeatherEntityDao.readEntity reads them.
     */
    public WeatherEntity(Long id, long addressId, Long currentlyId, Long hourlyId, Long dailyId, boolean isHourlyByTime,
            long timeHourlyByTime, long updated, double latitude, double longitude, String timezone, float offset,
            String language) {
        this.id = id;
        this.addressId = addressId;
        this.currentlyId = currentlyId;
        this.hourlyId = hourlyId;
        this.dailyId = dailyId;
        this.isHourlyByTime = isHourlyByTime;
        this.timeHourlyByTime = timeHourlyByTime;
        this.updated = updated;
        this.latitude = latitude;
        this.longitude = longitude;
        this.timezone = timezone;
        this.offset = offset;
        this.language = language;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getAddressId() {
        return addressId;
    }

    public void setAddressId(long addressId) {
        this.addressId = addressId;
    }

    public Long getCurrentlyId() {
        return currentlyId;
    }

    public void setCurrentlyId(Long currentlyId) {
        this.currentlyId = currentlyId;
    }

    public Long getHourlyId() {
        return hourlyId;
    }

    public void setHourlyId(Long hourlyId) {
        this.hourlyId = hourlyId;
    }

    public Long getDailyId() {
        return dailyId;
    }

    public void setDailyId(Long dailyId) {
        this.dailyId = dailyId;
    }

    public boolean getIsHourlyByTime() {
        return isHourlyByTime;
    }

    public void setIsHourlyByTime(boolean isHourlyByTime) {
        this.isHourlyByTime = isHourlyByTime;
    }

    public long getTimeHourlyByTime() {
        return timeHourlyByTime;
    }

    public void setTimeHourlyByTime(long timeHourlyByTime) {
        this.timeHourlyByTime = timeHourlyByTime;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public float getOffset() {
        return offset;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /** To-one relationship, resolved on first access. */
    public Currently getCurrently() {
        Long __key = this.currentlyId;
        // A null resolved key, as on a fresh instance, always forces a load, even when currently
        // was assigned directly through the public field; setCurrently avoids that by setting the
        // resolved key too.
        if (currently__resolvedKey == null || !currently__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CurrentlyDao targetDao = daoSession.getCurrentlyDao();
            Currently currentlyNew = targetDao.load(__key);
            // The object and its resolved key are written together under the lock, so another
            // thread never sees one paired with a stale value of the other.
            synchronized (this) {
                currently = currentlyNew;
                currently__resolvedKey = __key;
            }
        }
        return currently;
    }

    public void setCurrently(Currently currently) {
        synchronized (this) {
            this.currently = currently;
            // The id is read from the object, so the Currently must already have its id, for
            // example from an insert, or currentlyId becomes null.
            currentlyId = currently == null ? null : currently.getId();
            currently__resolvedKey = currentlyId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Hourly getHourly() {
        Long __key = this.hourlyId;
        // Same load-and-cache rule as getCurrently, keyed on hourlyId and hourly__resolvedKey.
        if (hourly__resolvedKey == null || !hourly__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            HourlyDao targetDao = daoSession.getHourlyDao();
            Hourly hourlyNew = targetDao.load(__key);
            synchronized (this) {
                hourly = hourlyNew;
                hourly__resolvedKey = __key;
            }
        }
        return hourly;
    }

    public void setHourly(Hourly hourly) {
        synchronized (this) {
            this.hourly = hourly;
            // As in setCurrently, the Hourly needs its id before this call.
            hourlyId = hourly == null ? null : hourly.getId();
            hourly__resolvedKey = hourlyId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Daily getDaily() {
        Long __key = this.dailyId;
        // Same load-and-cache rule as getCurrently, keyed on dailyId and daily__resolvedKey.
        if (daily__resolvedKey == null || !daily__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DailyDao targetDao = daoSession.getDailyDao();
            Daily dailyNew = targetDao.load(__key);
            synchronized (this) {
                daily = dailyNew;
                daily__resolvedKey = __key;
            }
        }
        return daily;
    }

    public void setDaily(Daily daily) {
        synchronized (this) {
            this.daily = daily;
            // As in setCurrently, the Daily needs its id before this call.
            dailyId = daily == null ? null : daily.getId();
            daily__resolvedKey = dailyId;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Alert> getAlerts() {
        // Unlike the to-one getters, null is the only trigger here: once the list is set, by this
        // method or through the public field, it is never reloaded, even if id changes.
        if (alerts == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AlertDao targetDao = daoSession.getAlertDao();
            List<Alert> alertsNew = targetDao._queryWeatherEntity_Alerts(id);
            synchronized (this) {
                // Re-checked under the lock so that when two threads load at once, only the first
                // list is kept.
                if (alerts == null) {
                    alerts = alertsNew;
                }
            }
        }
        return alerts;
    }

}
