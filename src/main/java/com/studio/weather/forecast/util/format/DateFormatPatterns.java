/*
 * Groups fixed values used by the settings and forecast code: the date patterns a user can pick,
 * the language codes for forecast summaries, and the radar layer to start with. There is no state
 * and no logic beyond these constants.
 */
package com.studio.weather.forecast.util.format;

import com.studio.weather.forecast.ui.radar.layers.RadarLayer;

/**
 * Every member is a static constant, so the class is used without making an instance. PATTERNS
 * mixes day-first, month-first and year-first orders with the /, - and . separators, and adds two
 * forms with abbreviated month names.
 */
public class DateFormatPatterns {

    /**
     * Date patterns offered in the units settings (Joda/SimpleDateFormat syntax). The system date
     * format is offered before them and is not in this list.
     */
    public static final String[] PATTERNS = {
            "dd/MM/yyyy",
            "MM/dd/yyyy",
            "yyyy/MM/dd",
            "dd-MM-yyyy",
            "MM-dd-yyyy",
            "yyyy-MM-dd",
            "dd.MM.yyyy",
            "dd MMM yyyy",
            "MMM dd, yyyy"
    };

    /**
     * Languages in which the forecast server writes its summaries.
     */
    public static final String[] SUPPORTED_LANGUAGES = {
            "ar", "az", "be", "bg", "bn", "bs", "ca", "cs", "da", "de", "el", "en", "eo", "es", "et",
            "fi", "fr", "he", "hi", "hr", "hu", "id", "is", "it", "ja", "ka", "kn", "ko", "kw", "lv",
            "ml", "mr", "nb", "nl", "no", "pa", "pl", "pt", "ro", "ru", "sk", "sl", "sr", "sv", "ta",
            "te", "tet", "tr", "uk", "ur", "zh", "zh-tw"
    };

    /**
     * The radar layer shown until the user picks one (a RadarLayer name, as RadarLayerUtils reads
     * layer types).
     */
    public static final String DEFAULT_RADAR_LAYER = RadarLayer.WIND.toString();
}
