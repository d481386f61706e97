/*
 * Marker interface with no methods, serving as a common supertype for callbacks.
 */
package app.cache.callback;

public interface BaseCallback {
}
