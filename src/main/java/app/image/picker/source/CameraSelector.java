/*
 * Captures one photo with the system camera and reports it to a SelectorCallback. open() creates a
 * timestamped JPEG file in the external cache dir, stores its path and Uri in fields, and starts
 * the camera with that Uri as the output target. onActivityResult() reads those fields back, so
 * the same instance that called open() must receive the result. buildResult() yields a Result only
 * if the file now exists.
 */
package app.image.picker.source;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.base.core.util.ToastUtils;

public class CameraSelector implements Selector {
    private static final String TAG = "CameraSelector";
    private SelectorCallback callback;
    private Activity activity;
    private Fragment fragment;
    private int maxCount;
    private String photoPath;
    /**
     * The Uri handed to the camera; together with photoPath it is replaced on each open().
     */
    private Uri photoUri;

    public CameraSelector(Activity activity, SelectorCallback callback) {
        this.activity = activity;
        this.maxCount = DEFAULT_MAX_COUNT;
        this.callback = callback;
    }

    public CameraSelector(Fragment fragment, SelectorCallback callback) {
        this.fragment = fragment;
        this.maxCount = DEFAULT_MAX_COUNT;
        this.callback = callback;
    }

    public CameraSelector(Activity activity, int maxCount, SelectorCallback callback) {
        this.activity = activity;
        this.maxCount = maxCount;
        this.callback = callback;
    }

    public CameraSelector(Fragment fragment, int maxCount, SelectorCallback callback) {
        this.fragment = fragment;
        this.maxCount = maxCount;
        this.callback = callback;
    }

    /**
     * Side effect: overwrites photoPath, so the file name and the later result stay in step. A
     * call at 1700000000000 ms gives "1700000000000.jpg".
     */
    private File createImageFile(Context context) {
        File file = new File(context.getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
        this.photoPath = file.getPath();
        return file;
    }

    /**
     * 解析结果
     *
     * @param photoPath String
     * @param photoUri  Uri
     * @return SelectorCallback.Result
     */
    public static SelectorCallback.Result buildResult(String photoPath, Uri photoUri) {
        // Returns null when no capture was started or the file is absent, for example after the
        // camera was cancelled before writing; callers then receive a null Result.
        if (photoPath == null) {
            return null;
        }
        File file = new File(photoPath);
        if (file.exists()) {
            List<Uri> uriList = new ArrayList<>();
            uriList.add(photoUri);
            return new SelectorCallback.Result(uriList, photoPath);
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // resultCode and data are ignored: the outcome is judged only by whether the output file
        // exists.
        if (requestCode == Selector.CAMERA_REQUEST_CODE) {
            if (callback != null) {
                SelectorCallback.Result result = buildResult(photoPath, photoUri);
                callback.onSelected(result);
            }
        }
    }

    @Override
    public void open(int maxSize) {
        Context context = activity;
        // A Fragment host supplies its context; with neither host, open() returns silently.
        if (context == null) {
            if (fragment == null) {
                return;
            }
            context = fragment.getContext();
        }
        // maxSize is only checked to be positive; one capture always yields at most one image.
        if (maxSize <= 0) {
            ToastUtils.getInstance().show(String.format(Locale.getDefault(), "最多添加%1$d张图片", maxCount));
            return;
        }
        Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From API 24 the camera gets a FileProvider content Uri and read permission, since the
        // older branch passes a plain file Uri instead.
        if (Build.VERSION.SDK_INT >= 24) {
            // The authority string must match a FileProvider declared in the app manifest, or
            // getUriForFile throws.
            photoUri = FileProvider.getUriForFile(context, "com.calnelin.reader.fileprovider", createImageFile(context));
            takeIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        } else {
            photoUri = Uri.fromFile(createImageFile(context));
            takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        }
        if (activity != null) {
            activity.startActivityForResult(takeIntent, Selector.CAMERA_REQUEST_CODE);
        } else if (fragment != null) {
            fragment.startActivityForResult(takeIntent, Selector.CAMERA_REQUEST_CODE);
        }
    }

    public void setCallback(SelectorCallback callback) {
        this.callback = callback;
    }
}
