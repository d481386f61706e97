/*
 * Routes picking to whichever Selector was last passed to select(), and forwards activity results
 * to it. Each Selector checks its own request code.
 */
package app.image.picker.source;

import android.content.Intent;

import androidx.annotation.Nullable;

import app.log.LogUtils;

public class ImageSelector {
    public static final String TAG = "ImageSelector";
    private Selector selector;

    /**
     * 结果回调
     *
     * @param requestCode request code
     * @param resultCode  result code
     * @param data        intent data
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        LogUtils.d(TAG, "requestCode-" + requestCode);
        // Results arriving before any select() call are only logged and dropped.
        if (selector == null) {
            LogUtils.d(TAG, "no selector for requestCode-" + requestCode);
            return;
        }
        selector.onActivityResult(requestCode, resultCode, data);
    }

    public void select(int maxSize, Selector selector) {
        // Stored before open() so the result can find this selector.
        this.selector = selector;
        selector.open(maxSize);
    }

}
