/*
 * Holds the daily forecast block, a key with a summary and icon, plus its list of days. That list
 * is either assigned straight into the public data field or loaded lazily by getData through the
 * DataDayDao of an attached DaoSession. On an instance without a list, __setDaoSession must
 * therefore be called before the first getData.
 */
package com.studio.weathersdk.models.weather;

import com.studio.weathersdk.models.DaoSession;

import org.greenrobot.greendao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "DAILY". Gson fills it from the forecast's "daily" object (summary, icon,
 * data[]); data holds the parsed days until the repository saves them.
 */
public class Daily {

    private Long id;
    private String summary;
    private String icon;

    /**
     * Once non-null, getData returns this list unchanged and never queries, so an assigned list
     * hides the stored rows.
     */
    public List<DataDay> data;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public Daily() {
    }

    public Daily(Long id, String summary, String icon) {
        this.id = id;
        this.summary = summary;
        this.icon = icon;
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

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<DataDay> getData() {
        if (data == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DataDayDao targetDao = daoSession.getDataDayDao();
            List<DataDay> dataNew = targetDao._queryDaily_Data(id);
            // The query above runs unlocked, so two threads may both load; this lock only makes
            // the first stored list win.
            synchronized (this) {
                if (data == null) {
                    data = dataNew;
                }
            }
        }
        return data;
    }

}
