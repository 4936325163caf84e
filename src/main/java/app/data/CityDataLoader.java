/*
 * Seeds the local store with city records read from bundled text assets. loadFamousCities and
 * loadLocalCities each run on the RxJava io scheduler and check whether the store already holds
 * cities of that kind. Only when it is empty do they read an asset and pass it to the matching
 * parser. The parsers split the text into records on the literal marker [dev], split each record
 * on semicolons, strip double quotes, and save one FamousCity or LocalCity per record through
 * WeatherManager's shared local store. Results are observed on the Android main thread, but
 * callers only get the side effect of filled tables.
 */
package app.data;

import android.annotation.SuppressLint;
import android.content.Context;

import com.studio.weathersdk.models.FamousCity;
import com.studio.weathersdk.models.LocalCity;

import app.weather.manager.WeatherManager;

import app.utils.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

public class CityDataLoader {

    @SuppressLint("CheckResult")
    public static void loadFamousCities(Context context) {
        // Errors are logged and then passed to emitter.onError; the trailing lambda does nothing with
        // any value.
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            try {
                // Load only when no famous cities are stored yet
                List<FamousCity> existingCities = WeatherManager.getInstance().getLocalStore().getFamousCities();
                // Only an empty or null list triggers a load, so a table holding even one famous
                // city is not topped up from the asset.
                if (existingCities == null || existingCities.isEmpty()) {
                    // Load data from asset files
                    String data = WeatherUtils.readAssetText(context, "Famous_Cities");
                    parseFamousCities(data);
                }
                // Emits true whether or not anything was loaded, so the value tells nothing about
                // the outcome.
                emitter.onNext(true);
            } catch (Exception e) {
                Logger.logException(e);
                emitter.onError(e);
            }
            emitter.onComplete();
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Object>) result -> {
                });
    }

    @SuppressLint("CheckResult")
    public static void loadLocalCities(Context context, String country_name) {
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            try {
                // A null context, a null or empty country name, or a name not in CountryList falls
                // through to onNext(true) with nothing loaded.
                if (context != null && country_name != null && !country_name.isEmpty()) {
                    for (int i = 0; i < CountryList.countries.length; i++) {
                        String country = CountryList.countries[i];
                        if (country.equalsIgnoreCase(country_name)) {
                            // Load only when no local cities are stored yet
                            List<LocalCity> existingCities = WeatherManager.getInstance().getLocalStore().getLocalCities();
                            // This checks all stored local cities, not just this country's, so
                            // once any country's cities are saved, a call for another country
                            // loads nothing.
                            if (existingCities == null || existingCities.isEmpty()) {
                                // Data doesn't exist, load from asset files
                                String data = WeatherUtils.readAssetText(context, country);
                                parseLocalCities(data);
                            }
                            // Stops at the first case-insensitive match; each name appears once in
                            // CountryList.
                            break;
                        }
                    }
                }
                emitter.onNext(true);
            } catch (Exception e) {
                Logger.logException(e);
                emitter.onError(e);
            }
            emitter.onComplete();
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Object>) result -> {
                });
    }

    public static void parseFamousCities(String data) {
        try {
            if (data != null && !data.isEmpty()) {
                // Records are separated only by this literal [dev] marker, because readAssetText
                // joins the asset's lines with nothing between them.
                String code = "\\[dev\\]";
                String[] arr = data.split(code);
                for (int i = 0; i < arr.length; i++) {
                    try {
                        // Field 0 is never read; fields 1 to 4 are country, city, latitude and
                        // longitude, each possibly in double quotes. Example:
                        // x;"France";"Paris";"48.85";"2.35" gives address Paris, France at 48.85,
                        // 2.35.
                        String[] vals = arr[i].split("\\;");
                        String country = vals[1].replaceAll("\"", "");
                        String city_name = vals[2].replaceAll("\"", "");
                        String address_name = city_name + ", " + country;
                        double latitude = Double.parseDouble(vals[3].replaceAll("\"", ""));
                        double longitude = Double.parseDouble(vals[4].replaceAll("\"", ""));
                        // When city and country match, as in Singapore;Singapore, the address is
                        // just Singapore rather than Singapore, Singapore.
                        if (city_name.equals(country)) {
                            address_name = country;
                        }
                        FamousCity famousCity = new FamousCity();
                        famousCity.setAddress_name(address_name);
                        // The search name is accent-stripped and lower-cased, so São Paulo, Brazil
                        // is stored as sao paulo, brazil.
                        famousCity.setSearch_name(WeatherUtils.removeAccents(address_name).toLowerCase());
                        famousCity.setCity_name(city_name);
                        famousCity.setCountry_name(country);
                        famousCity.setLatitude(latitude);
                        famousCity.setLongitude(longitude);
                        WeatherManager.getInstance().getLocalStore().saveFamousCity(famousCity);
                    } catch (NumberFormatException e) {
                        Logger.logException(e);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same record format as parseFamousCities, but the address is always city, country even when
     * the two match, and the outer catch logs the exception.
     */
    private static void parseLocalCities(String data) {
        try {
            if (data != null && !data.isEmpty()) {
                String code = "\\[dev\\]";
                String[] arr = data.split(code);
                for (int i = 0; i < arr.length; i++) {
                    try {
                        String[] vals = arr[i].split("\\;");
                        String country = vals[1].replaceAll("\"", "");
                        String city_name = vals[2].replaceAll("\"", "");
                        String address_name = city_name + ", " + country;
                        double latitude = Double.parseDouble(vals[3].replaceAll("\"", ""));
                        double longitude = Double.parseDouble(vals[4].replaceAll("\"", ""));

                        LocalCity localCity = new LocalCity();
                        localCity.setAddress_name(address_name);
                        localCity.setSearch_name(WeatherUtils.removeAccents(address_name).toLowerCase());
                        localCity.setCity_name(city_name);
                        localCity.setCountry_name(country);
                        localCity.setLatitude(latitude);
                        localCity.setLongitude(longitude);
                        WeatherManager.getInstance().getLocalStore().saveLocalCity(localCity);
                    } catch (NumberFormatException e) {
                        Logger.logException(e);
                    }
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
