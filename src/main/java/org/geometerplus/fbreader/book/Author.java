/*
 * An author identified only by display name. Equality and hashing both use that name, and a null
 * name equals only another null name.
 */
package org.geometerplus.fbreader.book;

import java.io.Serializable;

public final class Author implements Serializable {
    public final String DisplayName;

    public Author(String displayName) {
        DisplayName = displayName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Author && (DisplayName == null ? ((Author) o).DisplayName == null : DisplayName.equals(((Author) o).DisplayName));
    }

    @Override
    public int hashCode() {
        // String.valueOf keeps a null name from throwing and still agrees with equals.
        return String.valueOf(DisplayName).hashCode();
    }
}
