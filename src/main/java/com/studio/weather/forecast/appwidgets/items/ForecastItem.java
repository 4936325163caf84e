/*
 * Mutable holder for one forecast row that both widget factories fill and render.
 */
package com.studio.weather.forecast.appwidgets.items;

public class ForecastItem {

	public long time = 0;
	public String icon = "";
	public int offset = 0;
	public double tempMax;
	public double tempMin;
	public String timezone = "";

	public ForecastItem() {

	}
}
