/*
 * Serializable chapter holding a title, an order number and its attached rewards, which start as
 * an empty list.
 */
package app.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChapterGroup implements Serializable {

    public String title;

    public int orderNo;

    public List<AttachReward> list = new ArrayList<>();
}
