/*
 * Serializable id and name pair with an extra first field; both constructors set first to an empty
 * string.
 */
package app.data.bean;

import java.io.Serializable;

public class IdName implements Serializable {
    public String id;
    public String name;

    public String first;

    public IdName() {
        id = "";
        name = "";
        first = "";
    }

    /**
     * id and name are stored as given, so unlike the no-argument constructor they can be null.
     */
    public IdName(String id, String name) {
        this.id = id;
        this.name = name;
        this.first = "";
    }


}
