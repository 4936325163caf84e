/*
 * ButterKnife binding for a row of the address list. The constructor looks up each required child
 * view by id, casts it to its declared type and stores it on the ViewHolder. ButterKnife's
 * findRequiredViewAsType throws when a view is missing. unbind clears every field and drops the
 * target, so a second call throws.
 */
package com.studio.weather.forecast.ui.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.pro.R;
import com.wang.avi.AVLoadingIndicatorView;

public class ItemAddressAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; the null value is what marks the bindings as
     * cleared.
     */
    private ItemAddressAdapter.ViewHolder target;

    /**
     * The string arguments are only used in the error message when a lookup fails, naming the
     * field whose view was not found.
     */
    public ItemAddressAdapter$ViewHolder_ViewBinding(ItemAddressAdapter.ViewHolder target, View view) {
        this.target = target;
        target.ivBackground = Utils.findRequiredViewAsType(view, R.id.iv_background, "field 'ivBackground'",
                ImageView.class);
        target.ivCurrentLocation = Utils.findRequiredViewAsType(view, R.id.iv_current_location,
                "field 'ivCurrentLocation'", ImageView.class);
        target.tvAddressName = Utils.findRequiredViewAsType(view, R.id.tv_address_name, "field 'tvAddressName'",
                TextView.class);
        target.ivSummary = Utils.findRequiredViewAsType(view, R.id.iv_summary, "field 'ivSummary'", ImageView.class);
        target.tvTemperature = Utils.findRequiredViewAsType(view, R.id.tv_temperature, "field 'tvTemperature'",
                TextView.class);
        target.tvTemperatureUnit = Utils.findRequiredViewAsType(view, R.id.tv_temperature_unit,
                "field 'tvTemperatureUnit'", TextView.class);
        target.ivAddressMore = Utils.findRequiredViewAsType(view, R.id.iv_address_more, "field 'ivAddressMore'",
                ImageView.class);
        target.loadingIcon = Utils.findRequiredViewAsType(view, R.id.loading_icon, "field 'loadingIcon'",
                AVLoadingIndicatorView.class);
        target.cardAddressItem = Utils.findRequiredViewAsType(view, R.id.card_address_item,
                "field 'cardAddressItem'", CardView.class);
    }

    @Override
    public void unbind() {
        ItemAddressAdapter.ViewHolder target = this.target;
        if (target == null) {
            // A second unbind on the same binding fails here instead of silently doing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before its fields, so the holder keeps no references to views
        // after unbinding.
        this.target = null;
        target.ivBackground = null;
        target.ivCurrentLocation = null;
        target.tvAddressName = null;
        target.ivSummary = null;
        target.tvTemperature = null;
        target.tvTemperatureUnit = null;
        target.ivAddressMore = null;
        target.loadingIcon = null;
        target.cardAddressItem = null;
    }
}
