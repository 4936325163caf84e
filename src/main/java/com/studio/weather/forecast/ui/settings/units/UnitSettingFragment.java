/*
 * Drives a settings screen where the user picks the temperature unit, the time format, the date
 * format and the wind speed, pressure and precipitation units. Each row click opens a
 * single-choice MaterialDialog that lists readable entries, while the parallel values array at the
 * same index holds the string that is stored through AppPreferences. Each dialog pre-selects the
 * stored choice, and only the positive button writes the new value and relabels the row; some rows
 * also refresh widgets or the ongoing notification. One shared dialog field keeps a single dialog
 * open at a time and is dismissed before the views are unbound. The option arrays are loaded in
 * onViewCreated, so the click handlers rely on that having run.
 */
package com.studio.weather.forecast.ui.settings.units;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.appwidgets.render.WidgetRefresher;
import com.studio.weather.forecast.ui.base.BaseFragment;
import com.studio.weather.forecast.settings.AppPreferences;
import com.studio.weather.forecast.model.PrecipitationUnit;
import com.studio.weather.forecast.model.PressureUnit;
import com.studio.weather.forecast.model.WindSpeedUnit;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weather.forecast.util.format.DateFormatPatterns;
import com.studio.weather.forecast.notification.OngoingNotification;
import com.afollestad.materialdialogs.MaterialDialog;
import app.utils.DateTimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class UnitSettingFragment extends BaseFragment {

    /**
     * Stored as the date format instead of a pattern when the user picks the first, system entry;
     * both this marker and an empty stored value show the system label rather than a formatted
     * date.
     */
    private static final String SYSTEM_DATE_FORMAT = "SYSTEM_DATE_FORMAT";

    @BindView(R.id.tv_temperature_unit)
    TextView tvTemperatureUnit;

    @BindView(R.id.tv_time_format)
    TextView tvTimeFormat;

    @BindView(R.id.tv_date_format)
    TextView tvDateFormat;

    @BindView(R.id.tv_wind_speed_unit)
    TextView tvWindSpeedUnit;

    @BindView(R.id.tv_pressure_unit)
    TextView tvPressureUnit;

    @BindView(R.id.tv_precipitation_unit)
    TextView tvPrecipitationUnit;

    @BindView(R.id.fragment_container)
    RelativeLayout fragmentContainer;

    /**
     * Entries and values arrays come in pairs: the entries are shown in the dialogs and the value
     * at the same index is what gets stored, so each pair must have the same length and order.
     */
    private String[] timeFormatValues;
    private String[] timeFormatEntries;
    private Context context;
    private Unbinder unbinder;
    private MaterialDialog dialog;
    private String[] temperatureUnitValues;
    private String[] temperatureUnitEntries;
    private String[] windSpeedValues;
    private String[] windSpeedEntries;
    private String[] pressureValues;
    private String[] pressureEntries;
    private String[] precipitationValues;
    private String[] precipitationEntries;

    /**
     * Written by the dialog tap callbacks and read by the positive-button handlers; each dialog
     * opening recomputes its index from the stored preference before the dialog is built.
     */
    private int selectedTimeFormatIndex = 0;
    private int selectedTemperatureUnitIndex = 0;
    private int selectedWindSpeedIndex = 0;
    private int selectedPressureIndex = 0;
    private int selectedPrecipitationIndex = 0;

    /**
     * Last stored date pattern, loaded in updateAllUnits and replaced on a positive date choice;
     * the date dialog compares it against the pattern list to decide which row starts checked.
     */
    private String dateFormatPattern = "";

    /**
     * Arguments are always an empty Bundle; the screen reads all of its state from AppPreferences.
     */
    public static UnitSettingFragment newInstance() {
        Bundle args = new Bundle();
        UnitSettingFragment fragment = new UnitSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_units, container, false);
        // The Unbinder is kept so onDestroyView can clear the bound fields and click listeners.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once in onCreate and used by every handler and helper afterwards, including
        // inside dialog callbacks.
        context = getContext();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // An open unit dialog goes with the view, so its callbacks cannot reach unbound views.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        // Runs after the dismiss above, so no dialog callback can touch the text views after they
        // are set to null.
        unbinder.unbind();
    }


    @OnClick(R.id.fragment_container)
    public void onFragmentContainerClicked() {
        // Intentionally empty: consumes clicks on the container
    }

    /**
     * Lists today's date rendered first in the system format, then in each pattern from
     * DateFormatPatterns, and saves the chosen pattern when Done is pressed.
     */
    @SuppressLint("SimpleDateFormat")
    @OnClick(R.id.ll_date_format)
    public void onDateFormatClicked() {
        // don't allow opening the dialog if another one is already showing
        if (dialog != null && dialog.isShowing())
            return;

        List<String> items = new ArrayList<>();

        // An empty or missing system date setting falls back to the locale's medium date format;
        // otherwise the setting itself is used as a SimpleDateFormat pattern.
        String systemDateFormat = Settings.System.getString(context.getContentResolver(), Settings.System.DATE_FORMAT);
        java.text.DateFormat dateFormat;
        if (TextUtils.isEmpty(systemDateFormat)) {
            dateFormat = DateFormat.getMediumDateFormat(context.getApplicationContext());
        } else {
            dateFormat = new SimpleDateFormat(systemDateFormat);
        }
        items.add(dateFormat.format(System.currentTimeMillis()).trim() + " (" + context.getString(R.string.lbl_system) + ")");
        // Each item shows today's date in one pattern followed by the pattern in parentheses, so
        // item k+1 corresponds to PATTERNS[k].
        for (int i = 0; i < DateFormatPatterns.PATTERNS.length; i++) {
            items.add(DateTimeUtils.
                    format(
                            System.currentTimeMillis(), DateFormatPatterns.PATTERNS[i])
                            + " (" + DateFormatPatterns.PATTERNS[i] + ")");
        }

        // index 0 is the system format, so the patterns are shifted by one
        int checkedIndex = 0;
        // The loop does not break, so if a pattern appears twice the later index wins; e.g. a
        // stored pattern equal to PATTERNS[2] gives checkedIndex 3, and the marker, an empty value
        // or an unknown pattern leave it at 0.
        for (int i = 0; i < DateFormatPatterns.PATTERNS.length; i++) {
            if (DateFormatPatterns.PATTERNS[i].equals(dateFormatPattern)) {
                checkedIndex = i + 1;
            }
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(R.string.lbl_choose_date_format);
        builder.items(items);
        // The chosen row is read from getSelectedIndex in the positive handler, not from this
        // callback.
        builder.itemsCallbackSingleChoice(checkedIndex, (dialog1, itemView, which, text) -> false);
        builder.negativeText(R.string.action_cancel);
        builder.positiveText(R.string.action_done);
        builder.onPositive((dialog1, which) -> {
            // Maps the row back to a pattern: row 0 stores the marker, and row 3, for example,
            // stores PATTERNS[2].
            if (dialog1.getSelectedIndex() == 0) {
                dateFormatPattern = SYSTEM_DATE_FORMAT;
            } else {
                dateFormatPattern = DateFormatPatterns.PATTERNS[dialog1.getSelectedIndex() - 1];
            }
            AppPreferences.setDateFormat(context, dateFormatPattern);
            // Shows the formatted date for a real pattern and the system label for the marker,
            // matching what updateAllUnits shows on the next load.
            tvDateFormat.setText(!TextUtils.isEmpty(dateFormatPattern) && !SYSTEM_DATE_FORMAT.equals(dateFormatPattern) ?
                    DateTimeUtils.
                            format(
                                    System.currentTimeMillis(), dateFormatPattern) :
                    context.getString(R.string.lbl_system));
            // Widgets are refreshed so that their dates use the new pattern.
            WidgetRefresher.refreshWidgets(context);
        });
        // Kept in the shared field so the guards at the top of every handler see the open dialog.
        dialog = builder.build();
        dialog.show();
    }

    /**
     * Pre-selects index 1 when the stored unit is Fahrenheit and 0 otherwise, so the values and
     * entries arrays must both hold the Fahrenheit option at index 1.
     */
    @OnClick(R.id.ll_temperature_unit)
    public void showDialogChangeTempUnit() {

        if (dialog != null && dialog.isShowing()) {
            return;
        }

        // set default selected temperature type
        selectedTemperatureUnitIndex = 0;
        if (AppPreferences.isFahrenheit(context)) {
            selectedTemperatureUnitIndex = 1;
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.items(temperatureUnitEntries);
        builder.itemsCallbackSingleChoice(selectedTemperatureUnitIndex, (dialog1, itemView, which, text) -> {
            selectedTemperatureUnitIndex = which;
            return true;
        });
        // With this flag the callback runs on every tap and records the tapped index at once;
        // returning true lets the radio selection move.
        builder.alwaysCallSingleChoiceCallback();
        builder.negativeText(context.getString(R.string.action_cancel));
        builder.positiveText(context.getString(R.string.action_done));
        builder.onPositive((dialog1, which) -> {
            // Choosing the unit that is already stored returns early: no write, no notification
            // rebuild and no widget refresh.
            if (AppPreferences.getTemperatureUnit(context).equals(temperatureUnitValues[selectedTemperatureUnitIndex])) {
                return;
            }
            AppPreferences.setTemperatureUnit(context, temperatureUnitValues[selectedTemperatureUnitIndex]);
            updateTemperatureUnit();
            // The ongoing notification is rebuilt only when enabled, so its temperature shows the
            // new unit.
            if (AppPreferences.isOngoingNotificationEnabled(context)) {
                OngoingNotification.initOngoingNotification(context);
            }
            WidgetRefresher.refreshWidgets(context);
        });
        dialog = builder.build();
        dialog.show();
    }


    @OnClick(R.id.ll_time_format)
    public void onTimeFormatClicked() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        // Index 0 stands for the 12-hour format and 1 for anything else, so the time format arrays
        // must list the 12-hour option first.
        selectedTimeFormatIndex = 0;
        if (!AppPreferences.is12HourFormat(context)) {
            selectedTimeFormatIndex = 1;
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.items(timeFormatEntries);
        builder.itemsCallbackSingleChoice(selectedTimeFormatIndex, (dialog1, itemView, which, text) -> {
            selectedTimeFormatIndex = which;
            return true;
        });
        builder.alwaysCallSingleChoiceCallback();
        builder.negativeText(context.getString(R.string.action_cancel));
        builder.positiveText(context.getString(R.string.action_done));
        builder.onPositive((dialog1, which) -> {
            AppPreferences.setTimeFormat(
                    context,
                    timeFormatValues[selectedTimeFormatIndex]
            );
            // The label shows the stored value string, the same text updateAllUnits shows from
            // getTimeFormat.
            tvTimeFormat.setText(timeFormatValues[selectedTimeFormatIndex]);
            WidgetRefresher.refreshWidgets(context);
        });
        dialog = builder.build();
        dialog.show();
    }


    @OnClick(R.id.ll_pressure_unit)
    public void onPressureUnitClicked() {

        if (dialog != null && dialog.isShowing()) {
            return;
        }

        // set default selected pressure unit
        String currentPressureUnit = AppPreferences.getPressureUnit(context);
        // The first matching value sets the index; if the stored unit matches none, the index
        // keeps its previous value, which starts at 0.
        for (int i = 0; i < pressureValues.length; i++) {
            if (pressureValues[i].equals(currentPressureUnit)) {
                selectedPressureIndex = i;
                break;
            }
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.items(pressureEntries);
        builder.itemsCallbackSingleChoice(selectedPressureIndex, (dialog1, itemView, which, text) -> {
            selectedPressureIndex = which;
            return true;
        });
        builder.alwaysCallSingleChoiceCallback();
        builder.negativeText(context.getString(R.string.action_cancel));
        builder.positiveText(context.getString(R.string.action_done));
        builder.onPositive((dialog1, which) -> {
            // Saves the tapped value and relabels the row from the stored preference.
            AppPreferences.setPressureUnit(context, pressureValues[selectedPressureIndex]);
            updatePressureUnit();
        });
        dialog = builder.build();
        dialog.show();
    }

    @OnClick(R.id.ll_precipitation_unit)
    public void onPrecipitationUnitClicked() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // set default selected precipitation unit
        String currentPrecipitationUnit = AppPreferences.getPrecipitationUnit(context);
        // The same lookup as for pressure: first match wins, and with no match the previous index
        // stays.
        for (int i = 0; i < precipitationValues.length; i++) {
            if (precipitationValues[i].equals(currentPrecipitationUnit)) {
                selectedPrecipitationIndex = i;
                break;
            }
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.items(precipitationEntries);
        builder.itemsCallbackSingleChoice(selectedPrecipitationIndex, (dialog1, itemView, which, text) -> {
            selectedPrecipitationIndex = which;
            return true;
        });
        builder.alwaysCallSingleChoiceCallback();
        builder.negativeText(context.getString(R.string.action_cancel));
        builder.positiveText(context.getString(R.string.action_done));
        builder.onPositive((dialog1, which) -> {
            AppPreferences.setPrecipitationUnit(context, precipitationValues[selectedPrecipitationIndex]);
            updatePrecipitationUnit();
        });
        dialog = builder.build();
        dialog.show();
    }


    @OnClick(R.id.ll_wind_speed_unit)
    public void onWindSpeedUnitClicked() {

        if (dialog != null && dialog.isShowing()) {
            return;
        }

        // set default selected wind speed unit
        String currentWindSpeedSetting = AppPreferences.getWindSpeedUnit(context);
        // The same first-match lookup; an unknown stored unit leaves the previous index, starting
        // at 0.
        for (int i = 0; i < windSpeedValues.length; i++) {
            if (windSpeedValues[i].equals(currentWindSpeedSetting)) {
                selectedWindSpeedIndex = i;
                break;
            }
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.items(windSpeedEntries);
        builder.itemsCallbackSingleChoice(selectedWindSpeedIndex, (dialog1, itemView, which, text) -> {
            selectedWindSpeedIndex = which;
            return true;
        });
        builder.alwaysCallSingleChoiceCallback();
        builder.negativeText(context.getString(R.string.action_cancel));
        builder.positiveText(context.getString(R.string.action_done));
        builder.onPositive((dialog1, which) -> {
            AppPreferences.setWindSpeedUnit(context, windSpeedValues[selectedWindSpeedIndex]);
            updateWindSpeedUnit();
            // Widgets are refreshed after the new wind unit is saved.
            WidgetRefresher.refreshWidgets(context);
        });
        dialog = builder.build();
        dialog.show();
    }

    /**
     * The label follows the stored preference, not the dialog index, so it shows what was actually
     * saved.
     */
    private void updateTemperatureUnit() {
        if (AppPreferences.isFahrenheit(context)) {
            tvTemperatureUnit.setText(getString(R.string.temp_f));
        } else {
            tvTemperatureUnit.setText(getString(R.string.temp_c));
        }
    }

    private void updateWindSpeedUnit() {
        // Matches the stored string against each WindSpeedUnit name; a value that matches none
        // leaves the label text unchanged.
        if (AppPreferences.getWindSpeedUnit(context).equals(WindSpeedUnit.Kmh.toString())) {
            tvWindSpeedUnit.setText(getString(R.string.unit_km_per_h));
        } else if (AppPreferences.getWindSpeedUnit(context).equals(WindSpeedUnit.Mph.toString())) {
            tvWindSpeedUnit.setText(getString(R.string.unit_mph));
        } else if (AppPreferences.getWindSpeedUnit(context).equals(WindSpeedUnit.Ms.toString())) {
            tvWindSpeedUnit.setText(getString(R.string.unit_met_per_s));
        } else if (AppPreferences.getWindSpeedUnit(context).equals(WindSpeedUnit.Fts.toString())) {
            tvWindSpeedUnit.setText(getString(R.string.unit_fts));
        } else if (AppPreferences.getWindSpeedUnit(context).equals(WindSpeedUnit.Knot.toString())) {
            tvWindSpeedUnit.setText(getString(R.string.unit_knot));
        }
    }

    private void updatePressureUnit() {
        // Same scheme for pressure: only the four PressureUnit names set a label.
        if (AppPreferences.getPressureUnit(context).equals(PressureUnit.mBar.toString())) {
            tvPressureUnit.setText(getString(R.string.unit_mBar));
        } else if (AppPreferences.getPressureUnit(context).equals(PressureUnit.hPa.toString())) {
            tvPressureUnit.setText(getString(R.string.unit_hPa));
        } else if (AppPreferences.getPressureUnit(context).equals(PressureUnit.inHg.toString())) {
            tvPressureUnit.setText(getString(R.string.unit_inHg));
        } else if (AppPreferences.getPressureUnit(context).equals(PressureUnit.mmHg.toString())) {
            tvPressureUnit.setText(getString(R.string.unit_mmHg));
        }
    }

    private void updatePrecipitationUnit() {
        // Only the mm and in names set a label; any other stored value leaves it as it was.
        if (AppPreferences.getPrecipitationUnit(context).equals(PrecipitationUnit.mm.toString())) {
            tvPrecipitationUnit.setText(getString(R.string.unit_mm));
        } else if (AppPreferences.getPrecipitationUnit(context).equals(PrecipitationUnit.in.toString())) {
            tvPrecipitationUnit.setText(getString(R.string.unit_in));
        }
    }

    /**
     * Fills every row from the stored preferences and loads dateFormatPattern, which the date
     * dialog later uses for its pre-selection.
     */
    private void updateAllUnits() {
        dateFormatPattern = AppPreferences.getDateFormat(context);
        tvTimeFormat.setText(AppPreferences.getTimeFormat(context));
        tvDateFormat.setText(!TextUtils.isEmpty(dateFormatPattern) && !SYSTEM_DATE_FORMAT.equals(dateFormatPattern) ?
                DateTimeUtils.
                        format(
                                System.currentTimeMillis(), dateFormatPattern) :
                context.getString(R.string.lbl_system));
        updateTemperatureUnit();
        updateWindSpeedUnit();
        updatePressureUnit();
        updatePrecipitationUnit();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs before the arrays below are loaded, which works because the label helpers read only
        // preferences and resources.
        updateAllUnits();
        // init arrays data
        timeFormatEntries = context.getResources().getStringArray(R.array.time_format_entries_list_preference);
        timeFormatValues = context.getResources().getStringArray(R.array.time_format_entryvalues_list_preference);

        // Temperature entries come from WeatherUtils while their values come from a resource
        // array, so the two sources must keep the same order.
        temperatureUnitEntries = WeatherUtils.getTemperatureUnitOptions(context);
        temperatureUnitValues = context.getResources().getStringArray(R.array.temperature_unit_entryvalues_list_preference);

        windSpeedEntries = context.getResources().getStringArray(R.array.wind_speed_entries_list_preference);
        windSpeedValues = context.getResources().getStringArray(R.array.wind_speed_entryvalues_list_preference);

        pressureEntries = context.getResources().getStringArray(R.array.pressure_entries_list_preference);
        pressureValues = context.getResources().getStringArray(R.array.pressure_entryvalues_list_preference);

        precipitationEntries = context.getResources().getStringArray(R.array.precipitation_entries_list_preference);
        precipitationValues = context.getResources().getStringArray(R.array.precipitation_entryvalues_list_preference);
    }
}
