/*
 * Shows the daily forecast of one saved address as a list under a toolbar with an up arrow, over
 * either a weather image or a dark background image. onCreate reads the context and the address
 * id, which onCreateView then needs to look up the address in the local store, fill the list and
 * attach the adapter. onViewCreated runs after that and chooses between the dark background and
 * the overlay. When the address or its weather data is missing, no adapter is set and no weather
 * background is loaded.
 */
package com.studio.weather.forecast.ui.daily;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.DataDay;
import com.studio.weathersdk.models.weather.WeatherEntity;

import app.utils.Prefs;
import app.weather.manager.WeatherManager;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class DailyFragment extends BaseFragment {
    @BindView(R.id.iv_background_hourly)
    ImageView ivBackground;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_hourly_daily)
    RecyclerView rvHourlyDaily;
    @BindView(R.id.tv_alpha_overlay)
    TextView tvAlphaOverlay;
    @BindView(R.id.tv_hourly_by_time)
    TextView tvHourlyByTime;
    /**
     * Read from the arguments in onCreate; it is 0 if the Bundle has no such key.
     */
    private long addressId;
    private DailyAdapter adapter;
    private Context context;
    private List<DataDay> dailyData;
    /**
     * Starts as the device zone's display name but is replaced by the forecast's time zone before
     * any use.
     */
    private String timeZoneName;
    private Unbinder unbinder;

    public DailyFragment() {
        this.timeZoneName = TimeZone.getDefault().getDisplayName();
        this.dailyData = new ArrayList<>();
    }

    /**
     * The id goes into a Bundle under "ADDRESS_ID", the same key read back in onCreate(); the two must
     * match.
     */
    public static DailyFragment newInstance(long addressId) {
        Bundle args = new Bundle();
        args.putLong("ADDRESS_ID", addressId);
        DailyFragment fragment = new DailyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hourly_daily, container, false);
        // The Unbinder is kept so onDestroyView() can release the bindings.
        this.unbinder = ButterKnife.bind(this, view);
        getHostActivity().setSupportActionBar(this.toolbar);
        getHostActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // this.context is assigned only in onCreate(); if that has not run, this line throws a
        // NullPointerException.
        this.tvHourlyByTime.setText(this.context.getString(R.string.lbl_daily_forecast));
        Address address = WeatherManager.getInstance().getLocalStore().getAddress(this.addressId);
        if (address != null) {
            WeatherEntity weatherEntity = address.getWeatherEntity();
            if (weatherEntity != null) {
                // Cleared first so that a recreated view does not append the days a second time to
                // the list the fragment keeps.
                this.dailyData.clear();
                this.dailyData.addAll(weatherEntity.getDaily().getData());
                // The first day in the list is not shown
                this.dailyData.remove(0);
                this.timeZoneName = weatherEntity.getTimezone();
                this.adapter = new DailyAdapter(this.context, this.dailyData, weatherEntity);
                this.rvHourlyDaily.setLayoutManager(new LinearLayoutManager(this.context));
                this.rvHourlyDaily.setAdapter(this.adapter);
                // The weather background is loaded here only when the dark background is off;
                // onViewCreated handles the dark case.
                if (!Prefs.getBoolean(this.context, "dark_background_enable", false)) {
                    // Formats the current instant in the forecast's zone as a two-digit 24-hour
                    // value, so the parsed hour is 0 to 23. For example, "07" parses to 7 and
                    // selects the background for the current icon at that hour.
                    int hour = Integer.parseInt(DateFormatUtils.formatInZone(System.currentTimeMillis(), this.timeZoneName, "HH"));
                    WeatherUtils.loadImage(this.context, WeatherIconHelper.getBackgroundResource(weatherEntity.getCurrently().getIcon(), hour), this.ivBackground);
                }
            }
        }
        return view;
    }

    @OnClick(R.id.fragment_container)
    void fakeCLick() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getContext();
        this.addressId = getArguments().getLong("ADDRESS_ID");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView so the fragment does not keep them after its
        // view is gone.
        this.unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (Prefs.getBoolean(this.context, "dark_background_enable", false)) {
            this.tvAlphaOverlay.setVisibility(View.GONE);
            WeatherUtils.loadImage(this.context, R.drawable.bg_dark, this.ivBackground);
            return;
        }
        this.tvAlphaOverlay.setVisibility(View.VISIBLE);
    }
}
