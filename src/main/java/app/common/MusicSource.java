package app.common;

import app.api.response.AudioBookResponse;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The audiobook loaded into the player and its chapters, shared by the player screen, the shelf
 * and the player service.
 */
public class MusicSource {
    public static AudioBookResponse currentBook;

    private static final List<TrackInfo> tracks = new CopyOnWriteArrayList<>();

    public static void setPlayList(List<TrackInfo> list) {
        tracks.clear();
        tracks.addAll(list);
    }

    public static List<TrackInfo> getTracks() {
        return tracks;
    }

    /**
     * Null when no queued chapter has this content id.
     */
    public static TrackInfo findTrack(String contentId) {
        for (TrackInfo track : tracks) {
            if (track.contentId.equals(contentId)) {
                return track;
            }
        }
        return null;
    }
}
