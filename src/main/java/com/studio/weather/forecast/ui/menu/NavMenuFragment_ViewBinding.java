/*
 * Connects a NavMenuFragment to the views of its inflated layout. The constructor looks up each
 * required view by id in the source view and stores four of them in the fragment's fields. It also
 * attaches listeners that forward checked changes and clicks to the fragment's handler methods.
 * The views that carry listeners are kept in this object so unbind can detach their listeners
 * later. unbind may run only once, and afterwards the fragment's view fields are null.
 */
package com.studio.weather.forecast.ui.menu;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.pro.R;

public class NavMenuFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value marks that the bindings have already been cleared.
     */
    private NavMenuFragment target;

    private View viewIvCloseNav;

    private View viewIvAddLocation;

    private View viewIvSettings;

    private View viewSwitchCurrentAddressActive;

    public NavMenuFragment_ViewBinding(final NavMenuFragment target, View source) {
        this.target = target;

        View view;
        target.rvAddress = Utils.findRequiredViewAsType(source, R.id.rv_address, "field 'rvAddress'", RecyclerView.class);
        target.tvActiveCurrentAddress = Utils.findRequiredViewAsType(source, R.id.tv_active_current_address, "field 'tvActiveCurrentAddress'", TextView.class);
        target.rlActiveCurrentAddress = Utils.findRequiredViewAsType(source, R.id.rl_active_current_address, "field 'rlActiveCurrentAddress'", RelativeLayout.class);
        // The switch is both a field and a listener source, so it is looked up once and then cast;
        // a missing id or a view of the wrong type makes the lookup throw rather than return null.
        view = Utils.findRequiredView(source, R.id.switch_current_address_active, "field 'switchCurrentAddressActive' and method 'onActiveCurrentAddressCheckedChanged'");
        target.switchCurrentAddressActive = Utils.castView(view, R.id.switch_current_address_active, "field 'switchCurrentAddressActive'", SwitchCompat.class);
        viewSwitchCurrentAddressActive = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onActiveCurrentAddressCheckedChanged(buttonView, isChecked);
            }
        });
        // The close, add and settings icons are looked up only to receive click handlers and are
        // never stored on the fragment.
        view = Utils.findRequiredView(source, R.id.iv_close_nav, "method 'onIvCloseNavClicked'");
        viewIvCloseNav = view;
        // Debouncing keeps a fast double tap from invoking the handler twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onIvCloseNavClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_add_location, "method 'onAddLocationClicked'");
        viewIvAddLocation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddLocationClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_settings, "method 'onSettingsClicked'");
        viewIvSettings = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSettingsClicked();
            }
        });
    }

    @Override
    public void unbind() {
        NavMenuFragment target = this.target;
        // A second call fails here instead of clearing listeners on views that were already
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are cleared first so the fragment cannot reach stale views; then each listener is
        // removed so the views no longer hold the fragment through the anonymous handlers.
        target.rvAddress = null;
        target.tvActiveCurrentAddress = null;
        target.rlActiveCurrentAddress = null;
        target.switchCurrentAddressActive = null;

        ((CompoundButton) viewSwitchCurrentAddressActive).setOnCheckedChangeListener(null);
        viewSwitchCurrentAddressActive = null;

        viewIvCloseNav.setOnClickListener(null);
        viewIvCloseNav = null;
        viewIvAddLocation.setOnClickListener(null);
        viewIvAddLocation = null;
        viewIvSettings.setOnClickListener(null);
        viewIvSettings = null;
    }
}
