/*
 * Holds an int usn and a long lastSyncBefore, both defaulting to zero.
 */
package app.data.bean;

public class SyncStateBean {

    public int usn;
    public long lastSyncBefore;

}
