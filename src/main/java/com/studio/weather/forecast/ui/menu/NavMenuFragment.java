/*
 * Navigation menu listing saved addresses, with controls to add a location, open settings, close
 * the menu and turn the current location back on. The context is taken in onCreate, the presenter
 * is created and attached in onCreateView, and the adapter is built in onViewCreated before
 * addresses are loaded. The presenter pushes data back through showAddresses, updateAddress and
 * setCurrentAddressActive. The fragment is the adapter's row listener: selecting a row closes the
 * menu and posts the address id, and removing one is passed on to the presenter. onDestroyView
 * detaches the presenter and releases the view bindings.
 */
package com.studio.weather.forecast.ui.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.ui.base.BaseFragment;
import com.studio.weather.forecast.ui.search.SearchActivity;
import com.studio.weather.forecast.ui.settings.SettingsActivity;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weathersdk.models.Address;

import java.util.ArrayList;
import java.util.List;

public class NavMenuFragment extends BaseFragment implements NavMenuView {
    private Unbinder unbinder;
    /**
     * Set in onCreate, so every method below that casts it to Activity depends on onCreate having
     * run first.
     */
    private Context context;
    private NavMenuPresenter presenter;
    private ItemAddressAdapter adapter;
    @BindView(R.id.rl_active_current_address)
    RelativeLayout rlActiveCurrentAddress;
    @BindView(R.id.rv_address)
    RecyclerView rvAddress;
    @BindView(R.id.switch_current_address_active)
    SwitchCompat switchCurrentAddressActive;
    @BindView(R.id.tv_active_current_address)
    TextView tvActiveCurrentAddress;
    /**
     * Shared with the adapter by reference. showAddresses clears and refills this same instance so
     * the adapter sees the new rows.
     */
    private List<Address> addresses = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nav_menu, container, false);
        (presenter = new NavMenuPresenter(context)).attachView(this);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void showAddresses(List<Address> list) {
        addresses.clear();
        addresses.addAll(list);
        // The adapter is created in onViewCreated, so this must not be called before then.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        context = getContext();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();
        unbinder.unbind();
    }

    @Override
    public void onSelectAddress(Address address) {
        ((Activity) context).onBackPressed();
        WeatherUtils.postAddressSelected(address.getId());
    }

    @OnCheckedChanged(R.id.switch_current_address_active)
    void onActiveCurrentAddressCheckedChanged(CompoundButton button, boolean isChecked) {
        // Turning the switch off does nothing. setCurrentAddressActive(true) unchecks it, and that
        // change lands here with false and is ignored.
        if (isChecked) {
            if (presenter != null) {
                presenter.enableCurrentAddress();
            }
        }
    }

    @OnClick(R.id.iv_add_location)
    public void onAddLocationClicked() {
        // The new screen starts right away, and the menu is closed 1000 ms later through the
        // hosting Activity.
        new Handler().postDelayed(() -> ((Activity) context).onBackPressed(), 1000L);
        startActivity(new Intent(context, SearchActivity.class));
    }

    @OnClick(R.id.iv_close_nav)
    public void onIvCloseNavClicked() {
        ((Activity) context).onBackPressed();
    }

    @OnClick(R.id.iv_settings)
    public void onSettingsClicked() {
        new Handler().postDelayed(() -> ((Activity) context).onBackPressed(), 1000L);
        startActivity(new Intent(context, SettingsActivity.class));
    }

    @Override
    public void refreshTemperatureUnit() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRemoveAddress(Address address) {
        if (presenter != null) {
            presenter.removeAddress(address);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes itself as the row listener, so selections and removals come back to
        // onSelectAddress and onRemoveAddress.
        adapter = new ItemAddressAdapter(context, addresses, this);
        rvAddress.setLayoutManager(new LinearLayoutManager(context));
        rvAddress.setAdapter(adapter);
        // Stays hidden until the presenter calls setCurrentAddressActive(true).
        rlActiveCurrentAddress.setVisibility(View.GONE);
        tvActiveCurrentAddress.setSelected(true);
        // Loads only after the adapter and layout manager are in place, because showAddresses
        // notifies the adapter.
        presenter.loadAddresses();
    }

    @Override
    public void updateAddress(Address address) {
        if (adapter != null && address != null) {
            adapter.updateAddress(address);
        }
    }

    @Override
    public void setCurrentAddressActive(boolean show) {
        if (show) {
            rlActiveCurrentAddress.setVisibility(View.VISIBLE);
            // The switch is reset to off each time the row appears, so the user's next toggle to
            // on is what enables the current address.
            switchCurrentAddressActive.setChecked(false);
        } else {
            rlActiveCurrentAddress.setVisibility(View.GONE);
        }
    }
}
