/*
 * Backs the daily news settings. It saves the on/off flag and lets the user pick one location for
 * the news. The constructor takes one snapshot of the visible addresses and a name list in the
 * same order, so a dialog position is also an address index. showLocationDialog preselects the
 * stored location, saves a changed choice, and has the SettingsActivity host show the chosen name.
 * A single dialog field keeps a second picker from opening over one that is showing.
 */
package com.studio.weather.forecast.ui.settings.news;

import android.content.Context;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.settings.AppPreferences;
import com.studio.weather.forecast.ui.base.BasePresenter;
import com.studio.weather.forecast.ui.settings.SettingsActivity;
import com.studio.weathersdk.models.Address;

import app.utils.Logger;
import app.weather.manager.WeatherManager;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

class WeatherNewsSettingPresenter extends BasePresenter<WeatherNewsSettingView> {
    private MaterialDialog dialog;
    private List<String> addressNames = new ArrayList<>();
    private List<Address> addresses;

    WeatherNewsSettingPresenter(Context context) {
        super(context);
        addressNames.clear();
        addresses = WeatherManager.getInstance().getLocalStore().getVisibleAddresses();
        if (addresses != null && !addresses.isEmpty()) {
            for (Address address : addresses) {
                addressNames.add(address.isCurrentAddress() ? context.getString(R.string.lbl_current_location) : address.getAddressName());
            }
        }
    }

    /**
     * Only writes the preference; nothing is scheduled or enqueued here.
     */
    public void setDailyNewsEnabled(boolean enabled) {
        AppPreferences.setDailyWeatherNewsEnabled(context, enabled);
    }

    public void showLocationDialog() {
        if (dialog != null && dialog.isShowing()) return;
        long locationId = AppPreferences.getDailyWeatherNewsLocation(context);
        // If the stored id matches no address, the first entry is preselected. For example, a
        // stored id of 9 with ids [3,7] gives index 0.
        int indexSelected = 0;
        for (int i = 0; i < addresses.size(); i++) {
            if (addresses.get(i).getId() == locationId) {
                indexSelected = i;
                break;
            }
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.items(addressNames);
        builder.itemsCallbackSingleChoice(indexSelected, (materialDialog, itemView, position, text) -> true);
        builder.alwaysCallSingleChoiceCallback();
        builder.negativeText(R.string.action_cancel);
        builder.positiveText(R.string.action_done);
        builder.onPositive((materialDialog, which) -> {
            // An exception from the index lookup or the host cast is logged through Logger, and
            // that confirm is dropped.
            try {
                long locationIdSelected = addresses.get(materialDialog.getSelectedIndex()).getId();
                // The location is saved only when it changed, but the shown label is refreshed on
                // every confirm. Only the current-location address gets the current-location label.
                if (locationIdSelected != locationId) {
                    AppPreferences.setDailyWeatherNewsLocation(context, locationIdSelected);
                }
                if (addresses.get(materialDialog.getSelectedIndex()).isCurrentAddress()) {
                    ((SettingsActivity) context).showLocationWeatherNews(context.getString(R.string.lbl_current_location));
                } else {
                    ((SettingsActivity) context).showLocationWeatherNews(addresses.get(materialDialog.getSelectedIndex()).getAddressName());
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        });
        dialog = builder.build();
        dialog.show();
    }
}
