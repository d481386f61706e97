package app.reader.base.common;

/**
 * The track (content id) the player is on and the audiobook it belongs to, shared by the player
 * screen and its presenter.
 */
public class MusicManager {
    private static final MusicManager INSTANCE = new MusicManager();

    private volatile String currentMediaId;
    private volatile String audioListenId;

    public static MusicManager getInstance() {
        return INSTANCE;
    }

    public String getCurrentMediaId() {
        return currentMediaId;
    }

    public void setCurrentMediaId(String mediaId) {
        currentMediaId = mediaId;
    }

    public void setCurrentContentId(String contentId) {
        currentMediaId = contentId;
    }

    public void setAudioListenId(String audioListenId) {
        this.audioListenId = audioListenId;
    }
}
