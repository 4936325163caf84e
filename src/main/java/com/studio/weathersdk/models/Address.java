/*
 * Holds one saved location and its link to a stored forecast as a greenDAO entity. Row fields (id,
 * priority, flags, timestamps) sit beside place fields (names, codes, timezone, coordinates).
 * weatherEntityId is the stored foreign key. getWeatherEntity turns that key into a WeatherEntity
 * through the attached DaoSession and caches it until the key changes. setWeatherEntity updates
 * the object and the key together. A session must be attached through __setDaoSession before the
 * relation can be read.
 */
package com.studio.weathersdk.models;

import com.studio.weathersdk.models.weather.WeatherEntity;
import com.studio.weathersdk.models.weather.WeatherEntityDao;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "ADDRESS". Also read by Gson from the ipfind reply (city, country,
 * country_code, continent, continent_code, timezone, currency, latitude, longitude).
 */
public class Address {

    private Long id;
    /**
     * Foreign key to WeatherEntity. It is a primitive long, so an address with no link set holds
     * 0, not null.
     */
    private long weatherEntityId;
    private int priority;
    private boolean isActive;
    private boolean isCurrentAddress;
    private boolean isAds;
    private boolean fromLocationService;
    private long created;
    private long updated;
    private String addressName;
    private String country;
    private String country_code;
    private String continent;
    private String continent_code;
    private String city;
    private String timezone;
    private String currency;
    private double latitude;
    private double longitude;

    /**
     * Cached target of weatherEntityId, valid only while weatherEntity__resolvedKey equals that
     * id.
     */
    private WeatherEntity weatherEntity;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Key the cached weatherEntity was loaded for; null means nothing has been resolved yet. Being
     * transient, Java serialization and Gson skip it.
     */
    private transient Long weatherEntity__resolvedKey;

    public Address() {
        // An address that is added or created is listed (IS_ACTIVE) unless a caller turns it off.
        this.isActive = true;
    }

    /**
     * Takes every persisted column. isActive comes from the argument, so a row stored as inactive
     * stays inactive, unlike with the no-argument constructor.
     */
    public Address(Long id, long weatherEntityId, int priority, boolean isActive, boolean isCurrentAddress, boolean isAds,
            boolean fromLocationService, long created, long updated, String addressName, String country, String country_code,
            String continent, String continent_code, String city, String timezone, String currency, double latitude,
            double longitude) {
        this.id = id;
        this.weatherEntityId = weatherEntityId;
        this.priority = priority;
        this.isActive = isActive;
        this.isCurrentAddress = isCurrentAddress;
        this.isAds = isAds;
        this.fromLocationService = fromLocationService;
        this.created = created;
        this.updated = updated;
        this.addressName = addressName;
        this.country = country;
        this.country_code = country_code;
        this.continent = continent;
        this.continent_code = continent_code;
        this.city = city;
        this.timezone = timezone;
        this.currency = currency;
        this.latitude = latitude;
        this.longitude = longitude;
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

    public long getWeatherEntityId() {
        return weatherEntityId;
    }

    public void setWeatherEntityId(long weatherEntityId) {
        this.weatherEntityId = weatherEntityId;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * getIsActive matches the property name, and isActive() below returns the same field.
     */
    public boolean getIsActive() {
        return isActive;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public boolean getIsCurrentAddress() {
        return isCurrentAddress;
    }

    public boolean isCurrentAddress() {
        return isCurrentAddress;
    }

    public void setIsCurrentAddress(boolean isCurrentAddress) {
        this.isCurrentAddress = isCurrentAddress;
    }

    public boolean getIsAds() {
        return isAds;
    }

    public void setIsAds(boolean isAds) {
        this.isAds = isAds;
    }

    public boolean getFromLocationService() {
        return fromLocationService;
    }

    public void setFromLocationService(boolean fromLocationService) {
        this.fromLocationService = fromLocationService;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getContinent() {
        return continent;
    }

    public void setContinent(String continent) {
        this.continent = continent;
    }

    public String getContinent_code() {
        return continent_code;
    }

    public void setContinent_code(String continent_code) {
        this.continent_code = continent_code;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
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

    /** To-one relationship, resolved on first access. */
    public WeatherEntity getWeatherEntity() {
        // The key is primitive, so the equals check below boxes it. A key of 0 is looked up like
        // any other value.
        long __key = this.weatherEntityId;
        // Reloads only when nothing has been resolved or the key has changed since the last load.
        // Example: the cache holds the entity for 3, then setWeatherEntityId(7) is called, so the
        // next call loads 7.
        if (weatherEntity__resolvedKey == null || !weatherEntity__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            // An entity that was never given a session (for example, one built with new) cannot
            // reach a DAO, so the relation cannot be resolved.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WeatherEntityDao targetDao = daoSession.getWeatherEntityDao();
            // load returns null when no row has this key. That null is then cached for the key and
            // returned without another query until the key changes.
            WeatherEntity weatherEntityNew = targetDao.load(__key);
            // The database read happens outside the lock. Only the pair of cache fields is written
            // under it, so the two change together.
            synchronized (this) {
                weatherEntity = weatherEntityNew;
                weatherEntity__resolvedKey = __key;
            }
        }
        return weatherEntity;
    }

    public void setWeatherEntity(WeatherEntity weatherEntity) {
        // weatherEntityId is primitive and cannot represent "no target", so null is rejected.
        if (weatherEntity == null) {
            throw new DaoException("To-one property 'weatherEntityId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.weatherEntity = weatherEntity;
            // Copies the target's id into the key and marks that key resolved, so the next
            // getWeatherEntity returns this object without a database read.
            weatherEntityId = weatherEntity.getId();
            weatherEntity__resolvedKey = weatherEntityId;
        }
    }

}
