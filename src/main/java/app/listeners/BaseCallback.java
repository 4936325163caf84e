/*
 * Marker interface with no methods, extended by listeners handed to ApiCallback.
 */
package app.listeners;

public interface BaseCallback {
}
