/*
 * Serializable holder for the province, city, town and school picked in a region selection, each
 * held as a CharIndexItem.
 */
package d.n.a.e.model;

import d.n.a.e.widget.CharIndexItem;

import java.io.Serializable;

/**
 * 警校区域选择结果容器
 */
public class SchoolRegion implements Serializable{
    public CharIndexItem province;
    public CharIndexItem city;
    public CharIndexItem town;
    public CharIndexItem school;
}
