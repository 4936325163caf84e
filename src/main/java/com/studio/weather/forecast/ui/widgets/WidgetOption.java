package com.studio.weather.forecast.ui.widgets;

/**
 * Constructor takes title before backgroundRes, the reverse of the field order.
 */
public class WidgetOption {
	public int previewRes;
	public int backgroundRes;
	public String title;

	public WidgetOption(int previewRes, String title, int backgroundRes) {
		this.previewRes = previewRes;
		this.backgroundRes = backgroundRes;
		this.title = title;
	}
}
