/*
 * Turns MusicSource's track list into MediaMetadataCompat records and keeps them in two places. An
 * ordered list serves getLocalMusic and getChildren, and a concurrent map keyed by media ID serves
 * getMetadata and updateArtwork. Both are empty until retrieveLocalMedia runs. updateArtwork swaps
 * a map entry's metadata for a copy that carries bitmaps.
 */
package app.common;

import android.graphics.Bitmap;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class MusicProvider{

    /**
     * Custom metadata key under which buildMetadata stores the track's audioListenId.
     */
    public static final String BOOK_ID_KEY="_BOOK_ID_";

    private List<MediaMetadataCompat>mediaItems;

    /**
     * Lookup by media ID. retrieveLocalMedia adds or overwrites entries and nothing here removes
     * them, so IDs from an earlier load still resolve.
     */
    private final ConcurrentMap<String,MusicEntry>tracksById=new ConcurrentHashMap<>();

    public MusicProvider(){
        mediaItems=new ArrayList<>();
    }

    public List<MediaMetadataCompat> getLocalMusic() {
        Log.e("test", "[getLocalMusic] "+mediaItems.size());
        // This is the live list, not a copy, so a later retrieveLocalMedia changes what callers
        // already hold.
        return mediaItems;
    }

    private MediaBrowserCompat.MediaItem toMediaItem(MediaMetadataCompat metadata){
        String mediaId=metadata.getDescription().getMediaId();
        // Rebuilds the metadata with the description's media ID and its existing duration, then
        // wraps the resulting description with flag 2, which is MediaItem.FLAG_PLAYABLE.
        metadata = new MediaMetadataCompat.Builder(metadata)
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID,mediaId)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION,metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION))
                .build();
        return new MediaBrowserCompat.MediaItem(metadata.getDescription(),2);
    }

    public List<MediaBrowserCompat.MediaItem>getChildren(){
        Log.e("test", "[getChildren]");
        List<MediaBrowserCompat.MediaItem>mediaItems=new ArrayList<>();
        for(MediaMetadataCompat metadata:this.mediaItems){
            mediaItems.add(toMediaItem(metadata));
        }
        return mediaItems;
    }

    public MediaMetadataCompat getMetadata(String mediaId){
        return tracksById.containsKey(mediaId)?tracksById.get(mediaId).metadata:null;
    }

    public void retrieveLocalMedia(){
        Log.e("test", "[retrieveLocalMedia]");
        List<TrackInfo> tracks=MusicSource.getTracks();

        // Tracks are collected in a separate list so that mediaItems is replaced only after every
        // track has been converted.
        List<MediaMetadataCompat>localMetadata=new ArrayList<>();
        for(TrackInfo track:tracks){
            MediaMetadataCompat metadata=buildMetadata(track);
            localMetadata.add(metadata);
            String mediaId=metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
            // If two tracks share a contentId, the later one wins in the map while both stay in
            // the list.
            tracksById.put(mediaId,new MusicEntry(mediaId,metadata));

        }
        mediaItems.clear();
        mediaItems.addAll(localMetadata);
    }

    /**
     * Maps TrackInfo fields onto metadata keys: contentsDetail fills both title keys and bookName
     * fills the subtitle.
     */
    private MediaMetadataCompat buildMetadata(TrackInfo trackInfo){

        return new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, trackInfo.contentId)
                .putString(BOOK_ID_KEY, trackInfo.audioListenId)
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, trackInfo.audioListenUrl)
                .putString(MediaMetadataCompat.METADATA_KEY_ART_URI, trackInfo.coverUrl)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, trackInfo.audioListenUrlTime)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, trackInfo.contentsDetail)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, trackInfo.contentsDetail)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, trackInfo.bookName)
                .build();
    }

    /**
     * Synchronized so that artwork updates apply one at a time. The bitmaps reach only the map
     * entry, not the list behind getLocalMusic and getChildren.
     */
    public synchronized void updateArtwork(String mediaId,Bitmap albumArt,Bitmap icon){
        MediaMetadataCompat originalMetadatafor=getMetadata(mediaId);
        MediaMetadataCompat metadata=new MediaMetadataCompat.Builder(originalMetadatafor)
                .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART,albumArt)
                .putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON,icon)
                .build();
        MusicEntry entry=tracksById.get(mediaId);
        if(entry==null){
            throw new IllegalStateException("Unexpected error: Inconsistent data structures in MusicProvider");
        }
        entry.metadata=metadata;
    }
}
