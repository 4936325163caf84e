/*
 * Holds the values of a single forecast hour as a plain mutable bean that DataHourDao maps one
 * field per column of DATA_HOUR. Its hourlyId links it to an Hourly row, and
 * DataHourDao._queryHourly_Data returns the hours sharing one hourlyId, sorted by time. Field
 * order, constructor order and the DAO's column indices 0 to 19 all line up, so they must change
 * together.
 */
package com.studio.weathersdk.models.weather;

/**
 * Entity mapped to table "DATA_HOUR": one hour of the forecast's "hourly.data" array (keys are
 * the field names), stored under its Hourly through hourlyId.
 */
public class DataHour {

    /**
     * Null means no row yet: DataHourDao.hasKey reports false, and after an insert
     * updateKeyAfterInsert stores the new row id here.
     */
    private Long id;
    /**
     * The value _queryHourly_Data filters on; being primitive it is 0 until set, and the HOURLY_ID
     * column is NOT NULL.
     */
    private long hourlyId;
    /**
     * The sort key for _queryHourly_Data, which orders by the TIME column ascending.
     */
    private long time;
    /**
     * summary, icon and precipType are the only nullable fields; DataHourDao leaves their
     * parameters unbound when null, which stores SQL NULL, and maps NULL back to null on read.
     */
    private String summary;
    private String icon;
    private double precipIntensity;
    private double precipProbability;
    private String precipType;
    private double temperature;
    private double apparentTemperature;
    private double dewPoint;
    private double humidity;
    private double pressure;
    private double windSpeed;
    private double windGust;
    private double windBearing;
    /**
     * Stored as REAL through bindDouble and read back with getFloat; 0.3f is written as
     * 0.30000001192092896 and returns as 0.3f.
     */
    private float cloudCover;
    private float uvIndex;
    private double visibility;
    private double ozone;

    /**
     * Leaves id and the strings null and all numbers at zero until setters or reflection fill
     * them.
     */
    public DataHour() {
    }

    /**
     * DataHourDao.readEntity passes cursor columns offset+0 to offset+19 to these parameters by
     * position, so reordering them without reordering that call mixes up values of the same type.
     */
    public DataHour(Long id, long hourlyId, long time, String summary, String icon, double precipIntensity,
            double precipProbability, String precipType, double temperature, double apparentTemperature,
            double dewPoint, double humidity, double pressure, double windSpeed, double windGust, double windBearing,
            float cloudCover, float uvIndex, double visibility, double ozone) {
        this.id = id;
        this.hourlyId = hourlyId;
        this.time = time;
        this.summary = summary;
        this.icon = icon;
        this.precipIntensity = precipIntensity;
        this.precipProbability = precipProbability;
        this.precipType = precipType;
        this.temperature = temperature;
        this.apparentTemperature = apparentTemperature;
        this.dewPoint = dewPoint;
        this.humidity = humidity;
        this.pressure = pressure;
        this.windSpeed = windSpeed;
        this.windGust = windGust;
        this.windBearing = windBearing;
        this.cloudCover = cloudCover;
        this.uvIndex = uvIndex;
        this.visibility = visibility;
        this.ozone = ozone;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getHourlyId() {
        return hourlyId;
    }

    /**
     * Accepts any long, including 0; the new value reaches DATA_HOUR only when the entity is next
     * inserted or updated through DataHourDao.
     */
    public void setHourlyId(long hourlyId) {
        this.hourlyId = hourlyId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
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

    public double getPrecipIntensity() {
        return precipIntensity;
    }

    public void setPrecipIntensity(double precipIntensity) {
        this.precipIntensity = precipIntensity;
    }

    public double getPrecipProbability() {
        return precipProbability;
    }

    public void setPrecipProbability(double precipProbability) {
        this.precipProbability = precipProbability;
    }

    public String getPrecipType() {
        return precipType;
    }

    public void setPrecipType(String precipType) {
        this.precipType = precipType;
    }

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public double getApparentTemperature() {
        return apparentTemperature;
    }

    public void setApparentTemperature(double apparentTemperature) {
        this.apparentTemperature = apparentTemperature;
    }

    public double getDewPoint() {
        return dewPoint;
    }

    public void setDewPoint(double dewPoint) {
        this.dewPoint = dewPoint;
    }

    public double getHumidity() {
        return humidity;
    }

    public void setHumidity(double humidity) {
        this.humidity = humidity;
    }

    public double getPressure() {
        return pressure;
    }

    public void setPressure(double pressure) {
        this.pressure = pressure;
    }

    public double getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(double windSpeed) {
        this.windSpeed = windSpeed;
    }

    public double getWindGust() {
        return windGust;
    }

    public void setWindGust(double windGust) {
        this.windGust = windGust;
    }

    public double getWindBearing() {
        return windBearing;
    }

    public void setWindBearing(double windBearing) {
        this.windBearing = windBearing;
    }

    public float getCloudCover() {
        return cloudCover;
    }

    public void setCloudCover(float cloudCover) {
        this.cloudCover = cloudCover;
    }

    public float getUvIndex() {
        return uvIndex;
    }

    public void setUvIndex(float uvIndex) {
        this.uvIndex = uvIndex;
    }

    public double getVisibility() {
        return visibility;
    }

    public void setVisibility(double visibility) {
        this.visibility = visibility;
    }

    public double getOzone() {
        return ozone;
    }

    public void setOzone(double ozone) {
        this.ozone = ozone;
    }

}
