/*
 * Drives the general settings screen: it fills the view with the daily-news location, the update
 * frequency and the language, and it runs the language picker. loadLocation() finds a country code
 * on the I/O scheduler and hands it on the main thread to showLanguageDialog(). The code comes
 * from the SIM or network first, and only then from a stored or remote lookup.
 * showLanguageDialog() lists the supported languages with that country's language near the top.
 * Picking a different entry stores the language code and calls restartApp(), which refreshes the
 * labels, clears stored weather data and relaunches MainActivity after a short wait.
 */
package com.studio.weather.forecast.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.appwidgets.render.WidgetRefresher;
import com.studio.weather.forecast.ui.base.BasePresenter;
import com.studio.weather.forecast.data.network.HttpRequest;
import com.studio.weather.forecast.settings.AppPreferences;
import com.studio.weather.forecast.util.LanguageUtil;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weather.forecast.notification.OngoingNotification;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weathersdk.models.Address;

import com.afollestad.materialdialogs.MaterialDialog;
import app.utils.Logger;
import app.weather.manager.WeatherManager;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class GeneralSettingsPresenter extends BasePresenter<SettingsView> {
    /**
     * Holds the country lookup started by loadLocation(); detachView() clears it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    GeneralSettingsPresenter(Context context) {
        super(context);
    }

    // The country lookup is dropped when the screen goes, so no dialog opens on a closed screen.
    @Override
    public void detachView() {
        super.detachView();
        disposables.clear();
    }

    void loadLocation() {
        // concat subscribes to the remote lookup only after the SIM source completes, and first()
        // takes the first non-empty code and then disposes upstream. So a SIM code such as "vn"
        // means no network request is made. If neither source yields a non-empty code, "US" is
        // used, and an error also falls back to "US".
        disposables.add(Observable.concat(detectSimCountry(), fetchAppleCountry())
                .filter(s -> !TextUtils.isEmpty(s))
                .first("US")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::showLanguageDialog, throwable -> showLanguageDialog("US")));
    }

    /**
     * Emits the country code stored in preferences; with none stored, it fetches one from the
     * remote endpoint and stores it when non-empty, then completes. An empty string emitted on
     * failure is dropped by the filter in loadLocation().
     */
    private Observable<String> fetchAppleCountry() {
        return Observable.create((ObservableOnSubscribe<String>) emitter -> {
            try {
                String appleCountry = AppPreferences.getCountryCodeByIp(context);
                // An empty stored code triggers the remote request; a non-empty one is emitted
                // directly without any request.
                if (appleCountry.isEmpty()) {
                    // Get country from apple server
                    try {
                        // Any failure here is only logged and no value is passed on. The later
                        // emitter.onComplete() call still runs.
                        String url = System.getProperty("weather.country.url", "http://gsp1.apple.com/pep/gcc");
                        String countryCode = new HttpRequest().get(url);
                        // Only a non-empty reply is stored, so an empty reply leads to another
                        // request on the next lookup.
                        if (countryCode != null && !countryCode.isEmpty()) {
                            AppPreferences.setCountryCodeByIp(context, countryCode);
                        }
                        if (countryCode != null) {
                            emitter.onNext(countryCode.toLowerCase());
                        }
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                } else {
                    emitter.onNext(appleCountry);
                }
            } catch (Exception e) {
                // Emits an empty value rather than an error, so the stream still completes and the
                // filter skips it.
                emitter.onNext("");
            }
            emitter.onComplete();
        });
    }

    /**
     * Emits the SIM's two-letter country code in lower case. When that is missing and the phone is
     * not CDMA, it emits the registered network's code instead. It emits nothing when neither is a
     * two-letter code. Lower-casing uses Locale.US, so the result does not depend on the device
     * language.
     */
    private Observable<String> detectSimCountry() {
        return Observable.create((ObservableOnSubscribe<String>) emitter -> {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    String simCountry = tm.getSimCountryIso();
                    if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                        emitter.onNext(simCountry.toLowerCase(Locale.US));
                    } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                        String networkCountry = tm.getNetworkCountryIso();
                        if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                            emitter.onNext(networkCountry.toLowerCase(Locale.US));
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure here becomes an empty value, which loadLocation() filters out.
                emitter.onNext("");
            }
            emitter.onComplete();
        });
    }

    /**
     * Builds the picker list in a fixed order. Index 0 is the Auto label and index 1 is English.
     * Next comes the country's language if the array supports it, then the remaining languages
     * sorted by name. Each name is the locale's name in its own language, for example "de" gives
     * "Deutsch", passed through capitalizeWords.
     */
    private void showLanguageDialog(String countryCode) {
        String[] supportLanguages = context.getResources().getStringArray(R.array.key_language_support);
        List<String> languageItems = new ArrayList<>();
        String currentLanguage = context.getString(R.string.lbl_auto);
        String supportedLanguageCode = WeatherUtils.getSupportedLanguageCode(context, countryCode);
        int defaultSelectedIndex = 0;
        boolean matchCountry = false;
        String countryLanguageName = null;
        // An entry like "pt-BR" becomes a language-plus-region locale; a plain code like "de"
        // becomes a language-only locale.
        for (String languageCode : supportLanguages) {
            String[] arrLang = languageCode.split("-");
            Locale locale;
            if (arrLang.length > 1) {
                locale = new Locale(arrLang[0], arrLang[1]);
            } else {
                locale = new Locale(languageCode);
            }

            // If the stored code matches an entry, the preselection target becomes that language's
            // name; otherwise it stays the Auto label.
            if (languageCode.equalsIgnoreCase(LanguageUtil.getLanguageCode(context))) {
                currentLanguage = locale.getDisplayName(locale);
            }

            // English is skipped here because it is always inserted at index 1 below.
            if (!languageCode.equalsIgnoreCase("en")) {
                if (languageCode.equalsIgnoreCase(supportedLanguageCode)) {
                    matchCountry = true;
                    countryLanguageName = WeatherUtils.capitalizeWords(locale.getDisplayName(locale));
                } else {
                    languageItems.add(WeatherUtils.capitalizeWords(locale.getDisplayName(locale)));
                }
            }
        }

        Collections.sort(languageItems);
        // The country's language was kept out of the sorted list and is placed ahead of the
        // alphabetical rest.
        if (!"en".equalsIgnoreCase(supportedLanguageCode) && matchCountry) {
            languageItems.add(0, countryLanguageName);
        }
        languageItems.add(0, WeatherUtils.capitalizeWords(new Locale("en").getDisplayName(new Locale("en"))));
        languageItems.add(0, WeatherUtils.capitalizeWords(context.getString(R.string.lbl_auto)));

        // Matches case-insensitively against the capitalized list items; with no match, the dialog
        // preselects index 0, Auto.
        for (int i = 0; i < languageItems.size(); i++) {
            String languageName = languageItems.get(i);
            if (languageName.equalsIgnoreCase(currentLanguage)) {
                defaultSelectedIndex = i;
                break;
            }
        }

        LanguageUtil.getLanguageCode(context);
        // The lambda needs an effectively final copy, because defaultSelectedIndex is reassigned
        // in the loop above.
        int selectedIndex = defaultSelectedIndex;
        showLanguagePicker(context, languageItems, defaultSelectedIndex, (dialog, which) -> {
            // Tapping Done with the preselected item still chosen changes nothing and does not
            // restart.
            if (dialog.getSelectedIndex() != selectedIndex) {
                // If the user selected a different language, apply it; otherwise do nothing
                if (dialog.getSelectedIndex() == 0) {
                    // auto
                    LanguageUtil.setLanguageCode(context, "auto");
                    // Auto saves the system locale's language, so the saved language follows the
                    // device setting at the time of picking.
                    Locale locale = Resources.getSystem().getConfiguration().locale;
                    app.data.WeatherUtils.saveLanguage(context, locale.getLanguage());
                    restartApp();
                } else {
                    // The chosen name is mapped back to a code by rebuilding each locale's display
                    // name. The first case-insensitive match wins; with no match, nothing is saved
                    // and the app is not restarted.
                    String displayName = languageItems.get(dialog.getSelectedIndex());
                    for (String languageCode : supportLanguages) {
                        String[] arrLang = languageCode.split("-");
                        Locale locale;
                        if (arrLang.length > 1) {
                            locale = new Locale(arrLang[0], arrLang[1]);
                        } else {
                            locale = new Locale(languageCode);
                        }
                        if (displayName.equalsIgnoreCase(locale.getDisplayName(locale))) {
                            LanguageUtil.setLanguageCode(context, languageCode);
                            app.data.WeatherUtils.saveLanguage(context, languageCode);
                            restartApp();
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Does nothing while no view is attached.
     */
    public void updateView() {
        if (getView() != null) {

            final long locationId = AppPreferences.getDailyWeatherNewsLocation(context);
            Address address = WeatherManager.getInstance().getLocalStore().getAddress(locationId);
            // An unknown location id leaves the location label unchanged.
            if (address != null) {
                if (address.isCurrentAddress()) {
                    getView().showLocationWeatherNews(context.getString(R.string.lbl_current_location));
                } else {
                    getView().showLocationWeatherNews(address.getAddressName());
                }
            }

            String updateFrequency = AppPreferences.getUpdateFrequency(context);
            StringBuilder builderUpdateFrequency = new StringBuilder(updateFrequency);
            builderUpdateFrequency.append(" ");
            // For example, "2" becomes "2 " plus the hours label. A value other than 1, 2, 3 or 30
            // keeps just the number and a trailing space.
            switch (updateFrequency) {
                case "1":
                    builderUpdateFrequency.append(context.getString(R.string.lbl_hour));
                    break;
                case "2":
                case "3":
                    builderUpdateFrequency.append(context.getString(R.string.lbl_hours));
                    break;
                case "30":
                    builderUpdateFrequency.append(context.getString(R.string.lbl_minutes));
                    break;
            }

            getView().showUpdateFrequency(builderUpdateFrequency.toString());

            // Update language
            Locale locale = LanguageUtil.getLocale(context.getResources());
            // getDisplayLanguage() names the language in the device's default locale, unlike the
            // picker, which uses each language's own name.
            getView().showDefaultLanguage(locale.getDisplayLanguage());
        }
    }

    /**
     * Returning true from the single-choice callback accepts each tap as the selection; the Done
     * callback reads it through getSelectedIndex().
     */
    private void showLanguagePicker(Context context, List<String> displayNames, int selectedIndex, MaterialDialog.SingleButtonCallback callback) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(R.string.lbl_select_language);
        builder.items(displayNames);
        builder.itemsCallbackSingleChoice(selectedIndex, (dialog, itemView, which, text) -> true);
        builder.positiveText(R.string.action_done);
        builder.onPositive(callback);
        builder.build().show();
    }

    private void restartApp() {
        // Labels are refreshed first, so the settings show the new language while the message is
        // up.
        updateView();

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.content(R.string.msg_restart_to_change_config);
        builder.cancelable(false);
        builder.canceledOnTouchOutside(false);
        // The user cannot dismiss the message; it stays up for the 3000 ms delay below.
        final MaterialDialog dialog = builder.show();
        // Stored weather entities are cleared right away, before the delayed relaunch.
        WeatherManager.getInstance().getLocalStore().resetWeatherEntities();
        // The Handler binds to the calling thread's looper, here the main thread, because the
        // dialog callback runs there.
        new Handler().postDelayed(() -> {
            dialog.dismiss();
            if (AppPreferences.isOngoingNotificationEnabled(context)) {
                OngoingNotification.initOngoingNotification(context);
            }
            // Refresh all widgets
            WidgetRefresher.refreshWidgets(context);
            // Restart app to take effect
            Intent intent = new Intent(context, MainActivity.class);
            // NEW_TASK lets a non-Activity context start the activity. CLEAR_TASK, which only
            // works together with NEW_TASK, removes the existing activities so every screen is
            // rebuilt.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }, 3000);
    }
}
