/*
 * Declares callbacks for a book download's start, error message, finish and cancellation.
 */
package app.book2;

public interface BookDownloadCallback {

    void onStart();

    void onError(String error);

    void onFinish();

    void onCancel();

}
