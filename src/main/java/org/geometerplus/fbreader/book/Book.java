/*
 * The concrete book. Two books are equal only when both the id and the path match.
 */
package org.geometerplus.fbreader.book;

public class Book extends AbstractBook {
    public Book(long id, String path, String title) {
        super(id, path, title);
    }

    @Override
    public boolean equals(Object o) {
        // String.valueOf lets two null paths compare equal without throwing.
        return o instanceof Book && ((Book) o).getId() == getId() && String.valueOf(getPath()).equals(String.valueOf(((Book) o).getPath()));
    }

    @Override
    public int hashCode() {
        // The hash uses only the id, narrowed to int. This is consistent with equals because equal
        // books share an id.
        return (int) getId();
    }
}
