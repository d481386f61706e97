/*
 * Process-wide settings singleton holding the cache directory, cache name, size and count limits,
 * and the app Context. init must run before setCacheDir, because both resolve an empty path
 * through the stored Context. init also attaches the LogSaverImpl writer to DebugLog, so
 * DebugLog.log only persists entries after init has run. setHttpClient forwards its client to
 * HttpClient2's singleton, and several setters return the instance so calls can be chained.
 */
package app.cache;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import app.cache.http.HttpClient2;
import app.logging.impl.LogSaverImpl;

import okhttp3.OkHttpClient;

public class AppConfig {

  /**
   * Volatile so that the double-checked locking in getInstance hands other threads a fully built
   * instance.
   */
  private static volatile AppConfig instance;

  private String cacheName;

  /**
   * 缓存目录
   */
  private String cacheDir;

  private Context context;

  /**
   * 缓存容量大小
   */
  private long maxSize = 15 * 1024;

  /**
   * 缓存数据的个数
   */
  private int maxCount = 3;

  private AppConfig() {

  }

  public static AppConfig getInstance() {
    if (instance == null) {
      synchronized (AppConfig.class) {
        if (instance == null) {
          instance = new AppConfig();
        }
      }
    }
    return instance;
  }

  public int getMaxCount() {
    return maxCount;
  }

  /**
   * 返回字节换算的b
   */
  public long getMaxSize() {
    return maxSize;
  }

  public String getCacheDir() {
    return cacheDir;
  }

  public String getCacheName() {
    return cacheName;
  }

  public void init(Context context, String tempDir) {
    this.context = context;
    if (TextUtils.isEmpty(tempDir)) {
      // Mounted external storage gets the app's external cache directory; otherwise the internal
      // cache directory is used.
      if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        cacheDir = context.getExternalCacheDir().getAbsolutePath();
      } else {
        cacheDir = context.getCacheDir().getAbsolutePath();
      }
    } else {
      cacheDir = tempDir;
    }

    Log.e("test", cacheDir);
    DebugLog.getInstance().setWriter(LogSaverImpl.getInstance(context));
  }

  public AppConfig setHttpClient(OkHttpClient client) {
    HttpClient2.getInstance().setClient(client);
    return this;
  }

  /**
   * 设置允许缓存数据的缓存个数
   *
   * @param max
   */
  public void setMaxCount(int max) {
    this.maxCount = max;
  }

  /**
   * 用户类型（1 学生，2 老师，3 普通用户），日志上传时由 getMaxCount 读出
   */
  public void setUserType(int type) {
    this.maxCount = type;
  }

  public AppConfig setMaxSize(long maxSize) {
    this.maxSize = maxSize;
    return this;
  }

  /**
   * Takes kilobytes, so 20 becomes 20 * 1024 = 20480 bytes, the unit getMaxSize reports.
   */
  public AppConfig setMaxSizeKb(long maxSize) {
    this.maxSize = maxSize * 1024;
    return this;
  }

  public AppConfig setCacheDir(String tempDir) {
    // Reads the Context stored by init, so calling this with an empty path before init throws
    // NullPointerException.
    if (TextUtils.isEmpty(tempDir)) {
      if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        cacheDir = context.getExternalCacheDir().getAbsolutePath();
      } else {
        cacheDir = context.getCacheDir().getAbsolutePath();
      }
    } else {
      cacheDir = tempDir;
    }
    return this;
  }

  public AppConfig setCacheName(String cacheName) {
    this.cacheName = cacheName;
    return instance;
  }
}
