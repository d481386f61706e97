/*
 * Holds a task release as a LitePal row: the chosen book's details and the task's title, content,
 * class ids, time window and questions. All of them are public fields with no accessors.
 */
package com.module.base.data.db;

import org.litepal.crud.LitePalSupport;

public class DBTaskRelease extends LitePalSupport{

    public String book_id = "";
    public String book_cover;
    public String book_name;
    public String author ;
    public String book_content;
    public int book_type;
    public String book_url;

    public String task_title;
    public String task_content;
    public String class_ids;
    public long start_time;
    /**
     * end_time starts at -1 while start_time starts at 0, so a value of -1 shows that end_time was
     * never set.
     */
    public long end_time = -1;
    public String task_qus;
    public String user_id;
    public int task_type;
    public boolean existQu;

    //0:false  1:true
    public int haveCondition = 1;

    /**
     * book_content, book_url and haveCondition are not printed, and the int book_type is shown in
     * quotes like a string.
     */
    public String toString() {
        return "DBTaskRelease{book_id='" + this.book_id + '\'' + ", book_cover='" + this.book_cover + '\''
                + ", book_name='" + this.book_name + '\'' + ", author='" + this.author + '\'' + ", book_type='" + this.book_type + '\''
                + ", task_title='" + this.task_title + '\'' + ", task_content='" + this.task_content + '\''
                + ", class_ids='" + this.class_ids + '\'' + ", start_time=" + this.start_time + ", end_time="
                + this.end_time + ", task_qus='" + this.task_qus + '\'' + ", user_id='" + this.user_id + '\''
                + ", task_type=" + this.task_type + ", existQu=" + this.existQu + '}';
    }
}
