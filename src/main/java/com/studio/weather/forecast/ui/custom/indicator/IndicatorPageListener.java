package com.studio.weather.forecast.ui.custom.indicator;

import androidx.viewpager.widget.ViewPager;

/**
 * Adds no members of its own; an implementation only has to satisfy ViewPager.OnPageChangeListener.
 */
public interface IndicatorPageListener extends ViewPager.OnPageChangeListener {
}
