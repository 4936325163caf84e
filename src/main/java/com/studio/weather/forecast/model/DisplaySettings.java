/*
 * Serializable set of display values; only iconSize has a nonzero default, 18.
 */
package com.studio.weather.forecast.model;

import java.io.Serializable;

public class DisplaySettings implements Serializable {

    public int iconSize = 18;
    public int padding;
    public int alpha;
    public int radius;

}
