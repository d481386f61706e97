/*
 * Plain holder of one chapter's fields, set once by the constructor and read directly. contentId
 * is the key MusicSource.findTrack matches, and audioListenUrl is what LocalPlayback.playMediaId
 * plays.
 */
package app.common;

/**
 * One chapter of an audiobook as the player queues it.
 */
public class TrackInfo {
    public String audioListenUrl;
    public long audioListenUrlTime;
    /**
     * Must not be null for a queued track, since findTrack calls equals on it.
     */
    public String contentId;
    public String contentsDetail;
    public String coverUrl;
    public String audioListenId;
    public String bookName;

    public TrackInfo(String audioListenUrl, long audioListenUrlTime, String contentId, String contentsDetail,
                     String coverUrl, String audioListenId, String bookName) {
        this.audioListenUrl = audioListenUrl;
        this.audioListenUrlTime = audioListenUrlTime;
        this.contentId = contentId;
        this.contentsDetail = contentsDetail;
        this.coverUrl = coverUrl;
        this.audioListenId = audioListenId;
        this.bookName = bookName;
    }
}
