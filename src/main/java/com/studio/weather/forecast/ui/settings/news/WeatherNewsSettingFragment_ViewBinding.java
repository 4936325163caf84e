/*
 * Binds WeatherNewsSettingFragment's views and click handlers to an inflated layout, and clears
 * them again. The constructor finds each required view by id and assigns the switch and overlay
 * fields on the fragment. It also attaches debouncing click listeners that forward to the
 * fragment's handlers: two views go to onSwitchDailyWeatherNewsClicked and two go to fakeClick.
 * Each clickable view is kept in a field so unbind can remove its listener, and unbind may be
 * called only once.
 */
package com.studio.weather.forecast.ui.settings.news;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.pro.R;

public class WeatherNewsSettingFragment_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run; unbind uses this to detect a second call.
     */
    private WeatherNewsSettingFragment target;
    private View viewSwitchDailyWeatherNews;
    private View viewOverlaySettingWeatherNews;
    private View viewDailyWeatherNews;
    private View viewLocationDailyWeatherNews;
    private View viewFragmentContainer;

    public WeatherNewsSettingFragment_ViewBinding(final WeatherNewsSettingFragment target, View source) {
        this.target = target;
        // findRequiredView throws if the id is missing from the layout. The description string
        // names the field and method in that error.
        View view = Utils.findRequiredView(source, R.id.switch_daily_weather_news, "field 'switchDailyWeatherNews' and method 'onSwitchDailyWeatherNewsClicked'");
        target.switchDailyWeatherNews = Utils.castView(view, R.id.switch_daily_weather_news, "field 'switchDailyWeatherNews'", SwitchCompat.class);
        this.viewSwitchDailyWeatherNews = view;
        // The debouncing listener ignores a click that arrives right after another handled click,
        // which stops double toggles.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSwitchDailyWeatherNewsClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_overlay_setting_weather_news, "field 'ivOverlaySettingWeatherNews' and method 'fakeClick'");
        target.ivOverlaySettingWeatherNews = Utils.castView(view, R.id.iv_overlay_setting_weather_news, "field 'ivOverlaySettingWeatherNews'", ImageView.class);
        this.viewOverlaySettingWeatherNews = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.fakeClick();
            }
        });
        // The row and the switch share one handler, so a tap anywhere on the row toggles the
        // setting.
        view = Utils.findRequiredView(source, R.id.rl_daily_weather_news, "method 'onSwitchDailyWeatherNewsClicked'");
        this.viewDailyWeatherNews = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSwitchDailyWeatherNewsClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.fr_location_daily_weather_news, "method 'onLocationDailyWeatherNewsClicked'");
        this.viewLocationDailyWeatherNews = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLocationDailyWeatherNewsClicked();
            }
        });
        // The container and the overlay both go to the empty handler, so taps on them do nothing.
        view = Utils.findRequiredView(source, R.id.fragment_container, "method 'fakeClick'");
        this.viewFragmentContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.fakeClick();
            }
        });
    }

    @Override
    public void unbind() {
        WeatherNewsSettingFragment target = this.target;
        if (target == null) {
            // A second unbind fails, because target was set to null on the first.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Clears the fragment's view fields and removes every listener, so no view still points at
        // the fragment and the fragment holds no stale views.
        target.switchDailyWeatherNews = null;
        target.ivOverlaySettingWeatherNews = null;
        this.viewSwitchDailyWeatherNews.setOnClickListener(null);
        this.viewSwitchDailyWeatherNews = null;
        this.viewOverlaySettingWeatherNews.setOnClickListener(null);
        this.viewOverlaySettingWeatherNews = null;
        this.viewDailyWeatherNews.setOnClickListener(null);
        this.viewDailyWeatherNews = null;
        this.viewLocationDailyWeatherNews.setOnClickListener(null);
        this.viewLocationDailyWeatherNews = null;
        this.viewFragmentContainer.setOnClickListener(null);
        this.viewFragmentContainer = null;
    }
}
