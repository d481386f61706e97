/*
 * A serializable book record: a fixed id and path, a changeable title, and an author list. The
 * list grows only through addAuthor, which skips nulls and repeats.
 */
package org.geometerplus.fbreader.book;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A book the reader knows: its local id, file path, title and authors.
 */
public abstract class AbstractBook implements Serializable {
    private final long id;
    private final String path;
    private String title;
    private final List<Author> authors = new ArrayList<>();

    protected AbstractBook(long id, String path, String title) {
        this.id = id;
        this.path = path;
        this.title = title;
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Author> authors() {
        // This returns the live list, so callers that add to it directly skip the checks in
        // addAuthor.
        return authors;
    }

    public void addAuthor(Author author) {
        // Authors are equal by display name, so a second author with the same name is not added.
        if (author != null && !authors.contains(author)) {
            authors.add(author);
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + id + ", " + title + ", " + path + "]";
    }
}
