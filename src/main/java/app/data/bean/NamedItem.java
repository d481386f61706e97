/*
 * Id and name pair whose equality covers both fields.
 */
package app.data.bean;

import java.util.Objects;

public class NamedItem {

    public String id;

    public String name;

    /**
     * Requires exactly the same class, so a subclass instance never equals a plain NamedItem. Null
     * id or name compares equal only to null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NamedItem namedItem = (NamedItem) o;
        return Objects.equals(id, namedItem.id) &&
                Objects.equals(name, namedItem.name);
    }

    /**
     * Hashes the same two fields that equals compares, so equal items hash alike in sets and maps.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, name);
    }
}
