/*
 * Two stages: PlaceListener gets the raw reverse-geocode reply or an error, and
 * PlaceResultListener gets the parsed GeoPlace or a miss.
 */
package app.listeners;

import com.studio.weathersdk.models.GeoPlace;

public interface PlaceListener  extends BaseCallback{

    void onPlaceResult(String address);

    void onPlaceError(String message);

    interface PlaceResultListener {

        void onPlaceFound(GeoPlace geoPlace);

        void onPlaceMissing(String message);

    }
}
