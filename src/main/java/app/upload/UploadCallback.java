/*
 * Result hook for an upload run: success, or failure with a message.
 */
package app.upload;

public interface UploadCallback {
    public void onSuccess();

    public void onFailure(String msg);
}
