/*
 * Three result status ints: success 200, pending 201, failed 202.
 */
package app.book;

public interface StatusCodes {
    int STATUS_SUCCESS = 200;
    int STATUS_PENDING = 201;
    int STATUS_FAILED = 202;
}
