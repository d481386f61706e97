/*
 * Lazily created singleton that reads a text file from the app's assets into one string. Lines are
 * joined without their line breaks, and on an IOException the trace is printed and whatever was
 * read so far is returned, possibly an empty string.
 */
package app.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 读asset目录下的文本文件
 *
 */

public class AssetTextReader {
    private volatile static AssetTextReader instance;

    private AssetTextReader() {
    }

    /**
     * Double-checked locking on the volatile field, so threads racing on the first call still
     * share one instance.
     */
    public static AssetTextReader getInstance() {
        if (instance == null) {
            synchronized (AssetTextReader.class) {
                if (instance == null) {
                    instance = new AssetTextReader();
                }
            }
        }
        return instance;
    }

    public String readAsset(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        AssetManager am = context.getAssets();
        // The reader decodes with the platform default charset, and try-with-resources closes it
        // and the asset stream even when reading fails.
        try (BufferedReader br = new BufferedReader(new InputStreamReader(am.open(fileName)))) {
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
