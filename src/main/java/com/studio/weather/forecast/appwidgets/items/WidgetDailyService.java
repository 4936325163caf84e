/*
 * Serves the daily forecast widget's collection by creating a DailyViewsFactory for each
 * requesting intent.
 */
package com.studio.weather.forecast.appwidgets.items;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class WidgetDailyService extends RemoteViewsService {

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		return new DailyViewsFactory(this, intent);
	}

}
