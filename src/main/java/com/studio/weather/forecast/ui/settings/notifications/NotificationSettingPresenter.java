/*
 * Reads notification settings from AppPreferences and the visible address list from
 * WeatherManager's local store, formats them into labels, and pushes them to the attached
 * NotificationSettingView. refresh fills addresses, addressNames and the cached morning and
 * afternoon times. The location dialogs and the time picker read those values, and the fragment
 * calls refresh when its view is created. Each dialog writes its choice back to AppPreferences on
 * confirm and then starts, stops or re-initializes the daily or ongoing notification. The three
 * list dialogs share one dialog field, so only one can be open at a time.
 */
package com.studio.weather.forecast.ui.settings.notifications;

import android.app.TimePickerDialog;
import android.content.Context;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.settings.AppPreferences;
import com.studio.weather.forecast.model.ForecastOptions;
import com.studio.weather.forecast.ui.base.BasePresenter;
import com.studio.weather.forecast.util.DateFormatUtils;
import com.studio.weather.forecast.notification.DailyNotifier;
import com.studio.weather.forecast.notification.OngoingNotification;
import com.studio.weather.forecast.ui.settings.SettingsActivity;
import com.studio.weathersdk.models.Address;

import com.afollestad.materialdialogs.MaterialDialog;
import app.utils.DateTimeUtils;
import app.weather.manager.WeatherManager;

import java.util.ArrayList;
import java.util.List;

public class NotificationSettingPresenter extends BasePresenter<NotificationSettingView> {
    /**
     * Built by refresh in the same order as addresses, so index i in a dialog refers to both
     * lists. It is empty when there are no visible addresses.
     */
    private List<String> addressNames = new ArrayList<>();
    private ForecastOptions afternoonTime;
    private List<Address> addresses;
    private MaterialDialog dialog;
    private ForecastOptions morningTime;
    /**
     * These indexes carry the choice from a dialog's selection callback to its Done handler.
     */
    private int informationIndex = 0, locationIndex = 0;
    /**
     * Kept separate from dialog, so a time picker and a list dialog are guarded independently.
     */
    private TimePickerDialog timePickerDialog;

    NotificationSettingPresenter(Context context) {
        super(context);
    }

    private void showAfternoonTime() {
        afternoonTime = AppPreferences.getAfternoonNotificationTime(context);
        StringBuilder sb = new StringBuilder();
        // In 12-hour mode the afternoon hour is
        // shifted down by 12, so 18 becomes 6 while 12 stays 12; a morning 0 shows as 12.
        sb.append(DateTimeUtils.formatTimeNumber(AppPreferences.is12HourFormat(context) && afternoonTime.hours > 12 ? afternoonTime.hours-12 : afternoonTime.hours));
        // Minutes always go through formatTimeNumber, the same as hours. formatAmPm is passed
        // false here and true for the morning label.
        sb.append(":");
        sb.append(DateTimeUtils.formatTimeNumber(afternoonTime.minutes));
        if (AppPreferences.is12HourFormat(context)) {
            sb.append(" ").append(DateFormatUtils.formatAmPm(false));
        }
        // The label is pushed only while a view is attached. The cached time is still updated when
        // no view is attached.
        if (getView() != null) {
            getView().setAfternoonTime(sb.toString().trim());
        }
    }

    private void showMorningTime() {
        morningTime = AppPreferences.getMorningNotificationTime(context);
        StringBuilder amBuilder = new StringBuilder();
        // showTimePicker only saves morning hours below 12, so 0 is the only hour that needs
        // remapping. For example, 9:05 shows as 09:05 in either mode, formatted by
        // formatTimeNumber.
        amBuilder.append(DateTimeUtils.formatTimeNumber(AppPreferences.is12HourFormat(context) && morningTime.hours == 0 ? 12 : morningTime.hours));
        amBuilder.append(":");
        amBuilder.append(DateTimeUtils.formatTimeNumber(morningTime.minutes));
        if (AppPreferences.is12HourFormat(context)) {
            amBuilder.append(" ").append(DateFormatUtils.formatAmPm(true));
        }
        if (getView() != null) {
            getView().setMorningTime(amBuilder.toString().trim());
        }
    }

    private void showInformationLabel() {
        if (getView() != null) {
            // Any stored value other than "temperature", including "conditions", shows the
            // conditions label.
            if (AppPreferences.getNotificationAppearOnOngoingNotification(context).equals("temperature")) {
                getView().setInformationOnStatusBar(context.getString(R.string.lbl_temperature));
            } else {
                getView().setInformationOnStatusBar(context.getString(R.string.lbl_conditions));
            }
        }
    }

    public void setDailyNotificationEnabled(boolean enabled) {
        // The preference is saved before the notifier runs, so the notifier and any later reads
        // see the new value.
        AppPreferences.setDailyNotificationEnabled(context, enabled);
        if (enabled) {
            DailyNotifier.enableNotifications(context);
        } else {
            DailyNotifier.disableNotifications(context);
        }
        // The permission rows are refreshed only when the host is SettingsActivity. On enable,
        // that host is also asked for background location. With any other host, only the
        // preference and the notifier change.
        if (context instanceof SettingsActivity) {
            ((SettingsActivity) context).updatePermissionRows();
            if (enabled) {
                ((SettingsActivity) context).requestBackgroundLocation();
            }
        }

    }

    public void setOngoingNotificationEnabled(boolean enabled) {
        // Mirrors setDailyNotificationEnabled, but starts or stops the ongoing notification
        // instead of the daily one.
        AppPreferences.setOngoingNotificationEnabled(context, enabled);
        if (enabled) {
            OngoingNotification.initOngoingNotification(context);
        } else {
            OngoingNotification.stopOngoingNotification(context);
        }
        if (context instanceof SettingsActivity) {
            ((SettingsActivity) context).updatePermissionRows();
            if (enabled) {
                ((SettingsActivity) context).requestBackgroundLocation();
            }
        }
    }

    public void refresh() {
        addresses = WeatherManager.getInstance().getLocalStore().getVisibleAddresses();
        addressNames.clear();
        // addressNames is cleared first, so a null or empty address list leaves the location
        // dialogs with no items.
        if (addresses != null && !addresses.isEmpty()) {
            for (Address address : addresses) {
                // The current-location address is listed under a localized label instead of its
                // stored name.
                if (address.isCurrentAddress()) {
                    addressNames.add(context.getString(R.string.lbl_current_location));
                } else {
                    addressNames.add(address.getAddressName());
                }
            }
        }
        showInformationLabel();
        showMorningTime();
        showAfternoonTime();


    }

    public void showLocationsDialog() {
        // Returns without opening anything while any of the three list dialogs is showing.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        List<Long> locationIds = AppPreferences.getDailyNotificationLocations(context);
        Integer[] selectedIndexes;
        // With no saved ids, index 0 is preselected. Otherwise every address whose id is in the
        // saved list is checked, and saved ids that match no visible address are ignored.
        if (locationIds.isEmpty()) {
            selectedIndexes = new Integer[]{0};
        } else {
            List<Integer> selected = new ArrayList<>();
            for (int i = 0; i < addresses.size(); i++) {
                if (locationIds.contains(addresses.get(i).getId())) {
                    selected.add(i);
                }
            }
            selectedIndexes = new Integer[selected.size()];
            selected.toArray(selectedIndexes);
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.items(addressNames);
        // Returning true accepts every change to the checked items.
        builder.itemsCallbackMultiChoice(selectedIndexes, (materialDialog, selected, charSequences) -> true);
        builder.alwaysCallMultiChoiceCallback();
        builder.negativeText(R.string.action_cancel);
        builder.positiveText(R.string.action_done);
        // The ids are joined with commas in selection order. For example, checking positions 0 and
        // 2 with ids 5 and 9 saves "5,9". Clearing every item saves an empty string.
        builder.onPositive((materialDialog, whichButton) -> {
            Integer[] selectedPositions = materialDialog.getSelectedIndices();
            StringBuilder value = new StringBuilder();
            if (selectedPositions != null && selectedPositions.length > 0) {
                for (Integer selectedPosition : selectedPositions) {
                    // A position that no longer maps to an address is skipped with no separator,
                    // and the remaining ids are still saved.
                    try {
                        String id = String.valueOf(addresses.get(selectedPosition).getId());
                        if (!value.toString().isEmpty()) {
                            value.append(",");
                        }
                        value.append(id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            AppPreferences.setDailyNotificationLocations(this.context, value.toString().trim());
        });
        this.dialog = builder.build();
        dialog.show();
    }

    public void showInformationDialog() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        String oldInformation = AppPreferences.getNotificationAppearOnOngoingNotification(context);
        // Index 0 is preselected unless the stored value is exactly "conditions".
        informationIndex = 0;
        if (oldInformation.equals("conditions")) {
            informationIndex = 1;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.items(R.array.information_notification_entries_list_preference);
        // The callback only records the choice. Nothing is saved until Done is pressed.
        builder.itemsCallbackSingleChoice(informationIndex, (materialDialog, view, which, text) -> {
            this.informationIndex = which;
            return true;
        });
        builder.alwaysCallSingleChoiceCallback();
        builder.negativeText(R.string.action_cancel);
        builder.positiveText(R.string.action_done);
        builder.onPositive((materialDialog, which) -> {
            // The chosen entry value is compared with the stored one. If they match, nothing is
            // written and the ongoing notification is left alone.
            if (this.context.getResources().getStringArray(R.array.information_notification_entryvalues_list_preference)[this.informationIndex].equals(oldInformation)) return;
            // Index 0 saves "temperature" and any other index saves "conditions". The label and
            // the ongoing notification are then updated from the new value.
            if (this.informationIndex == 0) {
                AppPreferences.setNotificationAppearOnOngoingNotification(this.context, "temperature");
            } else {
                AppPreferences.setNotificationAppearOnOngoingNotification(this.context, "conditions");
            }
            this.showInformationLabel();
            OngoingNotification.initOngoingNotification(this.context);
        });
        this.dialog = builder.build();
        dialog.show();
    }

    public void showLocationDialog() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        long currentLocationId = AppPreferences.getOngoingLocationDisplayed(context);
        // If no address has the stored id, locationIndex keeps its previous value, which starts at
        // 0.
        for (int i = 0; i < addresses.size(); i++) {
            if (addresses.get(i).getId() == currentLocationId) {
                locationIndex = i;
                break;
            }
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.items(addressNames);
        builder.itemsCallbackSingleChoice(locationIndex, (materialDialog, view, which, text) -> {
            this.locationIndex = which;
            return true;
        });
        builder.alwaysCallSingleChoiceCallback();
        builder.negativeText(R.string.action_cancel);
        builder.positiveText(R.string.action_done);
        builder.onPositive((materialDialog, which) -> {
            // If locationIndex is not a valid position in addresses, for example when the list is
            // empty, the exception is caught and nothing is saved.
            try {
                long selectedLocationId = this.addresses.get(this.locationIndex).getId();
                // The setting is saved and the ongoing notification re-initialized only when the
                // choice differs from the stored location.
                if (selectedLocationId != currentLocationId) {
                    AppPreferences.setOngoingLocationDisplayed(this.context, selectedLocationId);
                    OngoingNotification.initOngoingNotification(this.context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        this.dialog = builder.build();
        dialog.show();
    }

    public void showTimePicker(boolean isAm) {
        if (timePickerDialog != null && timePickerDialog.isShowing())
            return;
        // The picker starts at the time cached by the last refresh or the last save.
        ForecastOptions selectedTime = isAm ? morningTime : afternoonTime;
        timePickerDialog = new TimePickerDialog(context, (timePicker, sHour, sMinute) -> {
            if (isAm) {
                // A morning time must have an hour from 0 to 11. An hour of 12 or later shows an
                // alert and returns without saving or rescheduling.
                if (sHour >= 12) {
                    String messageTip = context.getString(R.string.msg_alert_setting_morning_time);
                    if (AppPreferences.is12HourFormat(context)) {
                        // In 12-hour mode the 24-hour limits in the message are rewritten to AM
                        // form, so 00:00 becomes 12:00 AM.
                        messageTip = messageTip.replaceAll("00\\:00", "12:00 AM").replaceAll("11\\:59", "11:59 AM");
                    }
                    if (getView() != null) {
                        getView().showAlert(messageTip);
                    }
                    return;
                }
                AppPreferences.setMorningNotificationTime(context, sHour, sMinute);
                showMorningTime();
            } else {
                // An afternoon time must have an hour from 12 to 23. For example, picking 11:30 is
                // rejected with an alert.
                if (sHour < 12) {
                    String messageTip = context.getString(R.string.msg_alert_setting_afternoon_time);
                    if (AppPreferences.is12HourFormat(context)) {
                        messageTip = messageTip.replaceAll("12\\:00", "12:00 PM").replaceAll("23\\:59", "11:59 PM");
                    }
                    if (getView() != null) {
                        getView().showAlert(messageTip);
                    }
                    return;
                }
                AppPreferences.setAfternoonNotificationTime(context, sHour, sMinute);
                showAfternoonTime();
            }
            // Runs only after a valid morning or afternoon time has been saved.
            DailyNotifier.enableNotifications(context);
        }, selectedTime.hours, selectedTime.minutes, !AppPreferences.is12HourFormat(context));
        timePickerDialog.setTitle(isAm ? context.getString(R.string.lbl_morning) : context.getString(R.string.lbl_afternoon));
        timePickerDialog.show();
    }
}
