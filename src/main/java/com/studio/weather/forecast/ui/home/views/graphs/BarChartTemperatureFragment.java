/*
 * Shows the temperature bar chart for one address, pairing a horizontal list of day labels with a
 * horizontal list of bars, and stretches both to the width of the chart container. onCreateView
 * builds a TemperatureGraphPresenter from the fragment arguments and attaches this fragment as its
 * view. Through the WeatherGraphsView callbacks, showWeather stores the weather entity and
 * showDailyTemps builds the bar list. onViewCreated then builds the day list from whatever entity
 * is stored at that moment, and onDestroyView detaches the presenter and unbinds the views.
 */
package com.studio.weather.forecast.ui.home.views.graphs;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.model.ForecastSettings;
import com.studio.weather.forecast.ui.base.BaseFragment;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weathersdk.models.weather.DataDay;
import com.studio.weathersdk.models.weather.WeatherEntity;

import app.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class BarChartTemperatureFragment extends BaseFragment implements WeatherGraphsView {

    private TemperatureGraphPresenter presenter;
    @BindView(R.id.rvGraphTemperature)
    RecyclerView rvGraphTemperature;
    @BindView(R.id.rvDay)
    RecyclerView rvDay;

    @BindView(R.id.lnl_bar_chart)
    LinearLayout lnlBarChart;

    private WeatherDailyAdapter dailyAdapter;
    private BarChartTemperatureAdapter temperatureAdapter;
    /**
     * Created once in onCreate and refilled in place, so each day adapter wraps this same list
     * object.
     */
    private List<DataDay> dailyData;
    private WeatherEntity weatherEntity;
    private Unbinder unbinder;
    private Handler handler = new Handler();

    public BarChartTemperatureFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dailyData = new ArrayList<>();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }

    }

    public void setupDailyList() {
        // Nothing is built unless showWeather has already stored an entity with daily data.
        // showWeather does not call this method, so the entity must arrive before onViewCreated
        // for the day row to appear.
        if (weatherEntity != null && weatherEntity.getDaily() != null) {
            dailyData.clear();
            dailyData.addAll(weatherEntity.getDaily().getData());
            // The first day is dropped from the list
            if (!WeatherUtils.isListEmpty(dailyData)) {
                // Eight daily entries give seven day labels; an empty list is left as it is.
                dailyData.remove(0);
            }
            // The presenter is read here, so onCreateView must already have run.
            dailyAdapter = new WeatherDailyAdapter(getHostActivity(), dailyData, weatherEntity.getTimezone(), presenter.isFromGraphsScreen());
            LinearLayoutManager layoutManager
                    = new LinearLayoutManager(getHostActivity(), LinearLayoutManager.HORIZONTAL
                    , false);
            rvDay.setLayoutManager(layoutManager);
            rvDay.setAdapter(dailyAdapter);
        }


    }

    /**
     * The whole Bundle goes unchanged to TemperatureGraphPresenter in onCreateView.
     */
    public static BarChartTemperatureFragment newInstance(long addressId, boolean isFromGraphsScreen) {
        Bundle args = new Bundle();
        args.putLong("ADDRESS_ID", addressId);
        args.putBoolean("IS_FROM_GRAPHS_SCREEN", isFromGraphsScreen);
        BarChartTemperatureFragment fragment = new BarChartTemperatureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setAddressId(long addressId) {
        // The presenter exists only from onCreateView on, so a call before that, for example from
        // the pager adapter rechecking positions, throws NullPointerException.
        presenter.loadAddress(addressId);
    }


    @Override
    public void showDailyTemps(List<ForecastSettings> items) {
        Logger.log("");
        // Null items leave any previous bar adapter on screen.
        if (items != null) {
            temperatureAdapter = new BarChartTemperatureAdapter(getHostActivity(), items, presenter.isFromGraphsScreen());
            LinearLayoutManager layoutManager
                    = new LinearLayoutManager(getHostActivity(), LinearLayoutManager.HORIZONTAL
                    , false);
            rvGraphTemperature.setLayoutManager(layoutManager);
            rvGraphTemperature.setAdapter(temperatureAdapter);
            // Once laid out, share the chart width among the items of both lists (the day list
            // only once setupDailyList has made it)
            lnlBarChart.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // If a setItemWidth call throws, for example on an empty list, the
                            // listener stays registered and tries again on the next layout pass;
                            // only a successful pass removes it.
                            try {
                                // Each call of showDailyTemps registers its own listener, and each
                                // one removes itself once it succeeds.
                                int width = lnlBarChart.getWidth();
                                if (dailyAdapter != null) {
                                    dailyAdapter.setItemWidth(width);
                                }
                                temperatureAdapter.setItemWidth(width);
                                lnlBarChart.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
        }

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_graph_temperature, container, false);
        unbinder = ButterKnife.bind(this, view);

        // The presenter is recreated with each new view, so every view gets a fresh presenter
        // attached to this fragment.
        presenter = new TemperatureGraphPresenter(getActivity(), getArguments());
        presenter.attachView(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the presenter already exists when setupDailyList reads it.
        setupDailyList();
    }

    @Override
    public void showWeather(WeatherEntity weatherEntity) {
        this.weatherEntity = weatherEntity;

    }
}
