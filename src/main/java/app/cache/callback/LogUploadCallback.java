/*
 * Gives empty bodies for all four ResultCallback methods, so subclasses override only the events
 * they need.
 */
package app.cache.callback;

public abstract class LogUploadCallback implements ResultCallback {
  @Override
  public void onStart() {

  }

  @Override
  public void onError(String error) {

  }

  @Override
  public void onProgress(long curr, long total, float percent) {

  }

  @Override
  public void onFinish(String tag) {

  }

}
