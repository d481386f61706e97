/*
 * Static logging front end that sends every entry to logcat. Once a LogSaver has been set, which
 * AppConfig.init does, entries are also persisted and routed by tag to function or behavior
 * storage.
 */
package app.cache;

import android.util.Log;

import app.logging.LogSaver;

public class DebugLog {
  /**
   * 功能日志标志
   */
  public static final String TAG_FUNCTION = "FUN-";
  /**
   * 行为日志标志
   */
  public static final String TAG_BEHAVIOR = "BEH-";
  private static volatile DebugLog instance = null;
  /**
   * Static, so calling setWriter on the singleton changes what the static log method writes to.
   */
  private static LogSaver writer = null;

  private DebugLog() {

  }

  public static DebugLog getInstance() {
    if (instance == null) {
      synchronized (AppConfig.class) {
        if (instance == null) {
          instance = new DebugLog();
        }
      }
    }
    return instance;
  }

  /**
   * 日志记录接口
   */
  public static void log(String type, String str) {
    Log.e("LogWriter", "type=" + type + ", content=" + str);
    if (writer != null) {
      try {
        // An unknown tag is only reported to logcat. Exceptions from the writer, or from a null
        // type, are printed and not rethrown.
        if (type.equals(TAG_FUNCTION)) {
          writer.saveFunLog(str);
        } else if (type.equals(TAG_BEHAVIOR)) {
          writer.saveBehLog(str);
        } else {
          Log.e("test", "记录行为日志时，传入参数错误!");
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public DebugLog setWriter(LogSaver writer) {
    DebugLog.writer = writer;
    return this;
  }

}
