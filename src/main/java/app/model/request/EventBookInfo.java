/*
 * Names an event and a book type; getters and setters expose both.
 */
package app.model.request;

public class EventBookInfo {
    private String eventId;
    private int bookType;

    /**
     * Leaves eventId null and bookType 0.
     */
    public EventBookInfo() {
    }

    public int getBookType() {
        return bookType;
    }

    public String getEventId() {
        return eventId;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    /**
     * Leaves bookType at 0, the int default, when only the event id is given.
     */
    public EventBookInfo(String eventId) {
        this.eventId = eventId;
    }

    public EventBookInfo(String eventId, int bookType) {
        this.eventId = eventId;
        this.bookType = bookType;
    }
}
