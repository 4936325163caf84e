/*
 * Holds the values of a single forecast day as a plain mutable bean: a nullable key, the numeric
 * dailyId that ties it to a Daily row, two strings, several time stamps and a set of float and
 * double measurements. It has no session and no reference to its Daily object, so the link exists
 * only as that number. Instances are built in one of two ways: empty and then filled through
 * setters or reflection, or all at once through the positional constructor. No method validates or
 * converts anything.
 */
package com.studio.weathersdk.models.weather;

/**
 * Entity mapped to table "DATA_DAY": one day of the forecast's "daily.data" array (keys are the
 * field names), stored under its Daily through dailyId.
 */
public class DataDay {

    /**
     * Boxed so it can be null, the state of a day that has no key yet; all other numbers are
     * primitive.
     */
    private Long id;
    /**
     * Primitive long, so a day that was never assigned a parent carries 0 rather than null; the
     * link is only as correct as the value set here.
     */
    private long dailyId;
    private String icon;
    private String summary;
    /**
     * This and the other time stamps are raw long values with no unit or zone applied by this
     * class.
     */
    private long time;
    private long sunsetTime;
    private long sunriseTime;
    /**
     * Declared float here, while Currently and DataHour keep ozone as double; copying a value
     * across needs a cast one way and loses precision beyond about seven significant digits.
     */
    private float ozone;
    private double pressure;
    private float cloudCover;
    private double visibility;
    private String precipType;
    /**
     * Also float, unlike the double precipProbability of Currently and DataHour.
     */
    private float precipProbability;
    /**
     * Found only on the day entity among these classes; as a primitive float it reads 0 when never
     * set.
     */
    private float precipAccumulation;
    private double precipIntensity;
    private double precipIntensityMax;
    /**
     * Declared double while every other ...Time field is long; assigning one of those longs here
     * widens implicitly, but reading it back into a long needs an explicit cast, which drops any
     * fraction.
     */
    private double precipIntensityMaxTime;
    /**
     * temperatureMin and temperatureMax pair with temperatureMinTime and temperatureMaxTime;
     * nothing here enforces that min is not greater than max.
     */
    private double temperatureMin;
    private double temperatureMax;
    private long temperatureMinTime;
    private long temperatureMaxTime;
    /**
     * Declared Max before Min, the reverse of the plain temperature pair; the constructor keeps
     * this order too.
     */
    private double apparentTemperatureMax;
    private double apparentTemperatureMin;
    private long apparentTemperatureMaxTime;
    private long apparentTemperatureMinTime;
    private double dewPoint;
    private double windSpeed;
    private double humidity;
    private double moonPhase;
    private double windBearing;
    private float uvIndex;

    /**
     * Leaves id and the strings null and every number at zero, including dailyId.
     */
    public DataDay() {
    }

    /**
     * Arguments follow field declaration order, so positional callers must mirror it exactly:
     * dailyId comes second, ozone before pressure, and the apparent-temperature values run Max,
     * Min, MaxTime, MinTime while the plain ones run Min, Max, MinTime, MaxTime. Most neighbours
     * share a type, so a swapped pair compiles and stores wrong values.
     */
    public DataDay(Long id, long dailyId, String icon, String summary, long time, long sunsetTime, long sunriseTime,
            float ozone, double pressure, float cloudCover, double visibility, String precipType,
            float precipProbability, float precipAccumulation, double precipIntensity, double precipIntensityMax,
            double precipIntensityMaxTime, double temperatureMin, double temperatureMax, long temperatureMinTime,
            long temperatureMaxTime, double apparentTemperatureMax, double apparentTemperatureMin,
            long apparentTemperatureMaxTime, long apparentTemperatureMinTime, double dewPoint, double windSpeed,
            double humidity, double moonPhase, double windBearing, float uvIndex) {
        this.id = id;
        this.dailyId = dailyId;
        this.icon = icon;
        this.summary = summary;
        this.time = time;
        this.sunsetTime = sunsetTime;
        this.sunriseTime = sunriseTime;
        this.ozone = ozone;
        this.pressure = pressure;
        this.cloudCover = cloudCover;
        this.visibility = visibility;
        this.precipType = precipType;
        this.precipProbability = precipProbability;
        this.precipAccumulation = precipAccumulation;
        this.precipIntensity = precipIntensity;
        this.precipIntensityMax = precipIntensityMax;
        this.precipIntensityMaxTime = precipIntensityMaxTime;
        this.temperatureMin = temperatureMin;
        this.temperatureMax = temperatureMax;
        this.temperatureMinTime = temperatureMinTime;
        this.temperatureMaxTime = temperatureMaxTime;
        this.apparentTemperatureMax = apparentTemperatureMax;
        this.apparentTemperatureMin = apparentTemperatureMin;
        this.apparentTemperatureMaxTime = apparentTemperatureMaxTime;
        this.apparentTemperatureMinTime = apparentTemperatureMinTime;
        this.dewPoint = dewPoint;
        this.windSpeed = windSpeed;
        this.humidity = humidity;
        this.moonPhase = moonPhase;
        this.windBearing = windBearing;
        this.uvIndex = uvIndex;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getDailyId() {
        return dailyId;
    }

    /**
     * The only way to move this day under another Daily; no check ties the value to an existing
     * Daily.
     */
    public void setDailyId(long dailyId) {
        this.dailyId = dailyId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getSunsetTime() {
        return sunsetTime;
    }

    public void setSunsetTime(long sunsetTime) {
        this.sunsetTime = sunsetTime;
    }

    public long getSunriseTime() {
        return sunriseTime;
    }

    public void setSunriseTime(long sunriseTime) {
        this.sunriseTime = sunriseTime;
    }

    public float getOzone() {
        return ozone;
    }

    public void setOzone(float ozone) {
        this.ozone = ozone;
    }

    public double getPressure() {
        return pressure;
    }

    public void setPressure(double pressure) {
        this.pressure = pressure;
    }

    public float getCloudCover() {
        return cloudCover;
    }

    public void setCloudCover(float cloudCover) {
        this.cloudCover = cloudCover;
    }

    public double getVisibility() {
        return visibility;
    }

    public void setVisibility(double visibility) {
        this.visibility = visibility;
    }

    public String getPrecipType() {
        return precipType;
    }

    public void setPrecipType(String precipType) {
        this.precipType = precipType;
    }

    public float getPrecipProbability() {
        return precipProbability;
    }

    public void setPrecipProbability(float precipProbability) {
        this.precipProbability = precipProbability;
    }

    public float getPrecipAccumulation() {
        return precipAccumulation;
    }

    public void setPrecipAccumulation(float precipAccumulation) {
        this.precipAccumulation = precipAccumulation;
    }

    public double getPrecipIntensity() {
        return precipIntensity;
    }

    public void setPrecipIntensity(double precipIntensity) {
        this.precipIntensity = precipIntensity;
    }

    public double getPrecipIntensityMax() {
        return precipIntensityMax;
    }

    public void setPrecipIntensityMax(double precipIntensityMax) {
        this.precipIntensityMax = precipIntensityMax;
    }

    public double getPrecipIntensityMaxTime() {
        return precipIntensityMaxTime;
    }

    /**
     * Takes a double; passing a long such as 1500000000L widens exactly, since it is far below
     * 2^53.
     */
    public void setPrecipIntensityMaxTime(double precipIntensityMaxTime) {
        this.precipIntensityMaxTime = precipIntensityMaxTime;
    }

    public double getTemperatureMin() {
        return temperatureMin;
    }

    public void setTemperatureMin(double temperatureMin) {
        this.temperatureMin = temperatureMin;
    }

    public double getTemperatureMax() {
        return temperatureMax;
    }

    public void setTemperatureMax(double temperatureMax) {
        this.temperatureMax = temperatureMax;
    }

    public long getTemperatureMinTime() {
        return temperatureMinTime;
    }

    public void setTemperatureMinTime(long temperatureMinTime) {
        this.temperatureMinTime = temperatureMinTime;
    }

    public long getTemperatureMaxTime() {
        return temperatureMaxTime;
    }

    public void setTemperatureMaxTime(long temperatureMaxTime) {
        this.temperatureMaxTime = temperatureMaxTime;
    }

    public double getApparentTemperatureMax() {
        return apparentTemperatureMax;
    }

    public void setApparentTemperatureMax(double apparentTemperatureMax) {
        this.apparentTemperatureMax = apparentTemperatureMax;
    }

    public double getApparentTemperatureMin() {
        return apparentTemperatureMin;
    }

    public void setApparentTemperatureMin(double apparentTemperatureMin) {
        this.apparentTemperatureMin = apparentTemperatureMin;
    }

    public long getApparentTemperatureMaxTime() {
        return apparentTemperatureMaxTime;
    }

    public void setApparentTemperatureMaxTime(long apparentTemperatureMaxTime) {
        this.apparentTemperatureMaxTime = apparentTemperatureMaxTime;
    }

    public long getApparentTemperatureMinTime() {
        return apparentTemperatureMinTime;
    }

    public void setApparentTemperatureMinTime(long apparentTemperatureMinTime) {
        this.apparentTemperatureMinTime = apparentTemperatureMinTime;
    }

    public double getDewPoint() {
        return dewPoint;
    }

    public void setDewPoint(double dewPoint) {
        this.dewPoint = dewPoint;
    }

    public double getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(double windSpeed) {
        this.windSpeed = windSpeed;
    }

    public double getHumidity() {
        return humidity;
    }

    public void setHumidity(double humidity) {
        this.humidity = humidity;
    }

    public double getMoonPhase() {
        return moonPhase;
    }

    public void setMoonPhase(double moonPhase) {
        this.moonPhase = moonPhase;
    }

    public double getWindBearing() {
        return windBearing;
    }

    public void setWindBearing(double windBearing) {
        this.windBearing = windBearing;
    }

    public float getUvIndex() {
        return uvIndex;
    }

    public void setUvIndex(float uvIndex) {
        this.uvIndex = uvIndex;
    }

}
