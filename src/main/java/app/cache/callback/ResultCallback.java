/*
 * Callback for a task's lifecycle: start, error message, progress counts with percent, and a
 * finish tag.
 */
package app.cache.callback;

public interface ResultCallback extends BaseCallback {
  void onStart();

  void onError(String error);

  void onProgress(long curr, long total, float percent);

  void onFinish(String tag);
}
