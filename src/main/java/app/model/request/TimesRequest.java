/*
 * Pairs a long times value with a user id, both set by the constructor.
 */
package app.model.request;

public class TimesRequest {
    public long times;
    public String userId;

    public TimesRequest(long times, String userId) {
        this.times = times;
        this.userId = userId;
    }
}
