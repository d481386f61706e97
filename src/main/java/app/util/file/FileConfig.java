package app.util.file;

import android.os.Environment;

/**
 * The app's folder on shared storage; StoragePaths puts its folders under it.
 */
public class FileConfig {
    public static final String ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/reader/";
}
