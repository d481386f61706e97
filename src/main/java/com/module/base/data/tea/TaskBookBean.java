/*
 * Plain data holder for a book entry that Android can pass between components as a Parcelable.
 * CREATOR rebuilds an instance through the Parcel constructor, which reads the fields in exactly
 * the order writeToParcel writes them: six strings, then the two ints.
 */
package com.module.base.data.tea;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskBookBean implements Parcelable {

    public String author;
    public String bookInfoId;
    public String bookName;
    public String contentAbstract;
    public String coverUrl;
    public String ebookUrl;

    public int type;
    public int exist;

    /**
     * Leaves every string null and both ints 0, for callers that fill the public fields directly.
     */
    public TaskBookBean () {}

    /**
     * The Parcelable contract requires this static field; the framework uses it to rebuild single
     * instances and arrays from a Parcel.
     */
    public static final Creator<TaskBookBean> CREATOR = new Creator<TaskBookBean>() {
        @Override
        public TaskBookBean createFromParcel(Parcel in) {
            return new TaskBookBean(in);
        }

        @Override
        public TaskBookBean[] newArray(int size) {
            return new TaskBookBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Reads must keep the same order and types as writeToParcel. A new field has to go at the same
     * position in both, or every later value is read into the wrong field.
     */
    public TaskBookBean(Parcel in) {
        author = in.readString();
        bookInfoId = in.readString();
        bookName = in.readString();
        contentAbstract = in.readString();
        coverUrl = in.readString();
        ebookUrl = in.readString();
        type = in.readInt();
        exist = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(author);
        dest.writeString(bookInfoId);
        dest.writeString(bookName);
        dest.writeString(contentAbstract);
        dest.writeString(coverUrl);
        dest.writeString(ebookUrl);
        dest.writeInt(type);
        dest.writeInt(exist);
    }

    @Override
    public String toString() {
        return "TaskBookBean{" +
                "author='" + author + '\'' +
                ", bookInfoId='" + bookInfoId + '\'' +
                ", bookName='" + bookName + '\'' +
                ", contentAbstract='" + contentAbstract + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", ebookUrl='" + ebookUrl + '\'' +
                ", type=" + type +
                ", exist=" + exist +
                '}';
    }
}
