/*
 * String constants naming the "content" and "contentBodyList" keys.
 */
package app.data.bean;

public class ContentKeys {

	public static final String content = "content";
	public static final String contentBodyList = "contentBodyList";
}
