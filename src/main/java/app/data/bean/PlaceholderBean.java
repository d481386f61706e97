/*
 * Declares no fields or methods, so its instances carry no data.
 */
package app.data.bean;

public class PlaceholderBean {
}
