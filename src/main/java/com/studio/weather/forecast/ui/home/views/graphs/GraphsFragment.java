/*
 * Hosts the full graphs screen for one address: a toolbar and six child fragments, one temperature
 * bar chart and five line charts, each added to its own container. onViewCreated reads the address
 * from the arguments and then sets up the toolbar and adds the charts, all created in
 * graphs-screen mode. Clicks on the outer container go to an empty handler.
 */
package com.studio.weather.forecast.ui.home.views.graphs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.FragmentUtils;
import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.ui.base.BaseFragment;

public class GraphsFragment extends BaseFragment {
    private Unbinder unbinder;

    @BindView(R.id.tb_weather_detail)
    Toolbar toolbar;

    /**
     * Stays 0 when the arguments carry no ADDRESS_ID, and that 0 is then passed to every chart.
     */
    private long addressId;

    public static GraphsFragment newInstance(long addressId) {
        Bundle args = new Bundle();
        // onViewCreated reads this key back, and BarChartTemperatureFragment.newInstance uses the
        // same key for its own arguments.
        args.putLong("ADDRESS_ID", addressId);
        GraphsFragment fragment = new GraphsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_graphs, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    public GraphsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void setupToolbar() {
        // The host activity's action bar becomes this toolbar, so the calls that follow act on it:
        // the up arrow is shown and the title is cleared.
        getHostActivity().setSupportActionBar(toolbar);
        getHostActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getHostActivity().getSupportActionBar().setTitle("");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            // After unbinding, the toolbar field is null, so setupToolbar must not run again until
            // a new view is bound.
            unbinder.unbind();
        }
    }

    /**
     * Graph indices 1 to 5 match the positions GraphsPagerAdapter uses for the same line charts.
     * Every call adds a new set of child fragments; the line charts get a tag each, because
     * FragmentUtils would otherwise replace a fragment of the same class.
     */
    public void addGraphFragments() {
        setupToolbar();
        FragmentUtils.add(getChildFragmentManager(), BarChartTemperatureFragment.newInstance(addressId, true), R.id.frame_contain_graph_temperature);
        FragmentUtils.add(getChildFragmentManager(), WeatherLineChartFragment.newInstance(addressId, 1, true), R.id.frame_contain_graph_precipitation, "precipitation");
        FragmentUtils.add(getChildFragmentManager(), WeatherLineChartFragment.newInstance(addressId, 2, true), R.id.frame_contain_graph_pressure, "pressure");
        FragmentUtils.add(getChildFragmentManager(), WeatherLineChartFragment.newInstance(addressId, 3, true), R.id.frame_contain_graph_wind, "wind");
        FragmentUtils.add(getChildFragmentManager(), WeatherLineChartFragment.newInstance(addressId, 4, true), R.id.frame_contain_graph_humidity, "humidity");
        FragmentUtils.add(getChildFragmentManager(), WeatherLineChartFragment.newInstance(addressId, 5, true), R.id.frame_contain_graph_dew_point, "dew_point");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // A missing Bundle or key leaves addressId at its previous value.
        if (bundle != null && bundle.containsKey("ADDRESS_ID")) {
            addressId = bundle.getLong("ADDRESS_ID");
        }
        // The address is read first because addGraphFragments passes this field to every chart;
        // reversing the two steps would hand them 0.
        addGraphFragments();

    }

    // Consumes clicks on the container
    @OnClick(R.id.fragment_container)
    void fakeClick() {

    }
}
