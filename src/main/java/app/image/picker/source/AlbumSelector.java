/*
 * Opens the Matisse album picker for images and hands the chosen Uris to a SelectorCallback. Each
 * instance is tied to one host, an Activity or a Fragment, set by its constructor. open()
 * configures the picker and starts it under request code 0, which equals ALBUM_REQUEST_CODE.
 * onActivityResult() only acts on that code and converts the Intent into a Result whose path stays
 * null.
 */
package app.image.picker.source;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.base.core.util.ToastUtils;
import app.image.picker.GifSizeFilter;
import app.image.picker.ImageLoader;
import app.log.LogUtils;

import com.module.base.R;

import java.util.Locale;

public class AlbumSelector implements Selector {
    private static final String TAG = "AlbumSelector";
    private SelectorCallback callback;
    private Activity activity;
    private Fragment fragment;
    /**
     * Limit shown in the toast when open() gets a non-positive count; the picker itself uses
     * open()'s argument.
     */
    private int maxCount;

    public AlbumSelector(Activity activity, SelectorCallback callback) {
        this.activity = activity;
        this.maxCount = DEFAULT_MAX_COUNT;
        this.callback = callback;
    }

    public AlbumSelector(Fragment fragment, SelectorCallback callback) {
        this.fragment = fragment;
        this.maxCount = DEFAULT_MAX_COUNT;
        this.callback = callback;
    }

    public AlbumSelector(Activity activity, int maxCount, SelectorCallback callback) {
        this.activity = activity;
        this.maxCount = maxCount;
        this.callback = callback;
    }

    public AlbumSelector(Fragment fragment, int maxCount, SelectorCallback callback) {
        this.fragment = fragment;
        this.maxCount = maxCount;
        this.callback = callback;
    }

    /**
     * 解析结果
     *
     * @param result Intent
     * @return SelectorCallback.Result
     */
    public static SelectorCallback.Result parseResult(Intent result) {
        return new SelectorCallback.Result(com.dics.imgselector.matisse.Matisse.obtainResult(result));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // resultCode is not checked, so only a null Intent keeps the callback from firing.
        if (requestCode == Selector.ALBUM_REQUEST_CODE && data != null) {
            if (callback != null) {
                SelectorCallback.Result result = parseResult(data);
                callback.onSelected(result);
            }
        }
    }

    @Override
    public void open(int maxSize) {
        if (maxSize <= 0) {
            // A count of zero or less means no more images may be added, so the user sees the
            // configured maxCount limit and nothing opens.
            ToastUtils.getInstance().show(String.format(Locale.getDefault(), "最多添加%1$d张图片", this.maxCount));
            return;
        }
        com.dics.imgselector.matisse.Matisse picker;
        // The Activity wins when both hosts are set; with neither, the call is logged and ignored.
        if (activity != null) {
            picker = com.dics.imgselector.matisse.Matisse.from(activity);
        } else if (fragment != null) {
            picker = com.dics.imgselector.matisse.Matisse.from(fragment);
        } else {
            LogUtils.d(TAG, "AlbumSelector init fail, need activity or fragment");
            return;
        }
        picker.choose(com.dics.imgselector.matisse.MimeType.ofImage())
                .countable(true)
                .maxSelectable(maxSize)
                .addFilter(new GifSizeFilter(320, 320, 5 * (int) Math.pow(1024, 2)))
                .restrictOrientation(1)
                .thumbnailScale(0.85f)
                .theme(R.style.Matisse_Dracula)
                .imageEngine(new ImageLoader())
                .forResult(0);
    }

    public void setCallback(SelectorCallback callback) {
        this.callback = callback;
    }
}
