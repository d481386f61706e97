/*
 * Declares callbacks for a download's start and its success with a URL.
 */
package app.book2;

public interface DownloadStartListener {

    void onStart();

    void onSuccess(String url);

}
