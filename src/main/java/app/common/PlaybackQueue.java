package app.common;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * The play queue built from MusicProvider's tracks and the position in it. A new queue and the
 * current item's metadata go to the listener (the player service's session).
 */
public class PlaybackQueue {

    public interface MetadataUpdateListener {
        void onMetadataChanged(MediaMetadataCompat metadata);

        void onQueueUpdated(List<MediaSessionCompat.QueueItem> queue);
    }

    private final MusicProvider musicProvider;
    private final MetadataUpdateListener listener;
    private List<MediaSessionCompat.QueueItem> queue = new ArrayList<>();
    private int currentIndex;

    public PlaybackQueue(MusicProvider musicProvider, MetadataUpdateListener listener) {
        this.musicProvider = musicProvider;
        this.listener = listener;
    }

    /**
     * Null while the queue is empty.
     */
    public MediaSessionCompat.QueueItem getCurrentItem() {
        return QueueHelper.isValidIndex(currentIndex, queue) ? queue.get(currentIndex) : null;
    }

    /**
     * Rebuilds the queue from the current book's tracks and moves to mediaId (to the first track
     * when it is not among them).
     */
    public void setQueueFromMediaId(String mediaId) {
        musicProvider.retrieveLocalMedia();
        List<MediaSessionCompat.QueueItem> newQueue = QueueHelper.buildQueueFromMusic(mediaId, musicProvider);
        if (!QueueHelper.isSameQueue(newQueue, queue)) {
            queue = newQueue;
            listener.onQueueUpdated(queue);
        }
        currentIndex = mediaId == null ? 0 : Math.max(QueueHelper.indexOfMediaId(queue, mediaId), 0);
        updateMetadata();
    }

    /**
     * Moves by amount; false, without moving, when that leaves the queue (no wrap-around).
     */
    public boolean skipQueuePosition(int amount) {
        int index = currentIndex + amount;
        if (!QueueHelper.isValidIndex(index, queue)) {
            return false;
        }
        currentIndex = index;
        return true;
    }

    public void setCurrentQueueItem(long queueId) {
        int index = QueueHelper.indexOfId(queue, queueId);
        if (index >= 0) {
            currentIndex = index;
        }
    }

    public void updateMetadata() {
        MediaSessionCompat.QueueItem item = getCurrentItem();
        if (item == null) {
            return;
        }
        MediaMetadataCompat metadata = musicProvider.getMetadata(item.getDescription().getMediaId());
        if (metadata != null) {
            listener.onMetadataChanged(metadata);
        }
    }
}
