package com.studio.weather.forecast.ui.widgets;

/**
 * Constructor takes title before iconRes, the reverse of the field order.
 */
public class WidgetOption {
	public int position;
	public int iconRes;
	public String title;

	public WidgetOption(int position, String title, int iconRes) {
		this.position = position;
		this.iconRes = iconRes;
		this.title = title;
	}
}
