/*
 * Holds a user id together with a list of named class events.
 */
package app.model.request;

import app.data.bean.NamedItem;

import java.util.List;

public class ClassEventList{
    public List<NamedItem> classEvent;

    public String userId;

    public ClassEventList(){

    }
}
