/*
 * Backs the alert settings screen. It turns rain/snow reminders and severe alerts on or off, sets
 * the precipitation-chance threshold, and picks which saved locations each alert covers. The
 * constructor takes one snapshot of the visible addresses and builds a name list in the same
 * order, so a dialog position is also an index into addresses. Each change is written to
 * AppPreferences first; then the matching service is enqueued for an immediate run and the
 * periodic job is scheduled or cancelled. All dialogs share one field, and none opens while
 * another is still showing.
 */
package com.studio.weather.forecast.ui.settings.alerts;

import android.content.Context;
import android.content.Intent;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.job.RainSnowReminderJob;
import com.studio.weather.forecast.job.SevereAlertsJob;
import com.studio.weather.forecast.services.RainSnowReminderService;
import com.studio.weather.forecast.services.SevereAlertsService;
import com.studio.weather.forecast.settings.AppPreferences;
import com.studio.weather.forecast.ui.base.BasePresenter;
import com.studio.weather.forecast.ui.settings.SettingsActivity;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weathersdk.models.Address;

import app.weather.manager.WeatherManager;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

class AlertSettingsPresenter extends BasePresenter<AlertsView> {

    /**
     * One label per entry of addresses, in the same order. The current-location entry uses the
     * localized label instead of its stored name.
     */
    private List<String> addressNames = new ArrayList<>();
    /**
     * Loaded once in the constructor and not reloaded, so addresses added later do not appear
     * until a new presenter is built.
     */
    private List<Address> addresses;
    /**
     * The dialog built most recently. The show methods check it so a second dialog is not stacked
     * on top.
     */
    private MaterialDialog dialog;

    AlertSettingsPresenter(Context context) {
        super(context);
        this.addressNames.clear();
        this.addresses = WeatherManager.getInstance().getLocalStore().getVisibleAddresses();
        // When the store returns null or an empty list, addressNames stays empty.
        if (this.addresses != null && !this.addresses.isEmpty()) {
            for (Address address : this.addresses) {
                this.addressNames.add(address.isCurrentAddress() ? context.getString(R.string.lbl_current_location) : address.getAddressName());
            }
        }
    }

    /**
     * The flag is saved before anything runs. Enabling enqueues an immediate run and schedules the
     * job; disabling only cancels the job and enqueues nothing.
     */
    public void setRainSnowReminderEnabled(boolean enabled) {
        AppPreferences.setRainSnowAlarmEnabled(context, enabled);
        if (enabled) {
            RainSnowReminderService.enqueue(context, new Intent());
            RainSnowReminderJob.schedule();
        } else {
            RainSnowReminderJob.cancelScheduled();
        }
        // The permission rows are refreshed only when the host is SettingsActivity. Background
        // location is requested only when turning the reminder on.
        if (context instanceof SettingsActivity) {
            ((SettingsActivity) context).updatePermissionRows();
            if (enabled) {
                ((SettingsActivity) context).requestBackgroundLocation();
            }
        }
    }

    /**
     * Same save-then-run pattern as the rain/snow reminder, but with no callbacks to the host
     * activity.
     */
    public void setSevereAlertsEnabled(boolean enabled) {
        AppPreferences.setSevereAlertsEnabled(context, enabled);
        if (enabled) {
            SevereAlertsService.enqueueWork(context, new Intent());
            SevereAlertsJob.schedule();
        } else {
            SevereAlertsJob.cancelScheduled();
        }
    }

    /**
     * Wraps the stored value, so a stored "50" shows as "> 50%". Nothing happens when no view is
     * attached.
     */
    public void updateChanceLabel() {
        if (getView() != null) {
            getView().setPrecipitationText("> " + AppPreferences.getRainSnowChancePrecipitation(context) + "%");
        }
    }

    public void showPrecipitationDialog() {
        if (dialog != null && dialog.isShowing()) return;
        String value = AppPreferences.getRainSnowChancePrecipitation(context);
        // Stored values come from this array while the labels come from
        // WeatherUtils.getPrecipitationChanceOptions(), so both must list options in the same order.
        String[] values = context.getResources().getStringArray(R.array.chance_of_precipitation_entryvalues_list_preference);
        // If the stored value is not in the values array, the first option is preselected.
        int indexSelected = 0;
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                indexSelected = i;
                break;
            }
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.items(WeatherUtils.getPrecipitationChanceOptions());
        // Returning true accepts each tap. The selection is read from the dialog only when the
        // user confirms.
        builder.itemsCallbackSingleChoice(indexSelected, (materialDialog, itemView, position, text) -> true);
        builder.alwaysCallSingleChoiceCallback();
        builder.negativeText(R.string.action_cancel);
        builder.positiveText(R.string.action_done);
        builder.onPositive((materialDialog, which) -> {
            // Confirming the same option that was already stored saves nothing and enqueues
            // nothing.
            if (values[materialDialog.getSelectedIndex()].equals(value)) return;
            AppPreferences.setRainSnowChancePrecipitation(context, values[materialDialog.getSelectedIndex()]);
            // Runs the reminder service again so it uses the new threshold, then updates the shown
            // label.
            RainSnowReminderService.enqueue(context, new Intent());
            updateChanceLabel();
        });
        dialog = builder.build();
        dialog.show();
    }

    /**
     * isSevereAlert chooses which stored location list is edited: severe alerts when true,
     * rain/snow reminders when false.
     */
    public void showLocationPicker(boolean isSevereAlert) {
        if (dialog != null && dialog.isShowing()) return;

        List<Long> locations = AppPreferences.getRainSnowAlarmLocations(context);
        if (isSevereAlert) {
            locations = AppPreferences.getSevereAlertsLocations(context);
        }
        Integer[] positions;
        // Stored ids become positions in addresses, and ids with no matching address are dropped.
        // For example, stored [7] with address ids [3,7,9] gives {1}. With nothing stored, the
        // first entry is preselected.
        if (!locations.isEmpty()) {
            List<Integer> indexes = new ArrayList<>();
            for (int i = 0; i < addresses.size(); i++) {
                if (locations.contains(addresses.get(i).getId())) {
                    indexes.add(i);
                }
            }
            positions = new Integer[indexes.size()];
            indexes.toArray(positions);
        } else {
            positions = new Integer[]{0};
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.items(addressNames);
        builder.itemsCallbackMultiChoice(positions, (materialDialog, which, texts) -> true);
        builder.alwaysCallMultiChoiceCallback();
        builder.negativeText(R.string.action_cancel);
        builder.positiveText(R.string.action_done);
        builder.onPositive((materialDialog, which) -> {
            Integer[] whichSelected = materialDialog.getSelectedIndices();
            // Selected positions become a comma-separated id string. For example, positions {0,2}
            // over ids [3,7,9] give "3,9". With nothing selected, an empty string is saved.
            StringBuilder selectedIds = new StringBuilder();
            if (whichSelected != null && whichSelected.length > 0) {
                for (Integer index : whichSelected) {
                    // A comma goes before every id except the first.
                    if (!selectedIds.toString().isEmpty()) {
                        selectedIds.append(",");
                    }
                    try {
                        // A failed lookup is printed and that id is skipped.
                        selectedIds.append(String.valueOf(addresses.get(index).getId()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // The list is saved first, then the service for the same alert type is enqueued so it
            // uses the new locations.
            if (isSevereAlert) {
                AppPreferences.setSevereAlertsLocations(context, selectedIds.toString().trim());
                SevereAlertsService.enqueueWork(context, new Intent());
            } else {
                AppPreferences.setRainSnowAlarmLocations(context, selectedIds.toString().trim());
                RainSnowReminderService.enqueue(context, new Intent());
            }
        });
        dialog = builder.build();
        dialog.show();
    }
}
