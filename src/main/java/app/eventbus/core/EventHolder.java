package app.eventbus.core;

/**
 * An event on the app's bus: a code from EventCodes (or a WeChat pay result code) and an
 * optional payload.
 */
public class EventHolder {
    public int code;
    public Object payload;

    public EventHolder(int code) {
        this.code = code;
    }

    public EventHolder(int code, Object payload) {
        this.code = code;
        this.payload = payload;
    }
}
