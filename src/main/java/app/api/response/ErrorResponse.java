/*
 * Standalone error body with timestamp, status, error, message and path, all kept as strings.
 */
package app.api.response;

public class ErrorResponse {

 public String timestamp;
 public String status;
 public String error;
 public String message;
 public String path;

}
