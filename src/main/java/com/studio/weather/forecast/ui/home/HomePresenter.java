/*
 * Chooses which saved address the home screen shows and keeps the screen in step with app events.
 * loadAddress resolves addressId, falling back to the first visible address when the id is 0, and
 * pushes the result to the view. onMessageEvent re-runs that choice or re-reads the address when
 * the address list, weather data or current location changes. Location detection and weather loads
 * report back through callbacks that dismiss progress or show errors. The constructor registers on
 * EventBus and detachView unregisters, so the two calls must be paired.
 */
package com.studio.weather.forecast.ui.home;

import android.content.Context;
import android.content.Intent;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.appwidgets.render.WidgetRefresher;
import com.studio.weather.forecast.ui.base.BasePresenter;
import com.studio.weather.forecast.ui.search.SearchActivity;
import com.studio.weathersdk.models.Address;

import app.utils.DateTimeUtils;
import app.utils.Logger;
import app.weather.manager.WeatherManager;
import app.listeners.AddressWeatherListener;
import app.presenters.WeatherLoader;
import app.weather.event.EventType;
import app.weather.event.TimedEvent;
import app.weather.location.AddressIdCallback;
import app.weather.location.LocationFetcher;
import app.weather.store.AddressRepository;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页Presenter
 * 负责首页的数据管理和业务逻辑
 * 处理地址切换、位置检测、天气数据加载等功能
 */
public class HomePresenter extends BasePresenter<HomeView> implements AddressIdCallback {

    private final AddressRepository addressRepository;
    private List<Address> addressList;
    /**
     * A value of 0 means no address has been chosen; loadAddress replaces it with the first
     * visible address's id.
     */
    private long addressId;
    /**
     * Created with this presenter as its AddressIdCallback, so detection results arrive in
     * onSuccess and onError.
     */
    private LocationFetcher locationDetector;
    private Address currentAddress;

    /**
     * 构造方法
     * 初始化数据仓库、位置服务和事件监听
     * @param context 上下文
     * @param addressId 地址ID
     */
    HomePresenter(Context context, long addressId) {
        super(context);
        this.addressId = addressId;
        addressRepository = WeatherManager.getInstance().getLocalStore();
        this.locationDetector = new LocationFetcher(context, this);
        EventBus.getDefault().register(this);
    }

    /**
     * 重置地址ID为0并重新加载地址数据
     */
    private void resetAddressId() {
        // Used when the selected address no longer qualifies. For example, if getAddress(7) yields
        // null or an inactive address, the id drops to 0 and loadAddress shows the first visible
        // address, such as id 3.
        addressId = 0;
        loadAddress();
    }

    /**
     * 获取当前地址ID
     * @return 地址ID
     */
    public long getAddressId(){
        return addressId;
    }

    /**
     * 加载地址数据
     */
    void loadAddress() {
        Logger.log("mAddressId: " + addressId);
        //地址ID为0时，取第一个可见地址
        if (addressId == 0) {
            // When no address is visible, addressId stays 0 and the else branch below shows a null
            // address; a negative id lands in that branch too.
            addressList = addressRepository.getVisibleAddresses();
            if (addressList != null && !addressList.isEmpty())
                addressId = addressList.get(0).getId();
        }
        //如果地址ID大于0，则加载指定地址数据
        if (addressId > 0) {
            currentAddress = addressRepository.getAddress(addressId);
            if (getView() != null)
                getView().showAddress(currentAddress);
        } else {
            //否则显示空地址
            if (getView() != null)
                getView().showAddress(null);
        }
    }

    /**
     * 处理添加或检测位置的请求
     * 如果当前地址不是当前位置则打开搜索页面，否则启动位置检测
     */
    void onAddOrDetectLocation() {
        // A null currentAddress, before any address has loaded, also opens search. Progress is
        // shown only on the detection path, where onSuccess or onError dismisses it.
        if(currentAddress == null || !currentAddress.isCurrentAddress()) {
            context.startActivity(new Intent(context, SearchActivity.class));
        }else {
            if(getView() != null)
                getView().showProgressMessage(context.getString(R.string.msg_detect_current_location));
            locationDetector.requestLocation(context);
        }
    }

    /**
     * 事件总线消息处理方法
     * 处理地址选择、地址列表变更、天气数据变更和当前位置变更事件
     * @param message 事件对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TimedEvent message) {
        if(message.eventType == EventType.ADDRESS_SELECTED) {
            // Re-selecting the shown address does not reload it.
            if(addressId == message.addressId)
                return;
            // The new id is stored before loadAddress runs, because loadAddress reads the field
            // rather than taking a parameter.
            this.addressId = message.addressId;
            loadAddress();
        }else if(message.eventType == EventType.ADDRESS_LIST_CHANGED) {
            // The visible list is re-read first. If the shown address is now null or inactive, the
            // screen falls back to the first visible address. With nothing shown yet (id 0), the
            // new list may contain an address, so loadAddress retries. Widgets are refreshed in
            // every case.
            if (addressRepository != null) {
                addressList = addressRepository.getVisibleAddresses();
            }
            if (addressRepository != null && addressId > 0) {
                Address address = addressRepository.getAddress(addressId);
                if( address == null || !address.isActive() ) {
                    resetAddressId();
                }
            } else if (addressId == 0) {
                loadAddress();
            }
            WidgetRefresher.refreshWidgets(context);
        }else if(message.eventType == EventType.WEATHER_DATA_CHANGED){
            // Events for other addresses are ignored; the shown address is re-read so the view
            // receives its new weather.
            if(addressId == message.addressId) {
                currentAddress = addressRepository.getAddress(addressId);
                if (getView() != null)
                    getView().showAddress(currentAddress);
            }
        }else if(message.eventType == EventType.CURRENT_LOCATION_DATA_CHANGED){
            // Only a screen that shows the current-location address reacts. It re-reads that
            // address and starts a weather load for its coordinates.
            if(currentAddress!=null && currentAddress.isCurrentAddress()) {
                currentAddress = addressRepository.getAddress(addressId);
                refreshWeather(currentAddress);
                if (getView() != null)
                    getView().showAddress(currentAddress);
            }
        }
    }

    /**
     * 分离视图
     * 停止事件监听
     */
    @Override
    public void detachView() {
        super.detachView();
        // Without this, the bus would keep referencing the presenter and keep delivering events
        // after the view has gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新地址天气数据
     * @param address 要刷新天气的地址信息
     */
    public void refreshWeather(Address address) {
        if (address != null) {
            WeatherLoader loader = new WeatherLoader(context, new AddressWeatherListener() {
                /**
                 * 天气数据加载成功回调
                 */
                @Override
                public void onWeatherLoaded(String placeId, long addressId) {
                    if (getView() != null)
                        getView().dismissProgress();
                }

                /**
                 * 天气数据加载失败回调
                 * @param error 错误信息
                 */
                @Override
                public void onAddressWeatherFailed(String error, long addressId) {
                    if (getView() != null) {
                        getView().dismissProgress();
                        // The error is shown only when the shown address has no weather at all, so
                        // a failed refresh leaves older data on screen. The check uses
                        // currentAddress, not the address passed in.
                        if (currentAddress != null && currentAddress.getWeatherEntity() == null)
                            getView().showError(error);
                    }
                }
            });
            loader.loadWeather(address.getLatitude(), address.getLongitude(), address.getId());
        }
    }

    /**
     * 位置检测成功回调
     */
    @Override
    public void onSuccess(long addressId) {
        if (getView() != null)
            getView().dismissProgress();
    }

    /**
     * 位置检测失败回调
     * @param e 异常信息
     */
    @Override
    public void onError(Exception e) {
        if (getView() != null) {
            getView().dismissProgress();
            DateTimeUtils.showToast(context, e.getMessage());
        }
    }

}
