/*
 * Maps a server reply whose data carries the id of a saved record.
 */
package app.challenge.data;

public class RecordResponse {
    public int code;
    public String message;
    public RecordData data;

    public static class RecordData {
        public String recordId;
    }
}
