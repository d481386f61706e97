/*
 * Declares a playlist contract that exposes its media metadata both as a list and as an iterator.
 */
package app.common;

import android.support.v4.media.MediaMetadataCompat;

import java.util.ArrayList;
import java.util.Iterator;

public interface MediaPlaylist {
    String SOURCE = "__SOURCE__";

    ArrayList<MediaMetadataCompat> getItems();

    Iterator<MediaMetadataCompat> iterator();
}
