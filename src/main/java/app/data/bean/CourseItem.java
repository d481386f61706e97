/*
 * Holds one course's id, name, abstract text and cover image address.
 */
package app.data.bean;

public class CourseItem {

    public String courseAbstract;

    public String id;

    public String coverUrl;

    public String name;

}
