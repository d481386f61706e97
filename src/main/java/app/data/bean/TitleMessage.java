/*
 * Serializable title and message pair.
 */
package app.data.bean;

import java.io.Serializable;

public class TitleMessage implements Serializable {
    public String title;
    public String message;
}
