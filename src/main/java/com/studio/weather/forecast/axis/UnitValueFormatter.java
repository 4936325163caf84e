/*
 * Formats chart axis values with a unit chosen by an integer type fixed at construction. Each type
 * routes to a different WeatherUtils formatter, and the two types whose formatters take a
 * DecimalFormat get one built in the constructor.
 */
package com.studio.weather.forecast.axis;

import android.content.Context;

import com.studio.weather.forecast.util.WeatherUtils;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public class UnitValueFormatter implements IAxisValueFormatter {

    private int unitType;
    private DecimalFormat decimalFormat;
    private Context context;

    public UnitValueFormatter(int unitType, Context context) {
        this.unitType = unitType;
        this.context = context;
        if (unitType == 1 || unitType == 2) {
            // "#0.##" keeps up to two decimals and drops trailing zeros, so 3.0 prints as "3" and
            // 2.5 as "2.5". Other types leave this field null because their formatters never
            // receive it.
            decimalFormat = new DecimalFormat("#0.##");
        }
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        switch (unitType) {
            case 5:
                return WeatherUtils.formatTemperature(context, value);

            case 1:
                return WeatherUtils.formatLength(context, value, decimalFormat, true);

            case 4:
                return WeatherUtils.formatPercent(context, value, true);

            case 3:
                return WeatherUtils.formatWindSpeed(context, value, true);

            case 2:
                return WeatherUtils.formatPressure(context, value, decimalFormat, true);


            // Any type other than 1 through 5 returns null.
            default:
                return null;
        }
    }
}
