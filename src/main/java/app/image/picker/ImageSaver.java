/*
 * Writes bitmaps out as encoded bytes or as JPEG files. saveImage and saveToGallery both write to
 * an "ixdalio" folder under external storage, then register the file with MediaStore and broadcast
 * a media scan. saveImage reports only true or false and overwrites an existing file.
 * saveToGallery reports through a SaveCallback and never overwrites. Callers choose the file name
 * suffix through path.
 */
package app.image.picker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaver {

    /**
     * Bitmap转png格式byte[]
     *
     * @param bitmap   原图
     * @param recycled 是否回收原图
     * @return png byte[]
     */
    public static byte[] toPngBytes(Bitmap bitmap, boolean recycled) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Compression must come before the optional recycle, because a recycled bitmap can no
        // longer be compressed; the bytes are already in the stream by then.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        if (recycled) {
            bitmap.recycle();
        }
        byte[] byteArray = stream.toByteArray();
        try {
            // A failure on close is only printed, so the bytes already collected are still
            // returned.
            stream.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return byteArray;
    }

    public static boolean saveImage(Context context, Bitmap bitmap, String path) {
        File appDir = new File(Environment.getExternalStorageDirectory(), "ixdalio");
        if (!appDir.exists()) {
            // The result of mkdir() is not checked here; if the folder is missing, the
            // FileOutputStream below throws and the method returns false.
            appDir.mkdir();
        }
        // With path "42", the file is "ixdalio-42.jpg", the same name buildFileName() would give.
        String fileName = "ixdalio-" + (path != null ? path : "") + ".jpg";
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
            //发送图库更新广播
            Uri uri = Uri.parse("file://" + appDir.getAbsolutePath());
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // If the FileOutputStream constructor threw, fos is still null; the resulting
                // exception is caught here and only printed.
                fos.close();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return false;
    }

    public static void saveToGallery(Context context, Bitmap bitmap, String path, SaveCallback callback) {
        File appDir = new File(Environment.getExternalStorageDirectory(), "ixdalio");
        if (!appDir.exists()) {
            if (!appDir.mkdir()) {
                callback.onError("创建sxreader文件夹失败");
                return;
            }
        }
        String fileName = buildFileName(path);
        File file = new File(appDir, fileName);
        // An existing file with the same name stops the save with STATUS_EXISTS, so repeated saves
        // for one path never overwrite.
        if (file.exists()) {
            callback.onResult(SaveCallback.STATUS_EXISTS);
            return;
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            String insertImage = MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(),
                    fileName, null);
            Log.e("test", "saveSession-" + insertImage);
            //发送图库更新广播
            Uri uri = Uri.parse("file://" + appDir.getAbsolutePath());
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            // STATUS_SAVED is sent only after the write, the MediaStore insert and the broadcast
            // all finish without an IOException; an IOException goes to onError with its message
            // instead.
            callback.onResult(SaveCallback.STATUS_SAVED);
        } catch (IOException e) {
            e.printStackTrace();
            callback.onError(e.getMessage());
        } finally {
            try {
                fos.close();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    private static String buildFileName(String path) {
        return "ixdalio-" + (path != null ? path : "") + ".jpg";
    }

    public interface SaveCallback {
        public static int STATUS_EXISTS = 0;
        public static int STATUS_SAVED = 1;

        void onResult(int code);

        void onError(String msg);
    }
}
