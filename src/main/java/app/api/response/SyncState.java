/*
 * Plain holder of an int usn and a String lastSyncBefore.
 */
package app.api.response;

public class SyncState {
    public int usn;    //集合最大usn
    public String lastSyncBefore;
}
