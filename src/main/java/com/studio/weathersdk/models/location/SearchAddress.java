/*
 * Holds one search key with its id and lazily loads the cached result rows whose searchAddressId
 * equals that id. The DAO gives each loaded or inserted instance its session through
 * __setDaoSession, and getResults needs that session. An instance built with new and never
 * attached therefore cannot load its results.
 */
package com.studio.weathersdk.models.location;

import com.studio.weathersdk.models.DaoSession;

import org.greenrobot.greendao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "SEARCH_ADDRESS": a search key whose place results are cached as
 * SearchAddressEntity rows.
 */
public class SearchAddress {

    private Long id;
    private String key;

    /**
     * Null until getResults first runs. Once set, it is returned as is and never reloaded by this
     * class.
     */
    private List<SearchAddressEntity> results;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public SearchAddress() {
    }

    public SearchAddress(Long id, String key) {
        this.id = id;
        this.key = key;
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

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<SearchAddressEntity> getResults() {
        // The query runs outside the lock, so two threads may both load the list; the inner check
        // keeps the first list assigned and drops the other.
        if (results == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // Thrown for an instance that was never inserted or loaded through the DAO, since
                // only then is the session set.
                throw new DaoException("Entity is detached from DAO context");
            }
            SearchAddressEntityDao targetDao = daoSession.getSearchAddressEntityDao();
            List<SearchAddressEntity> resultsNew = targetDao._querySearchAddress_Results(id);
            synchronized (this) {
                if (results == null) {
                    results = resultsNew;
                }
            }
        }
        return results;
    }

}
