/*
 * Formats timestamps as text in a given zone, either a fixed millisecond offset or a zone ID,
 * mostly with Joda-Time. The date methods use the pattern from app preferences. When that is
 * unset, they fall back to the device's system date format, or to the locale's medium format if
 * that is also unset. The day-name helpers join an EEE day prefix with that date text. Every
 * method catches exceptions, logs them and returns an empty string, so a bad pattern or zone gives
 * "" rather than a crash.
 */
package com.studio.weather.forecast.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.studio.weather.forecast.settings.AppPreferences;

import app.utils.DateTimeUtils;
import app.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateFormatUtils {

    /**
     * The offset is applied as a fixed zone, so no daylight-saving rule is used; for example an
     * offset of 3600000 prints UTC+1 time. Offsets outside Joda's range of just under ±24 hours
     * throw and yield an empty string.
     */
    public static String formatAtOffset(final long timestamp,
                                        final int timeZoneOffsetMillis,
                                        @NonNull final String dateFormat) {
        try {
            final DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern(dateFormat);
            final DateTimeZone dateTimeZone = DateTimeZone.forOffsetMillis(timeZoneOffsetMillis);
            return dateTimeFormatter.print(new DateTime(timestamp, dateTimeZone));
        } catch (Exception e) {
            Logger.logException(e);
        }
        return "";
    }

    public static String formatDateWithDay(@NonNull final Context context,
                                           final long timestamp,
                                           @NonNull final String timeZoneId) {
        final StringBuilder dateTextBuilder = new StringBuilder();
        final String dayOfTheWeek = formatInZone(timestamp, timeZoneId, "EEE");
        final String mediumDateFormat = formatDateInZone(context, timestamp, timeZoneId);
        // The day is prefixed only when the date text does not already start with it, so a pattern
        // beginning with EEE does not show the day twice; for example "Mon" and date text D give
        // "Mon, D".
        if (!mediumDateFormat.startsWith(dayOfTheWeek)) {
            dateTextBuilder.append(dayOfTheWeek);
            dateTextBuilder.append(", ");
        }
        dateTextBuilder.append(mediumDateFormat);

        return dateTextBuilder.toString().trim();
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatDateForLocale(@NonNull final Context context,
                                             final long timestamp,
                                             @NonNull final String timezoneId,
                                             boolean isDaily) {
        try {
            // TimeZone.getTimeZone returns GMT for an unknown ID, so a bad ID formats in GMT
            // rather than failing.
            final DateTimeZone dateTimeZone = DateTimeZone.forTimeZone(TimeZone.getTimeZone(timezoneId));
            final DateTime  date = new DateTime(timestamp, dateTimeZone);

            String dateFormat = AppPreferences.getDateFormat(context);
            // An empty preference or the SYSTEM_DATE_FORMAT value switches to the device date
            // setting, which is a java.text pattern, not a Joda one.
            if (dateFormat.isEmpty() || dateFormat.equalsIgnoreCase("SYSTEM_DATE_FORMAT")) {
                String systemDateFormat = Settings.System.getString(context.getContentResolver(),
                        Settings.System.DATE_FORMAT);
                java.text.DateFormat dateFormatter = TextUtils.isEmpty(systemDateFormat) ?
                        android.text.format.DateFormat.getMediumDateFormat(context) : new SimpleDateFormat(systemDateFormat);
                // The java.text formatter keeps its own zone, so it is given the same zone as the
                // DateTime; otherwise the device zone would be used.
                dateFormatter.setTimeZone(TimeZone.getTimeZone(timezoneId));
                return dateFormatter.format(date.getMillis()).trim();
            }

            // Daily rows get the full day name prefixed unless the pattern already starts with a
            // day field; for example "dd/MM" becomes "EEEE, dd/MM". The system-format branch above
            // returns before this point and gets no prefix.
            if (isDaily && !dateFormat.startsWith("EEE")) {
                dateFormat =  "EEEE, " + dateFormat;
            }

            final DateTimeFormatter formatter = DateTimeFormat.forPattern(dateFormat);
            return formatter.print(date);
        } catch (Exception e) {
            Logger.logException(e);
        }
        return "";
    }

    public static String formatCurrentAtOffset(final int timezoneOffset, final String format) {
        try {
            final DateTimeFormatter dtf = DateTimeFormat.forPattern(format);
            DateTimeZone timeZone = DateTimeZone.forOffsetMillis(timezoneOffset);
            // Uses the device clock with the fixed offset applied, so the result is the present
            // time at that offset.
            return dtf.print(new DateTime(System.currentTimeMillis(), timeZone));
        } catch (Exception e) {
            Logger.logException(e);
        }
        return "";
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatDateInZone(@NonNull final Context context,
                                          final long timeStamp,
                                          @NonNull final String timeZone) {
        try {
            final DateTimeZone dateTimeZone = DateTimeZone.forTimeZone(TimeZone.getTimeZone(timeZone));
            final DateTime date = new DateTime(timeStamp, dateTimeZone);

            String dateFormat = AppPreferences.getDateFormat(context);
            // Same preference and system-format fallback as formatDateForLocale, without the daily
            // day-name prefix.
            if (dateFormat.isEmpty() || dateFormat.equalsIgnoreCase("SYSTEM_DATE_FORMAT")) {
                String systemDateFormat = Settings.System.getString(context.getContentResolver(),
                        Settings.System.DATE_FORMAT);
                java.text.DateFormat dateFormatter = TextUtils.isEmpty(systemDateFormat) ?
                        android.text.format.DateFormat.getMediumDateFormat(context) : new SimpleDateFormat(systemDateFormat);
                dateFormatter.setTimeZone(TimeZone.getTimeZone(timeZone));
                return dateFormatter.format(date.getMillis()).trim();
            }

            final DateTimeFormatter formatter = DateTimeFormat.forPattern(dateFormat);
            return formatter.print(date);
        } catch (Exception e) {
            Logger.logException(e);
        }
        return "";
    }

    public static String formatAmPm(boolean morning) {
        long timeStamp = System.currentTimeMillis();
        final int hourOfDay = Integer.parseInt(DateTimeUtils.format(
                timeStamp, "HH"));
        // A 12-hour shift moves the instant into the other half of the day. With morning, "a"
        // prints the morning marker, otherwise the afternoon one. For example, 15:00 minus
        // 43200000 ms is 03:00.
        if (morning) {
            if (hourOfDay >= 12) {
                //Subtract 12 hrs = 12 * 60 * 60 * 1000L
                timeStamp = timeStamp - 43200000L;
            }
        } else {
            if (hourOfDay < 12) {
                //Add 12 hrs
                timeStamp = timeStamp + 43200000L;
            }
        }
        // Only the "a" field is printed, so the result is the locale's marker for the shifted
        // instant in the device default zone.
        return formatInZone(timeStamp, TimeZone.getDefault().getID(), "a");
    }

    public static String formatInZone(final long timeStamp,
                                      @NonNull final String timeZone,
                                      @NonNull final String format) {
        try {
            final DateTimeFormatter dtf = DateTimeFormat.forPattern(format);
            final DateTimeZone dateTimeZone = DateTimeZone.forTimeZone(TimeZone.getTimeZone(timeZone));
            return dtf.print(new DateTime(timeStamp, dateTimeZone));
        } catch (Exception e) {
            Logger.logException(e);
        }
        return "";
    }

    public static String formatCurrentDateWithDay(@NonNull final Context context,
                                                  @NonNull final String timeZoneId) {
        final StringBuilder dateTextBuilder = new StringBuilder();
        // Same prefix rule as formatDateWithDay, applied to the current time.
        final String dayOfTheWeek = formatInZone(System.currentTimeMillis(), timeZoneId, "EEE");
        final String mediumDateFormat = formatDateInZone(context, System.currentTimeMillis(), timeZoneId);
        if (!mediumDateFormat.startsWith(dayOfTheWeek)) {
            dateTextBuilder.append(dayOfTheWeek);
            dateTextBuilder.append(", ");
        }
        dateTextBuilder.append(mediumDateFormat);
        return dateTextBuilder.toString().trim();
    }
}
