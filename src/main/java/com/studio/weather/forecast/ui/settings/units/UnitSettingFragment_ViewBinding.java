/*
 * Connects the settings screen's layout to UnitSettingFragment through ButterKnife: the
 * constructor looks up each required view, fills the fragment's text-view and container fields,
 * and attaches a click listener per row that calls the matching fragment handler. Views that carry
 * listeners are also kept here so unbind can detach them. unbind clears the fragment fields and
 * listeners and may run only once per binding.
 */
package com.studio.weather.forecast.ui.settings.units;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.pro.R;

public class UnitSettingFragment_ViewBinding implements Unbinder{
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private UnitSettingFragment target;

    /**
     * Views with attached listeners, kept only so unbind can remove those listeners again.
     */
    private View fragmentContainerView;
    private View temperatureUnitView;
    private View timeFormatView;
    private View dateFormatView;
    private View windSpeedUnitView;
    private View pressureUnitView;
    private View precipitationUnitView;

    /**
     * ButterKnife's findRequiredView family throws when the id is absent from the layout, naming
     * the field or method in the message, so every id here must exist in the inflated view.
     */
    public UnitSettingFragment_ViewBinding(final UnitSettingFragment target, View source) {
        this.target = target;

        target.tvTemperatureUnit = Utils.findRequiredViewAsType(source, R.id.tv_temperature_unit, "field 'tvTemperatureUnit'", TextView.class);
        target.tvTimeFormat = Utils.findRequiredViewAsType(source, R.id.tv_time_format, "field 'tvTimeFormat'", TextView.class);
        target.tvDateFormat = Utils.findRequiredViewAsType(source, R.id.tv_date_format, "field 'tvDateFormat'", TextView.class);
        target.tvWindSpeedUnit = Utils.findRequiredViewAsType(source, R.id.tv_wind_speed_unit, "field 'tvWindSpeedUnit'", TextView.class);
        target.tvPressureUnit = Utils.findRequiredViewAsType(source, R.id.tv_pressure_unit, "field 'tvPressureUnit'", TextView.class);
        target.tvPrecipitationUnit = Utils.findRequiredViewAsType(source, R.id.tv_precipitation_unit, "field 'tvPrecipitationUnit'", TextView.class);
        View view;
        // The container is both a bound field and a click target, so it is looked up once, cast
        // for the field, and kept for unbinding.
        view = Utils.findRequiredView(source, R.id.fragment_container, "field 'fragmentContainer' and method 'onFragmentContainerClicked'");
        target.fragmentContainer = Utils.castView(view, R.id.fragment_container, "field 'fragmentContainer'", RelativeLayout.class);
        fragmentContainerView = view;
        // DebouncingOnClickListener drops further clicks until the next frame, which limits double
        // taps from reaching the handlers twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onFragmentContainerClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_temperature_unit, "method 'showDialogChangeTempUnit'");
        temperatureUnitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.showDialogChangeTempUnit();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_time_format, "method 'onTimeFormatClicked'");
        timeFormatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onTimeFormatClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_date_format, "method 'onDateFormatClicked'");
        dateFormatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onDateFormatClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_wind_speed_unit, "method 'onWindSpeedUnitClicked'");
        windSpeedUnitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onWindSpeedUnitClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_pressure_unit, "method 'onPressureUnitClicked'");
        pressureUnitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onPressureUnitClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_precipitation_unit, "method 'onPrecipitationUnitClicked'");
        precipitationUnitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onPrecipitationUnitClicked();
            }
        });
    }

    @Override
    public void unbind() {
        UnitSettingFragment target = this.target;
        // A second unbind fails here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvTemperatureUnit = null;
        target.tvTimeFormat = null;
        target.tvDateFormat = null;
        target.tvWindSpeedUnit = null;
        target.tvPressureUnit = null;
        target.tvPrecipitationUnit = null;
        target.fragmentContainer = null;
        // Removing each listener stops late clicks from calling into a fragment whose fields are
        // already null.
        fragmentContainerView.setOnClickListener(null);
        fragmentContainerView = null;
        temperatureUnitView.setOnClickListener(null);
        temperatureUnitView = null;
        timeFormatView.setOnClickListener(null);
        timeFormatView = null;
        dateFormatView.setOnClickListener(null);
        dateFormatView = null;
        windSpeedUnitView.setOnClickListener(null);
        windSpeedUnitView = null;
        pressureUnitView.setOnClickListener(null);
        pressureUnitView = null;
        precipitationUnitView.setOnClickListener(null);
        precipitationUnitView = null;
    }
}
