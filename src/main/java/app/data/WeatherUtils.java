/*
 * Static helpers shared by the loaders and parsers. They read a bundled city asset as one string,
 * check the GPS provider, URL-encode text, reduce text to plain ASCII for searching, pick parts of
 * address components, and store or read the weather language. getLanguage and saveLanguage share
 * the weather_language preference, so a saved choice overrides the device locale.
 */
package app.data;

import android.content.Context;
import android.location.LocationManager;
import android.text.TextUtils;

import com.studio.weathersdk.models.search.AddressComponent;

import app.utils.Logger;
import app.utils.Prefs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.text.Normalizer;

public class WeatherUtils {

    /**
     * Opens cities/<countryName>.txt in the assets as UTF-8 and concatenates its lines without
     * separators, so record boundaries must come from markers in the text. A missing asset or read
     * error is logged and gives an empty string.
     */
    public static String readAssetText(Context context, String countryName) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(
                    new InputStreamReader(context.getAssets().open(
                            String.format("cities/%s.txt", countryName)), "UTF-8"));

            // Read until the end of the file
            StringBuilder stringBuilder = new StringBuilder();
            String mLine;
            while ((mLine = reader.readLine()) != null) {
                stringBuilder.append(mLine);
            }
            return stringBuilder.toString().trim();
        } catch (IOException e) {
            Logger.logException(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return "";
    }

    /**
     * Only the GPS provider is checked; network location being on does not count.
     */
    public static boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Returns the input unchanged when encoding fails, and null for null.
     */
    public static String urlEncode(String url) {
        if (url != null) {
            try {
                url = URLEncoder.encode(url, "utf-8");
            } catch (Exception ignored) {
            }
        }
        return url;
    }

    /**
     * NFD splits accented letters into a base letter plus combining marks, which the later
     * patterns delete. đ and Đ have no decomposition, so they are mapped by hand. Example: Đà Nẵng
     * becomes Da Nang. Text that would end up blank, such as 北京, is returned unchanged.
     */
    public static String removeAccents(String text) {
        String result;
        try {
            result = Normalizer.normalize(text, Normalizer.Form.NFD);
            result = result.replaceAll("đ", "d");
            result = result.replaceAll("Đ", "D");
            result = result.replaceAll("[\\p{InCombiningDiacriticalMarks}]", "");
            result = result.replaceAll("[^\\p{ASCII}]", "");
            result = result.replaceAll("\\p{M}", "");
        } catch (Exception e) {
            Logger.logException(e);
            return text;
        }
        if (TextUtils.isEmpty(result.trim())) {
            return text;
        } else {
            return result;
        }
    }

    /**
     * Returns the long_name of the last component, for example the country when components run
     * from street to country; an empty or null list gives an empty string.
     */
    public static String getLastComponentName(AddressComponent address_component) {
        String results = "";
        if (address_component.address_components != null && !address_component.address_components.isEmpty()) {
            int size = address_component.address_components.size();
            results = address_component.address_components.get(size - 1).long_name;
        }
        return results;
    }

    public static void saveLanguage(Context context, String language) {
        Logger.log("language: " + language);
        Prefs.putString(context, "weather_language", language);
    }

    /**
     * Takes the text after the last comma, trimmed: AB12, Hanoi, Vietnam gives Vietnam; no comma,
     * or null, gives an empty string.
     */
    public static String extractAfterComma(String plus_code) {
        String ret = "";
        if (plus_code != null) {
            if (plus_code.contains(",")) {
                ret = plus_code.substring(plus_code.lastIndexOf(",") + 1).trim();
            }
        }
        return ret;
    }

    /**
     * The device locale's language, or en if reading it throws, is only the default; a value
     * stored by saveLanguage wins.
     */
    public static String getLanguage(Context context) {
        String defaultVal = "";
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                defaultVal = context.getResources().getConfiguration().getLocales().get(0).getLanguage();
            } else {
                //noinspection deprecation - older API
                defaultVal = context.getResources().getConfiguration().locale.getLanguage();
            }
        } catch (Exception e) {
            e.printStackTrace();
            defaultVal = "en";
        }
        return Prefs.getString(context, "weather_language", defaultVal);
    }
}
