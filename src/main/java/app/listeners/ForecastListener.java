package app.listeners;

/**
 * CityWeatherLoader retries the weather load on onFetchFailed and reports failure on
 * onFallbackFailed.
 */
public interface ForecastListener extends BaseCallback {

    void onFetchFailed(String message);

    void onFallbackFailed(String message);

}
