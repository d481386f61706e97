/*
 * Pairs an integer status code with a message; both are set at construction and can be changed
 * through the setters.
 */
package app.pay.model;

public class StatusResult {

    private int code;

    private String message;

    public StatusResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
