/*
 * Serializable school entry; id and both names start as empty strings, and selected starts false.
 */
package app.data.bean;

import java.io.Serializable;

public class SchoolInfo implements Serializable {

    public boolean selected = false;

    public String id = "";
    public String name = "";
    public String simpleName = "";

    /**
     * False until set.
     */
    public boolean existUser;

}
