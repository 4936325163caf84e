/*
 * Turns chart x-axis positions into short weekday labels. The constructor keeps a zone and the day
 * list; each axis value is truncated to an index into that list and formatted with the "EEE"
 * pattern in that zone.
 */
package com.studio.weather.forecast.axis;

import com.studio.weather.forecast.util.DateFormatUtils;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weathersdk.models.weather.DataDay;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

public class DayLabelFormatter implements IAxisValueFormatter {
    private String timeZone;
    private List<DataDay> dataDays;

    public DayLabelFormatter(String timeZone, List<DataDay> dataDays) {
        this.timeZone = timeZone;
        this.dataDays = dataDays;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // Casting drops the fraction, so an axis value of 2.7 labels the day at index 2.
        int index = (int) value;
        if (!WeatherUtils.isListEmpty(dataDays) && index < dataDays.size()) {
            // The stored day time is multiplied by 1000 before formatting.
            String day = DateFormatUtils.formatInZone(dataDays.get(index).getTime() * 1000L, timeZone, "EEE");
            // Names longer than four characters keep their first four plus an ellipsis; positions
            // past the end of the list, or an empty list, get a blank label.
            if (day != null && day.length() > 4) {
                day = day.substring(0, 4).concat("…");
            }
            return day;
        }
        return "";
    }
}
