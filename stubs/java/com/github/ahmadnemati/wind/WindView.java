// Stand-in for WindView (com.github.ahmadnemati.wind, not served): a plain view that keeps the wind and
// pressure readings and labels it is given, and whether its animation runs.
package com.github.ahmadnemati.wind;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.ahmadnemati.wind.enums.TrendType;

/**
 * Nothing is drawn here, since there is no onDraw, so the invalidate calls in the setters redraw
 * an empty view; the library's WindView draws the wind and pressure readings.
 */
public class WindView extends View {
    private String windText;
    private String barometerText;
    private String windDirectionText;
    private float pressure;
    private String pressureUnit;
    private float windSpeed;
    private String windSpeedUnit;
    private TrendType trendType = TrendType.NONE;
    private boolean animating;

    public WindView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWindText(String windText) {
        this.windText = windText;
        invalidate();
    }

    public void setBarometerText(String barometerText) {
        this.barometerText = barometerText;
        invalidate();
    }

    public void setWindDirectionText(String windDirectionText) {
        this.windDirectionText = windDirectionText;
        invalidate();
    }

    public void setPressure(float pressure) {
        this.pressure = pressure;
        invalidate();
    }

    public void setPressureUnit(String pressureUnit) {
        this.pressureUnit = pressureUnit;
        invalidate();
    }

    public void setWindSpeed(float windSpeed) {
        this.windSpeed = windSpeed;
        invalidate();
    }

    public void setWindSpeedUnit(String windSpeedUnit) {
        this.windSpeedUnit = windSpeedUnit;
        invalidate();
    }

    public void setTrendType(TrendType trendType) {
        this.trendType = trendType;
        invalidate();
    }

    public void start() {
        animating = true;
    }

    public void stop() {
        animating = false;
    }
}
