/*
 * Holds the read-log upload configuration parsed from JSON; only a status code of exactly 200
 * counts as success.
 */
package app.readlog;

import java.util.ArrayList;
import java.util.List;

public class ReadLogConfig {
    public String message;
    public int statusCode;

    public List<ReadLevel> levels = new ArrayList<>();
    public boolean isSuccess() {
        if (200 == statusCode) {
            return true;
        }
        return false;
    }
}
