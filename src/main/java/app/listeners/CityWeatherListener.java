/*
 * Receives CityWeatherLoader's outcome: raw JSON with an address id, or a failure message.
 */
package app.listeners;

public interface CityWeatherListener extends BaseCallback{

    void onCityWeather(String json, long addressId);

    void onCityWeatherFailed(String message);

}
