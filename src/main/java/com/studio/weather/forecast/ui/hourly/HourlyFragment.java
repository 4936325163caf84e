/*
 * Shows the hourly forecast for one stored address: either the latest cached hours or the hours of
 * one chosen day. The factory arguments set the mode, since a positive time asks the presenter for
 * that day and otherwise the cached data is used. The presenter is created in onCreate and
 * detached in onDestroy. It calls back into showWeather, which installs an adapter over the shared
 * dataHours list and sets the background, and into showHourlyData, which refills that list in
 * place.
 */
package com.studio.weather.forecast.ui.hourly;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.ui.base.BaseFragment;
import com.studio.weather.forecast.util.WeatherIconHelper;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weather.forecast.util.DateFormatUtils;
import com.studio.weathersdk.models.weather.DataHour;
import com.studio.weathersdk.models.weather.WeatherEntity;

import app.utils.DateTimeUtils;
import app.utils.Prefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

public class HourlyFragment extends BaseFragment implements HourlyView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_background_hourly)
    ImageView ivBackground;
    @BindView(R.id.rv_hourly_daily)
    RecyclerView rvHourlyDaily;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.tv_hourly_by_time)
    TextView tvHourlyByTime;
    @BindView(R.id.tv_alpha_overlay)
    TextView tvAlphaOverlay;

    private Unbinder unbinder;
    private Context context;
    private HourlyPresenter presenter;
    private HourlyAdapter adapter;
    private long addressId;
    /**
     * Seconds since the epoch of the requested day; 0 means no day was requested, which picks the
     * cached-hourly path and a title without a date.
     */
    private long time = 0L;
    /**
     * Captured once when the fragment is constructed; used for the title date and for the hour
     * that picks the background.
     */
    private String timeZoneId = TimeZone.getDefault().getID();
    /**
     * The one list that every adapter instance shows; it is cleared and refilled, never replaced,
     * so an adapter made before the hours arrive still sees them.
     */
    private List<DataHour> dataHours = new ArrayList<>();

    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    /**
     * The time is read as seconds by the title and by the presenter; only this factory sets the
     * key, so its presence selects the single-day mode.
     */
    public static HourlyFragment newInstanceAtTime(long addressId, long time) {
        Bundle args = new Bundle();
        args.putLong("ADDRESS_ID", addressId);
        args.putLong("time", time);

        HourlyFragment fragment = new HourlyFragment();
        fragment.setArguments(args);

        return fragment;
    }

    public static HourlyFragment newInstance(long addressId) {
        Bundle args = new Bundle();
        args.putLong("ADDRESS_ID", addressId);

        HourlyFragment fragment = new HourlyFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getContext();
        // Requires arguments from one of the factories; getLong returns 0 when ADDRESS_ID is
        // absent.
        addressId = getArguments().getLong("ADDRESS_ID");

        if (getArguments().containsKey("time")) {
            time = getArguments().getLong("time");
        }

        // Created once per fragment instance and kept while the view is recreated; it is detached
        // in onDestroy, not onDestroyView.
        presenter = new HourlyPresenter(context);
        presenter.attachView(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound views are null. Callbacks that arrive later have to null-check
        // them, as showHourlyData, showLoadError and showWeather do.
        unbinder.unbind();
    }

    @Override
    public void showHourlyData(List<DataHour> hours) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // Copies into the list the adapter holds; the incoming list may be a subList view of the
        // presenter's copy.
        dataHours.clear();
        dataHours.addAll(hours);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoadError() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        DateTimeUtils.showToast(context, getString(R.string.msg_alert_get_weather_data_failed));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hourly_daily, container, false);
        unbinder = ButterKnife.bind(this, view);

        getHostActivity().setSupportActionBar(toolbar);
        Objects.requireNonNull(getHostActivity().getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        StringBuilder sbHourlyTime = new StringBuilder();
        sbHourlyTime.append(context.getString(R.string.lbl_hourly_forecast));

        // This first title uses the device zone; showWeather writes it again with timeZoneId when
        // weather arrives.
        if (time > 0L) {
            sbHourlyTime.append("\n");
            sbHourlyTime.append(DateFormatUtils.formatInZone(time*1000L, TimeZone.getDefault().getID(),
                    "EEEE, MMMM dd yyyy"));
        }

        tvHourlyByTime.setText(sbHourlyTime.toString());

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The bar stays visible until showHourlyData or showLoadError hides it; showWeather alone
        // does not hide it.
        progressBar.setVisibility(View.VISIBLE);

        if (time > 0L) {
            presenter.loadWeather(addressId, time);
        } else {
            presenter.loadCachedHourly(addressId);
        }

        // With the dark-background preference, the fixed dark image replaces the overlay here and
        // showWeather skips the weather-based background.
        if (Prefs.getBoolean(context, "dark_background_enable", false)) {
            tvAlphaOverlay.setVisibility(View.GONE);
            WeatherUtils.loadImage(context, R.drawable.bg_dark, ivBackground);
        } else {
            tvAlphaOverlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showWeather(WeatherEntity weather, String iconDescription) {
        // Can run twice per load (first cached, then after a fetch). Each call replaces the
        // adapter, which stays on the same dataHours list. Without a view (a fetch ending after
        // onDestroyView) there is nothing to show; onViewCreated loads again.
        if (rvHourlyDaily == null) {
            return;
        }
        adapter = new HourlyAdapter(context, dataHours, weather);
        rvHourlyDaily.setLayoutManager(new LinearLayoutManager(context));
        rvHourlyDaily.setAdapter(adapter);

        if (!Prefs.getBoolean(context, "dark_background_enable", false)) {

            // The hour of the current time, not of the forecast, is parsed from two digits, so
            // "07" gives 7, and it chooses the background together with the icon description.
            int hour = Integer.parseInt(DateFormatUtils.formatInZone(System.currentTimeMillis(), timeZoneId, "HH"));
            WeatherUtils.loadImage(context, WeatherIconHelper.getBackgroundResource(iconDescription, hour), ivBackground);
        }

        // Only the single-day mode has a date line; the cached mode keeps the title set in
        // onCreateView.
        if (time > 0L && tvHourlyByTime != null) {
            String hourlyText = context.getString(R.string.lbl_hourly_forecast);
            String timeText = DateFormatUtils.formatInZone(time*1000L, timeZoneId, "EEEE, MMMM dd yyyy");

            tvHourlyByTime.setText(hourlyText + "\n" + timeText);
        }
    }

    // Consumes clicks on the container so they do not reach the views behind it
    @OnClick(R.id.fragment_container)
    void fakeCLick() {}
}
