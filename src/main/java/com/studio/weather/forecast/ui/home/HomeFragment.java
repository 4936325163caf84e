/*
 * Shows the weather for one address. onCreate reads an optional ADDRESS_ID argument and builds a
 * HomePresenter. onViewCreated asks that presenter for the address, and the presenter answers
 * through HomeView callbacks such as showAddress, showError and dismissProgress. showAddress
 * updates the header and then either starts a refresh, when no current conditions are held, or
 * schedules loadWeatherViews. loadWeatherViews fills the detail, hourly, daily, wind/pressure,
 * graph and radar containers in Handler tasks with staggered delays, and fades each container in.
 * The address field is the shared state read by the refresh, detail and radar handlers.
 */
package com.studio.weather.forecast.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.FragmentUtils;
import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.config.RemoteConfigManager;
import com.studio.weather.forecast.ui.base.BaseFragment;
import com.studio.weather.forecast.util.PermissionHelper;
import com.studio.weather.forecast.util.WeatherIconHelper;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weather.forecast.ui.custom.WrapContentHeightViewPager;
import com.studio.weather.forecast.ui.daily.DailyFragment;
import com.studio.weather.forecast.ui.home.views.DailySubview;
import com.studio.weather.forecast.ui.home.views.DetailsSubView;
import com.studio.weather.forecast.ui.home.views.HourlySubView;
import com.studio.weather.forecast.ui.home.views.RadarView;
import com.studio.weather.forecast.ui.home.views.WindPressureSubView;
import com.studio.weather.forecast.ui.home.views.adapters.GraphsPagerAdapter;
import com.studio.weather.forecast.ui.home.views.graphs.GraphsFragment;
import com.studio.weather.forecast.ui.hourly.HourlyFragment;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weather.forecast.ui.radar.RadarFragment;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.DataDay;
import com.studio.weathersdk.models.weather.WeatherEntity;
import com.wang.avi.AVLoadingIndicatorView;
import app.utils.Logger;

public class HomeFragment extends BaseFragment implements HomeView {
    // For Butter Knife
    private Unbinder unbinder;

    /**
     * Set in onCreate. Used for the presenter, the sub views, permission checks and image loading.
     */
    private Context context;

    /**
     * Created and attached in onCreate, then detached in onDestroyView.
     */
    private HomePresenter presenter;

    // UI
    @BindView(R.id.tv_add_new_locations)
    TextView tvAddNewLocations;
    @BindView(R.id.tv_address_name)
    TextView tvAddressName;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.container_weather_data)
    NestedScrollView containerWeatherData;
    @BindView(R.id.rl_error)
    View errorView;
    @BindView(R.id.iv_error)
    ImageView ivError;
    @BindView(R.id.tv_error)
    TextView tvError;

    @BindView(R.id.fr_detail_weather)
    FrameLayout frDetailWeather;
    private DetailsSubView detailsView;

    @BindView(R.id.fr_hourly_weather)
    FrameLayout frHourlyWeather;
    private HourlySubView hourlyView;

    @BindView(R.id.fr_daily_weather)
    FrameLayout frDailyWeather;
    private DailySubview dailyView;

    @BindView(R.id.fr_radar)
    FrameLayout frRadar;
    private RadarView radarView;

    @BindView(R.id.fr_wind_pressure_weather)
    FrameLayout frWindPressureWeather;
    private WindPressureSubView windPressureView;

    @BindView(R.id.viewPager_graphs)
    WrapContentHeightViewPager viewPagerGraphs;
    private GraphsPagerAdapter graphsAdapter;
    @BindView(R.id.ll_graph_view)
    View llGraphView;
    @BindView(R.id.iv_background)
    ImageView ivBackground;
    @BindView(R.id.loading_icon)
    AVLoadingIndicatorView loadingIndicatorView;
    @BindView(R.id.tv_title_of_graph)
    TextView tvTitleOfGraph;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.iv_add_or_detect_location)
    AppCompatImageView ivAddOrDetectLocation;
    @BindView(R.id.iv_background_permission)
    View ivBackgroundPermission;

    /**
     * The last non-null address passed to showAddress. It stays null until then, so every handler
     * that uses it checks it first.
     */
    private Address address;

    public HomeFragment() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        presenter.loadAddress();

        setupBackgroundPermission();

        // Pull to refresh fetches the shown address again. Before the first showAddress it does
        // nothing.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            Address currentAddress = address;
            if (currentAddress != null) {
                presenter.refreshWeather(currentAddress);
            }
        });
    }

    private void setupBackgroundPermission() {
        if (PermissionHelper.needsRunningBackgroundPermission(context)) {
            ivBackgroundPermission.setVisibility(View.VISIBLE);
            // The settings callback may arrive after onDestroyView has unbound this field, hence
            // the null check.
            ivBackgroundPermission.setOnClickListener(view -> PermissionHelper.openRunningBackgroundSettings(context, (permissions, grantResults) -> {
                if (ivBackgroundPermission != null) {
                    ivBackgroundPermission.setVisibility(View.GONE);
                }
            }));
        } else {
            ivBackgroundPermission.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();

        // Falls back to 0 when no id was passed. This matches newInstance, which stores no key for
        // 0: newInstance(0) leads to addressId 0 here.
        final long addressId = getArguments() != null && getArguments().containsKey("ADDRESS_ID") ? getArguments().getLong("ADDRESS_ID") : 0;

        presenter = new HomePresenter(context, addressId);
        presenter.attachView(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        unbinder = ButterKnife.bind(this, view);

        // Starting state: the data, graphs, location button and error are all hidden, and the
        // spinner spins until showAddress or showError changes them.
        llGraphView.setVisibility(View.GONE);
        containerWeatherData.setVisibility(View.GONE);
        ivAddOrDetectLocation.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        loadingIndicatorView.show();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();

        // After this call every @BindView field is null, which is why the posted Handler tasks
        // check for null before touching views.
        unbinder.unbind();
        // The sub views live in the old containers; a new view gets new ones.
        detailsView = null;
        hourlyView = null;
        dailyView = null;
        windPressureView = null;
        radarView = null;
    }

    @Override
    public void onDailyDetailRequested() {
        Address currentAddress = address;
        if (currentAddress == null) {
            return;
        }

        // Added to the child fragment manager over fr_fragment_detail and pushed onto the back
        // stack, so Back removes it again.
        FragmentUtils.add(getChildFragmentManager(), DailyFragment.newInstance(currentAddress.getId()), R.id.fr_fragment_detail, true, R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onHourlyDetailRequested() {
        Address currentAddress = address;
        if (currentAddress == null) {
            return;
        }

        FragmentUtils.add(getChildFragmentManager(), HourlyFragment.newInstance(currentAddress.getId()), R.id.fr_fragment_detail, true, R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void showAddress(Address address) {
        // A null address leaves the views untouched and only tells a hosting MainActivity that no
        // location was found.
        if (address == null) {
            Context context = this.context;
            if (context instanceof MainActivity) {
                MainActivity main = (MainActivity) context;
                main.showLocationNotFound();
            }
            return;
        }

        // True for the first address or a different id. If the shown id is 3, a new id of 3 gives
        // false and skips the reset; a new id of 4 gives true.
        boolean change = (this.address == null || !this.address.getId().equals(address.getId()));
        this.address = address;

        // A location icon marks the current-location address; any other address shows an add icon.
        if (address.isCurrentAddress()) {
            ivAddOrDetectLocation.setImageResource(R.drawable.ic_location_white);
        } else {
            ivAddOrDetectLocation.setImageResource(R.drawable.ic_add_white_24dp);
        }
        ivAddOrDetectLocation.setVisibility(View.VISIBLE);

        if (change) {
            // Posted so that it runs after this method returns. The null check covers a view
            // destroyed in the meantime.
            new Handler().post(() -> {
                if (loadingIndicatorView != null) {
                    loadingIndicatorView.setVisibility(View.VISIBLE);
                    loadingIndicatorView.show();
                }
            });

            // The containers are hidden, and their alpha is set to 0 with no duration, so that
            // fadeInView later animates them from 0 up to 1.
            frDetailWeather.setVisibility(View.INVISIBLE);
            frHourlyWeather.setVisibility(View.INVISIBLE);
            frDailyWeather.setVisibility(View.INVISIBLE);
            frWindPressureWeather.setVisibility(View.INVISIBLE);
            llGraphView.setVisibility(View.INVISIBLE);

            ViewCompat.animate(frDetailWeather).alpha(0).setDuration(0).start();
            ViewCompat.animate(frHourlyWeather).alpha(0).setDuration(0).start();
            ViewCompat.animate(frDailyWeather).alpha(0).setDuration(0).start();
            ViewCompat.animate(frWindPressureWeather).alpha(0).setDuration(0).start();
            ViewCompat.animate(llGraphView).alpha(0).setDuration(0).start();

            // A different address starts at the top of the scroll view.
            containerWeatherData.scrollTo(0, 0);
        }

        tvAddressName.setText(this.address.getAddressName());
        tvAddressName.setSelected(true);
        Logger.log(this.address.getAddressName());

        final WeatherEntity weatherEntity = address.getWeatherEntity();
        // Without current conditions the data stays hidden behind the spinner and a refresh is
        // requested instead.
        if (weatherEntity == null
                || weatherEntity.getCurrently() == null) {
            showWeatherLoading();
            presenter.refreshWeather(this.address);
            return;
        }

        errorView.setVisibility(View.GONE);
        containerWeatherData.setVisibility(View.VISIBLE);

        // A pull refresh that delivered this address ends here.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }

        // update background
        loadBackground();

        // update weather views
        new Handler().postDelayed(() -> loadWeatherViews(address), 300);
    }

    /**
     * Same layout as the start: data and error hidden, spinner shown, pull indicator stopped.
     */
    private void showWeatherLoading() {
        containerWeatherData.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        loadingIndicatorView.show();

        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void loadBackground() {
        final Address address = this.address;
        if (address == null) {
            return;
        }

        final WeatherEntity weatherEntity = address.getWeatherEntity();
        if (weatherEntity == null
                || weatherEntity.getCurrently() == null) {
            return;
        }

        final String icon = weatherEntity.getCurrently().getIcon();
        // The background is picked from the current icon and the local hour of the forecast. The
        // dark widget drawable is the placeholder shown while it loads.
        final int backgroundRes = WeatherIconHelper.getBackgroundResource(icon, WeatherIconHelper.getLocalHour(weatherEntity));

        WeatherUtils.loadImageWithPlaceholder(context, backgroundRes, R.drawable.bg_dark_widget, ivBackground);
    }

    private void loadWeatherViews(Address address) {
        // A null container means the view was unbound before this task ran.
        if (frDetailWeather == null) {
            return;
        }

        // detail
        new Handler().postDelayed(() -> {
            if (frDetailWeather == null) {
                return;
            }

            // Each sub view is created once per fragment view and reused, so its container holds a
            // single child. Later addresses only refresh the data.
            if (detailsView == null) {
                detailsView = new DetailsSubView(context);
                detailsView.setDataForViews(address);
                frDetailWeather.addView(detailsView);
            } else {
                detailsView.setDataForViews(address);
            }

            // fade in
            new Handler().postDelayed(() -> fadeInView(frDetailWeather), 100);

            // hide progress
            new Handler().post(() -> {
                if (loadingIndicatorView != null) {
                    loadingIndicatorView.hide();
                }
            });
        }, 300);

        // hourly
        new Handler().postDelayed(() -> {
            if (frHourlyWeather == null) {
                return;
            }

            if (hourlyView == null) {
                hourlyView = new HourlySubView(context, this);
                hourlyView.setDataForViews(address);
                frHourlyWeather.addView(hourlyView);
            } else {
                hourlyView.setDataForViews(address);
            }

            // fade in
            new Handler().postDelayed(() -> fadeInView(frHourlyWeather), 100);
        }, 325);

        // daily
        new Handler().postDelayed(() -> {
            if (frDailyWeather == null) {
                return;
            }

            if (dailyView == null) {
                dailyView = new DailySubview(context, this, this);
                dailyView.setDataForViews(address);
                frDailyWeather.addView(dailyView);
            } else {
                dailyView.setDataForViews(address);
            }

            // fade in
            new Handler().postDelayed(() -> fadeInView(frDailyWeather), 100);
        }, 325);


        // wind and pressure
        new Handler().postDelayed(() -> {
            if (frWindPressureWeather == null) {
                return;
            }

            if (windPressureView == null) {
                windPressureView = new WindPressureSubView(context);
                windPressureView.setDataForViews(address);
                frWindPressureWeather.addView(windPressureView);
            } else {
                windPressureView.setDataForViews(address);
            }

            // fade in
            new Handler().postDelayed(() -> fadeInView(frWindPressureWeather), 100);
        }, 325);

        // graphs
        new Handler().postDelayed(() -> {
            if (llGraphView == null) {
                return;
            }

            setupGraphs();

            updateGraphArrows(viewPagerGraphs.getCurrentItem());

            // fade in
            new Handler().postDelayed(() -> fadeInView(llGraphView), 100);
        }, 325);

        // radar
        if (!RemoteConfigManager.getInstance().isRadarHidden()) {
            new Handler().postDelayed(() -> {
                if (frRadar == null) {
                    return;
                }

                // The radar view is positioned from the address coordinates and not from the
                // weather data.
                if (radarView == null) {
                    radarView = new RadarView(context);
                    radarView.setParentMvpView(this);
                    radarView.setLocation(address.getLatitude(), address.getLongitude());
                    frRadar.addView(radarView);
                } else {
                    radarView.setLocation(address.getLatitude(), address.getLongitude());
                }

                // fade in
                new Handler().postDelayed(() -> fadeInView(frRadar), 100);
            }, 325);
        } else {
            frRadar.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismissProgress() {
        super.dismissProgress();

        // Also stops the pull-to-refresh indicator, which the base class knows nothing of.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showRadar() {
        final Address address = this.address;
        if (address != null && !RemoteConfigManager.getInstance().isRadarHidden()) {
            // Unlike the detail screens, the radar screen goes into the activity's fragment
            // manager, in the fragment_radar container.
            FragmentUtils.add(requireActivity().getSupportFragmentManager(), RadarFragment.newInstance(address.getId()), R.id.fragment_radar, true, R.anim.fade_in, R.anim.fade_out);
        }
    }

    @Override
    public void showError(String message) {
        // Stops both progress indicators and swaps the data area for the error view.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }

        loadingIndicatorView.hide();
        containerWeatherData.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.tv_address_name, R.id.iv_nav_menu})
    void onMenuClicked() {
        if (getActivity() instanceof MainActivity) {
            MainActivity main = (MainActivity) getActivity();
            main.openMenu();
        }
    }

    @OnClick(R.id.iv_add_or_detect_location)
    void onAddOrDetectLocation() {
        if (presenter != null) {
            presenter.onAddOrDetectLocation();
        }
    }

    @OnClick(R.id.iv_left)
    void onClickPreviousGraph() {
        // Moves back one page, never below page 0.
        if (viewPagerGraphs.getCurrentItem() > 0) {
            viewPagerGraphs.setCurrentItem(viewPagerGraphs.getCurrentItem() - 1);
        }
    }

    @OnClick(R.id.iv_right)
    void onClickNextGraph() {
        if (viewPagerGraphs.getCurrentItem() < graphsAdapter.getCount()) {
            viewPagerGraphs.setCurrentItem(viewPagerGraphs.getCurrentItem() + 1);
        }
    }

    @OnClick(R.id.rl_more)
    void onGraphsDetail() {
        if (address == null) {
            return;
        }

        // Graph details open over fr_fragment_detail in the same way as the daily and hourly
        // screens.
        FragmentUtils.add(getChildFragmentManager(), GraphsFragment.newInstance(address.getId()), R.id.fr_fragment_detail, true, R.anim.fade_in, R.anim.fade_out);
    }

    private void setupGraphs() {
        final Address address = this.address;
        if (address == null
                || llGraphView == null) {
            return;
        }

        // The graph row is shown only when the address has weather data.
        if (address.getWeatherEntity() != null) {
            llGraphView.setVisibility(View.VISIBLE);
        } else {
            llGraphView.setVisibility(View.GONE);
        }

        // A new adapter is built on every call. It is keyed by the presenter's address id rather
        // than by the address field.
        graphsAdapter = new GraphsPagerAdapter(getChildFragmentManager(), presenter.getAddressId(), context);
        viewPagerGraphs.setVisibility(View.VISIBLE);
        viewPagerGraphs.setAdapter(graphsAdapter);
        viewPagerGraphs.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the title and the arrows in step with the page the user swiped to.
                tvTitleOfGraph.setText(graphsAdapter.getPageTitle(position));

                updateGraphArrows(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        tvTitleOfGraph.setText(graphsAdapter.getPageTitle(0));
        viewPagerGraphs.setCurrentItem(1);
    }

    // fade in animation
    private void fadeInView(View view) {
        // Null when the posted fade runs after the view was unbound.
        if (view == null) {
            return;
        }

        view.setVisibility(View.VISIBLE);

        // Runs from the alpha of 0 set in showAddress up to 1 over 200 ms.
        ViewCompat.animate(view)
                .alpha(1)
                .setDuration(200)
                .start();
    }

    public static HomeFragment newInstance(long addressId) {
        Bundle args = new Bundle();
        // An id of 0 is left out of the bundle, and onCreate reads the missing key back as 0.
        if (addressId != 0) {
            args.putLong("ADDRESS_ID", addressId);
        }

        HomeFragment f = new HomeFragment();
        f.setArguments(args);
        return f;
    }

    private void updateGraphArrows(int position) {
        // Both arrows are made visible again first, then the one at an edge is hidden. Position 0
        // hides the left arrow, position 5 hides the right one, and a position such as 2 shows
        // both.
        ivLeft.setVisibility(View.VISIBLE);
        ivRight.setVisibility(View.VISIBLE);

        if (position == 0) {
            ivLeft.setVisibility(View.INVISIBLE);
        } else if (position == 5) {
            ivRight.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDayClick(DataDay dataDay) {
        // A null day is ignored. Otherwise the hourly screen opens at that day's time for the
        // current address.
        if (dataDay == null) {
            return;
        }

        final Address currentAddress = address;
        FragmentUtils.add(getChildFragmentManager(), HourlyFragment.newInstanceAtTime(currentAddress.getId(), dataDay.getTime()), R.id.fr_fragment_detail, true, R.anim.fade_in, R.anim.fade_out);
    }
}
