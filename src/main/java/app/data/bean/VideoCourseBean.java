/*
 * Public-field video course record with a teacher, a publish time, and video and cover urls.
 */
package app.data.bean;

public class VideoCourseBean {

    public String id;
    public String name;
    public String teacher;
    public long publishTime;
    public String videoUrl;
    public String courseAbstract;
    public String coverUrl;
}
