/*
 * Declares no fields or methods, so an instance carries no data.
 */
package app.model.request;

public class PlaceholderRequest {
}
