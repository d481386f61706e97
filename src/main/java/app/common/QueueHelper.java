/*
 * Static helpers for media session queues. They build a queue from the provider's metadata,
 * compare queues, find items by queue ID or media ID, check indexes, and test whether an item is
 * the one an activity's controller marks as active.
 */
package app.common;

import android.app.Activity;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class QueueHelper {

    private static final int QUEUE_LIMIT =10;

    /**
     * Each track becomes a QueueItem whose queue ID is its position, so three tracks get IDs 0, 1
     * and 2, and ID equals index.
     */
    private static List<MediaSessionCompat.QueueItem> buildQueue(Iterable<MediaMetadataCompat> mediaItems) {
        List<MediaSessionCompat.QueueItem> queue = new ArrayList<>();
        int count = 0;

        for (MediaMetadataCompat track : mediaItems) {
            MediaMetadataCompat trackCopy = new MediaMetadataCompat.Builder(track)
                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, track.getDescription().getMediaId())
                    .build();

            MediaSessionCompat.QueueItem item = new MediaSessionCompat.QueueItem(trackCopy.getDescription(), count++);
            queue.add(item);
        }
        return queue;
    }

    public static boolean isSameQueue(List<MediaSessionCompat.QueueItem> newQueue, List<MediaSessionCompat.QueueItem> currentQueue) {
        // The same reference, including both being null, counts as equal; a single null does not.
        if (newQueue == currentQueue) {
            return true;
        }
        if (newQueue == null || currentQueue == null) {
            return false;
        }
        if (newQueue.size() != currentQueue.size()) {
            return false;
        }
        // Items must match pairwise in queue ID and media ID; [(0,a),(1,b)] against [(0,a),(1,c)]
        // fails at index 1.
        for (int i=0;i<newQueue.size();i++) {
            if (newQueue.get(i).getQueueId() != currentQueue.get(i).getQueueId()) {
                return false;
            }
            if (!TextUtils.equals(newQueue.get(i).getDescription().getMediaId(), currentQueue.get(i).getDescription().getMediaId())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the position of the first item with that queue ID, or -1 when none matches.
     */
    public static int indexOfId(Iterable<MediaSessionCompat.QueueItem> queue,long itemId) {
        int index=0;
        for (MediaSessionCompat.QueueItem item:queue) {
            if (itemId==item.getQueueId()) {
                return index;
            }
            index++;
        }
        return -1;
    }

    public static int indexOfMediaId(Iterable<MediaSessionCompat.QueueItem> queue,String mediaId) {
        int index=0;
        for (MediaSessionCompat.QueueItem item:queue) {
            // mediaId must be non-null because equals is called on it; an item with a null media
            // ID simply does not match.
            if (mediaId.equals(item.getDescription().getMediaId())) {
                return index;
            }
            index++;
        }
        return -1;
    }

    public static List<MediaSessionCompat.QueueItem> buildQueueFromMusic(String id,
                                                                         MusicProvider musicProvider) {
        // Always queues the provider's whole local list in its current order.
        return buildQueue(musicProvider.getLocalMusic());
    }

    public static boolean isValidIndex(int index, List<MediaSessionCompat.QueueItem> queue) {
        return queue != null && index >= 0 && index < queue.size();
    }

    public static boolean isActiveItem(Activity activity,MediaSessionCompat.QueueItem item) {
        boolean isActiveItem = false;
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(activity);

        if ((controller != null) && (controller.getPlaybackState() != null)) {
            long activeId = controller.getPlaybackState().getActiveQueueItemId();
            String activeMediaId = controller.getMetadata().getDescription().getMediaId();
            String itemMediaId = item.getDescription().getMediaId();

            // An item is active only when its queue ID and media ID both match the controller's
            // state and metadata. No controller or no playback state gives false.
            if ((item.getQueueId() == activeId)
                    && (activeMediaId != null)
                    && TextUtils.equals(activeMediaId, itemMediaId)) {
                isActiveItem = true;
            }
        }
        return isActiveItem;
    }
}
