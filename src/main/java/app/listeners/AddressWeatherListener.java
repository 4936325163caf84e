/*
 * Reports a stored address's weather load outcome, keyed by address id.
 */
package app.listeners;

public interface AddressWeatherListener extends BaseCallback {

    void onWeatherLoaded(String message, long addressId);

    void onAddressWeatherFailed(String message, long addressId);

}
