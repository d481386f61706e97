/*
 * Serializable list item with an id and a name, a first string and two display flags; the three
 * strings start as empty strings rather than null.
 */
package d.n.a.e.widget;

import java.io.Serializable;

/**
 * 警校结构树定义
 */
public class CharIndexItem implements Serializable{

    public String id = "";
    public String name = "";

    public String first = "";
    public boolean charShow = true;
    public boolean selected = false;

    public CharIndexItem() {

    }

    public CharIndexItem(String id, String name) {
        this.id = id;
        this.name = name;
    }


}
