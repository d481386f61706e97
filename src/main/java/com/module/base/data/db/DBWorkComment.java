/*
 * Stores one comment on a work as a LitePal row: the work id, a star count kept as a String, and
 * the comment text, all public and also exposed through accessors.
 */
package com.module.base.data.db;

import org.litepal.crud.LitePalSupport;

public class DBWorkComment extends LitePalSupport {

    public String work_id;
    public String star_num;
    public String comment;

    /**
     * The only constructor; it requires all three values.
     */
    public DBWorkComment(String work_id, String star_num, String comment){
        this.work_id = work_id;
        this.star_num = star_num;
        this.comment = comment;
    }

    public String getComment() {
        return this.comment;
    }

    public String getStar_num() {
        return this.star_num;
    }

    public String getWork_id() {
        return this.work_id;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setStar_num(String star_num) {
        this.star_num = star_num;
    }

    public void setWork_id(String work_id) {
        this.work_id = work_id;
    }
}
