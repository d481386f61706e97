/*
 * Carries one content item's detail text, audio address, id and a long audio time value.
 */
package app.data.bean;

public class AudioContent {

	public String contentsDetail;
	public String audioListenUrl;
	public String contentId;
	public long audioListenUrlTime;

}
