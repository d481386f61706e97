/*
 * Serializable record of a book in a read task, with public fields only and no behavior; the two
 * resource counts default to 0.
 */
package app.data.bean;

import java.io.Serializable;

public class BookBean implements Serializable {

    public String companyReadTaskId;
    public String bookId;
    public String bookName;
    public String coverUrl;
    public String className;
    public String author;
    public String createFullName;
    public int nowResource;
    public int sumResource;
}
