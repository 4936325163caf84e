/*
 * Delivers the id of a resolved address on success, or the exception on failure.
 */
package app.weather.location;

public interface AddressIdCallback {
    void onSuccess(long addressId);

    void onError(Exception e);
}
