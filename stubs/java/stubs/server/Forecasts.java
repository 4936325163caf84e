// Part of the stand-in server (own code): forecasts in the Dark Sky shape (US units: Fahrenheit, mph, hPa,
// inches, miles), worked out from latitude, longitude and time. The sun's position, sunrise and
// sunset and the moon's phase are computed; temperature follows latitude, season and the hour of
// the sun, and cloud, rain, wind and pressure follow slow waves whose phases come from the place, so
// the same place and time always give the same weather.
package stubs.server;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubs.server.Json.obj;

/**
 * Dark Sky's numbers come from observations and weather models; none here does, so real weather
 * events never appear.
 */
final class Forecasts {
    private static final double LUNATION_DAYS = 29.530588853;
    private static final long NEW_MOON_2000 = 947182440L; // 2000-01-06 18:14 UTC

    private Forecasts() {
    }

    /**
     * The weather of one hour.
     */
    static final class Sample {
        long time;
        double temperature, apparentTemperature, dewPoint, humidity, pressure, windSpeed, windGust;
        double cloudCover, precipProbability, precipIntensity, visibility, ozone, sunElevation;
        int windBearing, uvIndex;
        String precipType, icon, summary;
    }

    private static double round(double value, int decimals) {
        double scale = Math.pow(10, decimals);
        return Math.round(value * scale) / scale;
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    private static double[] solarTerms(double fractionalYear) {
        double g = fractionalYear;
        double equationOfTime = 229.18 * (0.000075 + 0.001868 * Math.cos(g) - 0.032077 * Math.sin(g)
                - 0.014615 * Math.cos(2 * g) - 0.040849 * Math.sin(2 * g));
        double declination = 0.006918 - 0.399912 * Math.cos(g) + 0.070257 * Math.sin(g) - 0.006758 * Math.cos(2 * g)
                + 0.000907 * Math.sin(2 * g) - 0.002697 * Math.cos(3 * g) + 0.00148 * Math.sin(3 * g);
        return new double[]{equationOfTime, declination};
    }

    /**
     * {sun elevation in degrees, local solar hour} at an instant (NOAA's formulas).
     */
    static double[] sun(double lat, double lng, long time) {
        ZonedDateTime utc = Instant.ofEpochSecond(time).atZone(ZoneOffset.UTC);
        double hour = utc.getHour() + utc.getMinute() / 60.0 + utc.getSecond() / 3600.0;
        double[] terms = solarTerms(2 * Math.PI / 365 * (utc.getDayOfYear() - 1 + (hour - 12) / 24));
        double trueSolarMinutes = hour * 60 + terms[0] + 4 * lng;
        double hourAngle = Math.toRadians(trueSolarMinutes / 4 - 180);
        double phi = Math.toRadians(lat);
        double cosZenith = Math.sin(phi) * Math.sin(terms[1]) + Math.cos(phi) * Math.cos(terms[1]) * Math.cos(hourAngle);
        double elevation = 90 - Math.toDegrees(Math.acos(clamp(cosZenith, -1, 1)));
        return new double[]{elevation, ((trueSolarMinutes / 60) % 24 + 24) % 24};
    }

    /**
     * {sunrise, sunset} in unix seconds on a date. In polar night both are solar noon; under the
     * midnight sun they are twelve hours either side of it.
     */
    static long[] sunTimes(double lat, double lng, LocalDate date) {
        long utcMidnight = date.atStartOfDay(ZoneOffset.UTC).toEpochSecond();
        double[] terms = solarTerms(2 * Math.PI / 365 * (date.getDayOfYear() - 1));
        double phi = Math.toRadians(lat);
        double cosH = Math.cos(Math.toRadians(90.833)) / (Math.cos(phi) * Math.cos(terms[1])) - Math.tan(phi) * Math.tan(terms[1]);
        double h = Math.toDegrees(Math.acos(clamp(cosH, -1, 1)));
        double rise = 720 - 4 * (lng + h) - terms[0];
        double set = 720 - 4 * (lng - h) - terms[0];
        return new long[]{utcMidnight + Math.round(rise * 60), utcMidnight + Math.round(set * 60)};
    }

    /**
     * 0 new moon, 0.25 first quarter, 0.5 full moon, 0.75 last quarter.
     */
    static double moonPhase(long time) {
        double lunations = (time - NEW_MOON_2000) / 86400.0 / LUNATION_DAYS;
        return round(lunations - Math.floor(lunations), 2);
    }

    static Sample sample(double lat, double lng, long time) {
        Sample s = new Sample();
        s.time = time;
        double[] sun = sun(lat, lng, time);
        s.sunElevation = sun[0];
        double solarHour = sun[1];
        double days = time / 86400.0;
        double dayOfYear = Instant.ofEpochSecond(time).atZone(ZoneOffset.UTC).getDayOfYear();
        double phase1 = Math.toRadians(lat) * 3.7 + Math.toRadians(lng) * 1.3;
        double phase2 = lat * 0.11 - lng * 0.07;
        double phase3 = lat * 0.05 + lng * 0.09;

        // the weather wave: high means cloudy and wet, low means clear and dry
        double wave = 0.5 * Math.sin(2 * Math.PI * days / 3.1 + phase1)
                + 0.3 * Math.sin(2 * Math.PI * days / 1.7 + phase2)
                + 0.2 * Math.sin(2 * Math.PI * days / 7.3 + phase3);
        s.cloudCover = round(clamp(0.5 + 0.6 * wave, 0, 1), 2);

        double absLat = Math.abs(lat);
        double annualMean = 27 - 0.45 * Math.max(0, absLat - 15) - 0.01 * Math.pow(Math.max(0, absLat - 50), 2);
        double seasonAmplitude = Math.min(20, 0.28 * absLat);
        double season = Math.cos(2 * Math.PI * (dayOfYear - (lat >= 0 ? 200 : 17)) / 365.25);
        double daily = Math.cos(2 * Math.PI * (solarHour - 15) / 24);
        double celsius = annualMean + seasonAmplitude * season + (5 - 2 * s.cloudCover) * daily + 1.5 * wave;
        s.temperature = round(celsius * 9 / 5 + 32, 2);

        s.humidity = round(clamp(0.6 + 0.15 * Math.cos(2 * Math.PI * (solarHour - 5) / 24) + 0.2 * wave, 0.1, 1), 2);
        double gamma = Math.log(Math.max(s.humidity, 0.01)) + 17.62 * celsius / (243.12 + celsius);
        s.dewPoint = round(243.12 * gamma / (17.62 - gamma) * 9 / 5 + 32, 2);

        s.precipProbability = round(clamp((s.cloudCover - 0.7) / 0.3, 0, 1), 2);
        s.precipIntensity = round(0.2 * s.precipProbability * s.precipProbability, 4);
        // This is always rain or snow, decided by the freezing point alone. Dark Sky leaves
        // precipType out when precipIntensity is zero and can also report sleet.
        s.precipType = s.temperature <= 32 ? "snow" : "rain";

        s.windSpeed = round(3 + 8 * (0.5 + 0.5 * Math.sin(2 * Math.PI * days / 2.3 + phase2 * 1.7)) + 4 * Math.max(0, wave), 2);
        s.windGust = round(s.windSpeed * 1.4 + 1.5, 2);
        s.windBearing = (int) Math.floorMod(Math.round(200 + 150 * Math.sin(2 * Math.PI * days / 4.1 + phase3 * 2)), 360L);
        s.pressure = round(1013.25 - 14 * wave + 1.2 * Math.cos(2 * Math.PI * (solarHour - 10) / 12), 1);

        double t = s.temperature, v = s.windSpeed, rh = s.humidity * 100;
        if (t <= 50 && v >= 3) {
            double p = Math.pow(v, 0.16);
            s.apparentTemperature = round(35.74 + 0.6215 * t - 35.75 * p + 0.4275 * t * p, 2);
        } else if (t >= 80) {
            s.apparentTemperature = round(-42.379 + 2.04901523 * t + 10.14333127 * rh - 0.22475541 * t * rh
                    - 0.00683783 * t * t - 0.05481717 * rh * rh + 0.00122874 * t * t * rh
                    + 0.00085282 * t * rh * rh - 0.00000199 * t * t * rh * rh, 2);
        } else {
            s.apparentTemperature = t;
        }

        s.uvIndex = s.sunElevation > 0
                ? (int) Math.round(12 * Math.pow(Math.sin(Math.toRadians(s.sunElevation)), 1.3) * (1 - 0.55 * s.cloudCover)) : 0;
        s.visibility = round(clamp(10 - 8 * s.precipProbability - (s.humidity >= 0.9 ? 2 : 0), 0.5, 10), 2);
        s.ozone = round(300 + 40 * Math.sin(Math.toRadians(absLat)) + 10 * Math.sin(2 * Math.PI * days / 5.7 + phase1), 1);

        boolean daylight = s.sunElevation > -0.833;
        if (s.precipProbability >= 0.5) {
            s.icon = s.precipType;
            String kind = "snow".equals(s.precipType) ? "Snow" : "Rain";
            s.summary = s.precipIntensity < 0.02 ? "Light " + kind : s.precipIntensity < 0.1 ? kind : "Heavy " + kind;
        } else if (s.humidity >= 0.93 && s.windSpeed < 6) {
            s.icon = "fog";
            s.summary = "Foggy";
        } else if (s.windSpeed >= 14) {
            s.icon = "wind";
            s.summary = "Breezy";
        } else if (s.cloudCover >= 0.75) {
            s.icon = "cloudy";
            s.summary = s.cloudCover >= 0.9 ? "Overcast" : "Mostly Cloudy";
        } else if (s.cloudCover >= 0.4) {
            s.icon = daylight ? "partly-cloudy-day" : "partly-cloudy-night";
            s.summary = "Partly Cloudy";
        } else {
            s.icon = daylight ? "clear-day" : "clear-night";
            s.summary = "Clear";
        }
        return s;
    }

    private static Map<String, Object> hourJson(Sample s) {
        return obj("time", s.time, "summary", s.summary, "icon", s.icon,
                "precipIntensity", s.precipIntensity, "precipProbability", s.precipProbability, "precipType", s.precipType,
                "temperature", s.temperature, "apparentTemperature", s.apparentTemperature, "dewPoint", s.dewPoint,
                "humidity", s.humidity, "pressure", s.pressure, "windSpeed", s.windSpeed, "windGust", s.windGust,
                "windBearing", s.windBearing, "cloudCover", s.cloudCover, "uvIndex", s.uvIndex,
                "visibility", s.visibility, "ozone", s.ozone);
    }

    private static Map<String, Object> currentlyJson(Sample s) {
        Map<String, Object> json = hourJson(s);
        // Dark Sky pairs a nonzero nearestStormDistance with nearestStormBearing, which is never
        // sent. The distance here comes from cloud cover and precipitation probability, not from
        // any storm.
        json.put("nearestStormDistance", s.precipProbability >= 0.5 ? 0 : (int) Math.round(50 + 400 * (1 - s.cloudCover)));
        json.put("precipIntensityError", round(s.precipIntensity * 0.3, 4));
        return json;
    }

    private static String phrase(String icon) {
        switch (icon) {
            case "rain":
                return "Rain";
            case "snow":
                return "Snow";
            case "fog":
                return "Foggy";
            case "wind":
                return "Breezy";
            case "cloudy":
                return "Mostly cloudy";
            case "partly-cloudy-day":
            case "partly-cloudy-night":
                return "Partly cloudy";
            default:
                return "Clear";
        }
    }

    private static String mostCommon(List<String> values) {
        Map<String, Integer> counts = new HashMap<>();
        String best = values.isEmpty() ? "clear-day" : values.get(0);
        for (String value : values) {
            int count = counts.merge(value, 1, Integer::sum);
            if (count > counts.get(best)) best = value;
        }
        return best;
    }

    /**
     * One local day, from its hours (midnight to midnight, so 23 or 25 on a DST change).
     */
    private static Map<String, Object> dayJson(double lat, double lng, ZoneId zone, LocalDate date) {
        long start = date.atStartOfDay(zone).toEpochSecond();
        long end = date.plusDays(1).atStartOfDay(zone).toEpochSecond();
        List<Sample> hours = new ArrayList<>();
        for (long t = start; t < end; t += 3600) hours.add(sample(lat, lng, t));

        Sample min = hours.get(0), max = hours.get(0), appMin = hours.get(0), appMax = hours.get(0);
        Sample wettest = hours.get(0), sunniest = hours.get(0);
        double intensity = 0, humidity = 0, pressure = 0, wind = 0, gust = 0, dew = 0, cloud = 0, visibility = 0, ozone = 0;
        double probability = 0, snow = 0, daylightCloud = 0;
        int daylightHours = 0;
        for (Sample s : hours) {
            if (s.temperature < min.temperature) min = s;
            if (s.temperature > max.temperature) max = s;
            if (s.apparentTemperature < appMin.apparentTemperature) appMin = s;
            if (s.apparentTemperature > appMax.apparentTemperature) appMax = s;
            if (s.precipIntensity > wettest.precipIntensity) wettest = s;
            if (s.uvIndex > sunniest.uvIndex) sunniest = s;
            intensity += s.precipIntensity;
            humidity += s.humidity;
            pressure += s.pressure;
            wind += s.windSpeed;
            gust = Math.max(gust, s.windGust);
            dew += s.dewPoint;
            cloud += s.cloudCover;
            visibility += s.visibility;
            ozone += s.ozone;
            probability = Math.max(probability, s.precipProbability);
            if ("snow".equals(s.precipType)) snow += s.precipIntensity * 10; // about ten of snow to one of water
            if (s.sunElevation > 0) {
                daylightCloud += s.cloudCover;
                daylightHours++;
            }
        }
        int n = hours.size();
        double meanCloud = daylightHours > 0 ? daylightCloud / daylightHours : cloud / n;
        String precipType = wettest.precipIntensity > 0 ? wettest.precipType : min.precipType;
        String icon = probability >= 0.5 ? precipType
                : wind / n >= 14 ? "wind"
                : meanCloud >= 0.75 ? "cloudy"
                : meanCloud >= 0.4 ? "partly-cloudy-day" : "clear-day";
        // Dark Sky leaves sunriseTime or sunsetTime out on days with no sunrise or sunset; here
        // sunTimes always gives both, even in polar night and midnight sun.
        long[] sunTimes = sunTimes(lat, lng, date);
        Sample noon = sample(lat, lng, (start + end) / 2);

        // Dark Sky's day also has temperatureHigh, temperatureLow, their apparent forms and
        // windGustTime; none of these is sent here.
        return obj("time", start,
                "summary", phrase(icon) + " throughout the day.",
                "icon", icon,
                "sunriseTime", sunTimes[0],
                "sunsetTime", sunTimes[1],
                "moonPhase", moonPhase((start + end) / 2),
                "precipIntensity", round(intensity / n, 4),
                "precipIntensityMax", wettest.precipIntensity,
                "precipIntensityMaxTime", wettest.time,
                "precipProbability", probability,
                "precipAccumulation", round(snow, 2),
                "precipType", precipType,
                "temperatureMin", min.temperature,
                "temperatureMinTime", min.time,
                "temperatureMax", max.temperature,
                "temperatureMaxTime", max.time,
                "apparentTemperatureMin", appMin.apparentTemperature,
                "apparentTemperatureMinTime", appMin.time,
                "apparentTemperatureMax", appMax.apparentTemperature,
                "apparentTemperatureMaxTime", appMax.time,
                "dewPoint", round(dew / n, 2),
                "humidity", round(humidity / n, 2),
                "pressure", round(pressure / n, 1),
                "windSpeed", round(wind / n, 2),
                "windGust", round(gust, 2),
                "windBearing", noon.windBearing,
                "cloudCover", round(cloud / n, 2),
                "uvIndex", sunniest.uvIndex,
                "uvIndexTime", sunniest.time,
                "visibility", round(visibility / n, 2),
                "ozone", round(ozone / n, 1));
    }

    private static String dayName(long time, ZoneId zone) {
        DayOfWeek day = Instant.ofEpochSecond(time).atZone(zone).getDayOfWeek();
        return day.getDisplayName(TextStyle.FULL, Locale.US);
    }

    private static Map<String, Object> alert(String title, String severity, String place, Map<String, Object> day,
                                             String description, double lat, double lng) {
        long start = ((Number) day.get("time")).longValue();
        return obj("title", title,
                "regions", java.util.Collections.singletonList(place),
                "severity", severity,
                "time", start,
                "expires", start + 24 * 3600,
                "description", description,
                "uri", "https://alerts.example/" + title.toLowerCase(Locale.US).replace(' ', '-')
                        + "?lat=" + lat + "&lon=" + lng + "&time=" + start);
    }

    /**
     * Alerts for the next three days: extreme heat, hard freeze, heavy rain and heavy snow.
     */
    private static List<Object> alerts(List<Map<String, Object>> days, String place, ZoneId zone, double lat, double lng) {
        // Alerts are raised from thresholds on this forecast's own days rather than issued by
        // weather agencies. They cover only these four kinds and name the nearest city or the
        // rounded point as the region.
        List<Object> alerts = new ArrayList<>();
        for (Map<String, Object> day : days.subList(0, Math.min(3, days.size()))) {
            String when = dayName(((Number) day.get("time")).longValue(), zone);
            double max = (Double) day.get("temperatureMax"), min = (Double) day.get("temperatureMin");
            double rain = (Double) day.get("precipIntensityMax"), snow = (Double) day.get("precipAccumulation");
            if (max >= 95) {
                alerts.add(alert("Excessive Heat Warning", "warning", place, day, "Temperatures up to "
                        + Math.round(max) + "\u00b0F are expected on " + when + ". Drink plenty of water and stay out of the sun.", lat, lng));
            }
            if (min <= 20) {
                alerts.add(alert("Hard Freeze Warning", "warning", place, day, "Temperatures as low as "
                        + Math.round(min) + "\u00b0F are expected on " + when + ". Protect pipes and plants from the cold.", lat, lng));
            }
            if ("rain".equals(day.get("precipType")) && rain >= 0.19) {
                alerts.add(alert("Flood Watch", "watch", place, day, "Rain of up to " + rain
                        + " inches per hour is expected on " + when + ". Low-lying areas may flood.", lat, lng));
            }
            if (snow >= 4) {
                alerts.add(alert("Winter Storm Warning", "warning", place, day, "Snow of about " + Math.round(snow)
                        + " inches is expected on " + when + ". Travel could be very difficult.", lat, lng));
            }
        }
        return alerts;
    }

    /**
     * The zone of the nearest city within 300 km, otherwise the whole-hour zone of the longitude.
     */
    static ZoneId zoneOf(double lat, double lng) {
        Cities.City city = Cities.nearest(lat, lng, 300);
        if (city != null) return ZoneId.of(city.timezone);
        int hours = (int) Math.round(lng / 15);
        // Dark Sky reports the point's own IANA zone. Here a point within 300 km of a table city
        // takes that city's zone, even across a border, and any other point gets a whole-hour Etc
        // zone without daylight saving.
        return ZoneId.of(hours == 0 ? "Etc/GMT" : "Etc/GMT" + (hours > 0 ? "-" : "+") + Math.abs(hours));
    }

    /**
     * A forecast at the given time: currently then, hourly for the next 48 hours from the start of
     * the local hour, daily for 8 days from the local day, and alerts. For a past or future time
     * (timeMachine) hourly and daily cover that local day only and there are no alerts, as with
     * Dark Sky's time machine.
     */
    static Map<String, Object> forecast(double lat, double lng, long time, boolean timeMachine) {
        ZoneId zone = zoneOf(lat, lng);
        int offsetSeconds = zone.getRules().getOffset(Instant.ofEpochSecond(time)).getTotalSeconds();
        LocalDate today = Instant.ofEpochSecond(time).atZone(zone).toLocalDate();
        Cities.City city = Cities.nearest(lat, lng, 300);
        String place = city != null ? city.displayName() : round(lat, 4) + ", " + round(lng, 4);

        List<Object> hourly = new ArrayList<>();
        List<String> hourIcons = new ArrayList<>();
        long firstHour = timeMachine ? today.atStartOfDay(zone).toEpochSecond() : time - Math.floorMod(time + offsetSeconds, 3600L);
        long lastHour = timeMachine ? today.plusDays(1).atStartOfDay(zone).toEpochSecond() : firstHour + 48 * 3600;
        for (long t = firstHour; t < lastHour; t += 3600) {
            Sample s = sample(lat, lng, t);
            hourly.add(hourJson(s));
            hourIcons.add(s.icon);
        }
        String hourIcon = mostCommon(hourIcons);

        List<Map<String, Object>> daily = new ArrayList<>();
        List<String> dayIcons = new ArrayList<>();
        Map<String, Object> hottest = null;
        for (int i = 0; i < (timeMachine ? 1 : 8); i++) {
            Map<String, Object> day = dayJson(lat, lng, zone, today.plusDays(i));
            daily.add(day);
            dayIcons.add((String) day.get("icon"));
            if (hottest == null || (Double) day.get("temperatureMax") > (Double) hottest.get("temperatureMax")) hottest = day;
        }
        String dayIcon = mostCommon(dayIcons);
        // Dark Sky's summaries are written for each forecast; here each is one of a few fixed
        // phrases built from the most common icon.
        String weekSummary = phrase(dayIcon) + (timeMachine ? " throughout the day." : " over the week, with high temperatures peaking at "
                + Math.round((Double) hottest.get("temperatureMax")) + "\u00b0F on "
                + dayName(((Number) hottest.get("time")).longValue(), zone) + ".");

        // No minutely block is sent, though Dark Sky adds one for places where it has
        // minute-by-minute precipitation forecasts.
        Map<String, Object> json = obj("latitude", lat, "longitude", lng,
                "timezone", zone.getId(), "offset", offsetSeconds / 3600.0,
                "currently", currentlyJson(sample(lat, lng, time)),
                "hourly", obj("summary", phrase(hourIcon) + " throughout the day.", "icon", hourIcon, "data", hourly),
                "daily", obj("summary", weekSummary, "icon", dayIcon, "data", daily));
        if (!timeMachine) json.put("alerts", alerts(daily, place, zone, lat, lng));
        // No other unit system is produced, while Dark Sky also offers si, ca and uk2, and its
        // flags also list sources and nearest-station.
        json.put("flags", obj("units", "us"));
        return json;
    }
}
