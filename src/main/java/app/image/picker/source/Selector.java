/*
 * Image-source contract: open() starts picking, onActivityResult() handles the matching request
 * code.
 */
package app.image.picker.source;

import android.content.Intent;

import androidx.annotation.Nullable;

public interface Selector {
    int ALBUM_REQUEST_CODE = 0;
    int CAMERA_REQUEST_CODE = 1;
    int DEFAULT_MAX_COUNT = 3;

    void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);

    void open(int maxSize);
}
