package app.common;

import android.support.v4.media.MediaMetadataCompat;

/**
 * A track's metadata in MusicProvider's map; updateArtwork replaces the metadata.
 */
public class MusicEntry {
    public final String mediaId;
    public MediaMetadataCompat metadata;

    public MusicEntry(String mediaId, MediaMetadataCompat metadata) {
        this.mediaId = mediaId;
        this.metadata = metadata;
    }
}
