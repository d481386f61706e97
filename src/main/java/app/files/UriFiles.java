package app.files;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A local file for a picked Uri: the file itself for a file:// Uri, otherwise a copy of the
 * content in the app's cache directory.
 */
public class UriFiles {

    public static File getFile(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        // Picking two Uris with the same display name overwrites the earlier cached copy.
        File file = new File(context.getCacheDir(), displayName(context, uri));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in != null) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } else {
                // A null stream is treated like a read failure, so the empty file is deleted and
                // null returned.
                throw new IOException("No content stream for " + uri);
            }
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return null;
        }
        return file;
    }

    private static String displayName(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                // Slashes are replaced so a name cannot point into a subdirectory; "a/b.pdf"
                // becomes "a_b.pdf".
                return cursor.getString(0).replace('/', '_');
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        String last = uri.getLastPathSegment();
        // Used when the query fails or gives no name. The timestamp name is the last resort.
        return last != null ? last.replace('/', '_') : "picked_" + System.currentTimeMillis();
    }
}
