/*
 * Search outcomes: an OpenStreetMap reply or a geocoding reply, each with raw JSON and parsed
 * model, or a failure with its message.
 */
package app.listeners;

import com.studio.weathersdk.models.ResultOpenStreetMap;
import com.studio.weathersdk.models.search.ResultSearch;

public interface SearchListener  extends BaseCallback{

    void onOsmResult(String json, ResultOpenStreetMap result);

    void onSearchResult(String json, ResultSearch result);

    void onSearchFailed(String json, String message);

}
