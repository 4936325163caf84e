/*
 * Stores one weather alert both as a database row and as a Parcelable. writeToParcel writes seven
 * fields in a fixed order, the Parcel constructor reads them back in that same order, and CREATOR
 * lets Android rebuild single instances and arrays. The weatherEntityId field ties the alert to
 * its owning row.
 */
package com.studio.weathersdk.models.weather;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Entity mapped to table "ALERT": one item of the forecast's "alerts" array (title, time, expires,
 * description, uri), stored under its WeatherEntity. Parcelable so that it travels in an Intent.
 */
public class Alert implements Parcelable {

    private Long id;
    /**
     * Id of the owning weather row. It is a primitive, so it is 0 until set.
     */
    private long weatherEntityId;
    private String title;
    private long time;
    private long expires;
    private String description;
    private String uri;

    public Alert() {
    }

    public Alert(Long id, long weatherEntityId, String title, long time, long expires, String description, String uri) {
        this.id = id;
        this.weatherEntityId = weatherEntityId;
        this.title = title;
        this.time = time;
        this.expires = expires;
        this.description = description;
        this.uri = uri;
    }

    /**
     * Must read in the same order writeToParcel writes.
     */
    protected Alert(Parcel in) {
        // readValue is paired with writeValue so that a null id, as on an unsaved alert, survives
        // the trip; readLong could not represent null.
        id = (Long) in.readValue(Long.class.getClassLoader());
        // Each read below must match the type and position of the corresponding write, or every
        // later field is shifted.
        weatherEntityId = in.readLong();
        title = in.readString();
        time = in.readLong();
        expires = in.readLong();
        description = in.readString();
        uri = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be written at the same position here as it is read in the Parcel
        // constructor.
        dest.writeValue(id);
        dest.writeLong(weatherEntityId);
        dest.writeString(title);
        dest.writeLong(time);
        dest.writeLong(expires);
        dest.writeString(description);
        dest.writeString(uri);
    }

    @Override
    public int describeContents() {
        // Zero states that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this public static field by name to recreate alerts and alert arrays from a
     * Parcel.
     */
    public static final Creator<Alert> CREATOR = new Creator<Alert>() {
        @Override
        public Alert createFromParcel(Parcel in) {
            return new Alert(in);
        }

        @Override
        public Alert[] newArray(int size) {
            return new Alert[size];
        }
    };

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getExpires() {
        return expires;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

}
