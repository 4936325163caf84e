package app.listeners;

/**
 * CityWeatherLoader retries the weather load on onApiKeyLoaded and reports failure on
 * onApiKeyFailed.
 */
public interface ForecastListener extends BaseCallback {

    void onApiKeyLoaded(String key);

    void onApiKeyFailed(String message);

}
