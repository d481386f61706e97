/*
 * Declares one accessor through which a component exposes its MediaBrowserCompat.
 */
package app.common;

import android.support.v4.media.MediaBrowserCompat;

public interface MediaBrowserProvider {
    MediaBrowserCompat getBrowser();
}
