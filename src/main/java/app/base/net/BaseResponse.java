package app.base.net;

/**
 * The envelope every reply of the backend shares: a status code (200 is success) and a message
 * for the user. Subclasses add their own data field.
 */
public class BaseResponse {
    public int code;
    public String message;
}
