/*
 * Marker type for views that show progress; it adds nothing to ProgressView.
 */
package com.studio.weather.forecast.mvp.view;

import com.studio.weather.forecast.ui.base.ProgressView;

public interface MvpView extends ProgressView {

}
