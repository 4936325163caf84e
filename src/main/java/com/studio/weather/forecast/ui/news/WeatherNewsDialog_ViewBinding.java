/*
 * Connects a WeatherNewsDialog to the views of its inflated layout and routes four clicks to the
 * dialog's methods. The constructor looks up every view by id in source, assigns it to the
 * matching field of target, and attaches debouncing click listeners. unbind reverses all of this.
 * The constructor needs the layout to be inflated already. unbind may run only once, because
 * target is cleared on the first call.
 */
package com.studio.weather.forecast.ui.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.pro.R;

public class WeatherNewsDialog_ViewBinding implements Unbinder {
    private WeatherNewsDialog target;

    /**
     * The four View fields keep the clickable views so unbind can remove their listeners. This
     * includes the two buttons that the dialog has no field for.
     */
    private View backgroundWeatherNewsView;

    private View linkAppSettingsView;

    private View gotItView;

    private View moreDetailsView;

    public WeatherNewsDialog_ViewBinding(WeatherNewsDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, quoting the description string, when the id is absent from
        // source, so a layout missing any of these views cannot be bound. castView then checks
        // that the same view is an ImageView.
        view = Utils.findRequiredView(source, R.id.iv_background_weather_news, "field 'ivBackgroundWeatherNews' and method 'onClickContainer'");
        target.ivBackgroundWeatherNews = Utils.castView(view, R.id.iv_background_weather_news, "field 'ivBackgroundWeatherNews'", ImageView.class);
        backgroundWeatherNewsView = view;
        // The debouncing listener drops a click that arrives before the previous one has been
        // handled, so a double tap on the background calls onClickContainer once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickContainer();
            }
        });
        target.tvAddressName = Utils.findRequiredViewAsType(source, R.id.tv_address_name, "field 'tvAddressName'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
        target.tvHour = Utils.findRequiredViewAsType(source, R.id.tvHour, "field 'tvHour'", TextView.class);
        target.tvHourType = Utils.findRequiredViewAsType(source, R.id.tvHourType, "field 'tvHourType'", TextView.class);
        target.tvTempMin = Utils.findRequiredViewAsType(source, R.id.tv_temp_min, "field 'tvTempMin'", TextView.class);
        target.tvTempMinUnit = Utils.findRequiredViewAsType(source, R.id.tv_temp_min_unit, "field 'tvTempMinUnit'", TextView.class);
        target.tvTempMax = Utils.findRequiredViewAsType(source, R.id.tv_temp_max, "field 'tvTempMax'", TextView.class);
        target.tvTempMaxUnit = Utils.findRequiredViewAsType(source, R.id.tv_temp_max_unit, "field 'tvTempMaxUnit'", TextView.class);
        // ivSummary is filled from the view with id ivPrecipType, so here the field name and the
        // id name differ.
        target.ivSummary = Utils.findRequiredViewAsType(source, R.id.ivPrecipType, "field 'ivSummary'", ImageView.class);
        target.tvSummary = Utils.findRequiredViewAsType(source, R.id.tvSummary, "field 'tvSummary'", TextView.class);
        target.tvWind = Utils.findRequiredViewAsType(source, R.id.tvWind, "field 'tvWind'", TextView.class);
        target.tvRainProbability = Utils.findRequiredViewAsType(source, R.id.tv_rain_probability, "field 'tvRainProbability'", TextView.class);
        // The settings link is both a dialog field and a click target, so it is found once, cast,
        // remembered and then given a listener.
        view = Utils.findRequiredView(source, R.id.tv_link_app_settings, "field 'tvLinkToAppSettings' and method 'onOpenAppSettings'");
        target.tvLinkToAppSettings = Utils.castView(view, R.id.tv_link_app_settings, "field 'tvLinkToAppSettings'", TextView.class);
            linkAppSettingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOpenAppSettings();
            }
        });
        target.llTurnOffFeature = Utils.findRequiredViewAsType(source, R.id.ll_turn_off_feature, "field 'llTurnOffFeature'", LinearLayout.class);
        target.llContentNews = Utils.findRequiredViewAsType(source, R.id.ll_content_news, "field 'llContentNews'", LinearLayout.class);
        target.containerWeatherNews = Utils.findRequiredViewAsType(source, R.id.container_weather_news, "field 'containerWeatherNews'", CardView.class);
        target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rlContainer'", RelativeLayout.class);
        // The got-it and more-details buttons are found only for their clicks and fill no dialog
        // field. The local fields here are the only references unbind can use to reach them.
        view = Utils.findRequiredView(source, R.id.btn_got_it, "method 'onGotIt'");
            gotItView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGotIt();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_more_details, "method 'onMoreDetails'");
            moreDetailsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMoreDetails();
            }
        });
    }

    @Override
    public void unbind() {
        WeatherNewsDialog target = this.target;
        // target is cleared before anything else, so a second unbind call fails at this check
        // instead of touching fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the dialog's fields drops its references to views of the discarded layout.
        target.ivBackgroundWeatherNews = null;
        target.tvAddressName = null;
        target.tvDate = null;
        target.tvHour = null;
        target.tvHourType = null;
        target.tvTempMin = null;
        target.tvTempMinUnit = null;
        target.tvTempMax = null;
        target.tvTempMaxUnit = null;
        target.ivSummary = null;
        target.tvSummary = null;
        target.tvWind = null;
        target.tvRainProbability = null;
        target.tvLinkToAppSettings = null;
        target.llTurnOffFeature = null;
        target.llContentNews = null;
        target.containerWeatherNews = null;
        target.rlContainer = null;

            // Removing each listener detaches the anonymous listener objects from the views. Each
            // of those objects holds the dialog.
            backgroundWeatherNewsView.setOnClickListener(null);
            backgroundWeatherNewsView = null;

            linkAppSettingsView.setOnClickListener(null);
            linkAppSettingsView = null;

            gotItView.setOnClickListener(null);
            gotItView = null;
            moreDetailsView.setOnClickListener(null);
            moreDetailsView = null;
    }
}
