/*
 * Supplies the RemoteViewsFactory behind the widgets' hourly list.
 */
package com.studio.weather.forecast.appwidgets.items;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * Hosts the hourly forecast list of a collection widget. Each factory reads its widget id from the
 * intent passed in.
 */
public class WidgetHourlyService extends RemoteViewsService {

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		// A new factory is built on each call, and each one keeps only the intent it was given. No
		// state is shared between widgets here.
		return new HourlyViewsFactory(this, intent);
	}

}
