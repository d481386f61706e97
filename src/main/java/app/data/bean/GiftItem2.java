/*
 * Serializable gift entry with count, codes, image address, type, category, name, tag and price.
 */
package app.data.bean;

import java.io.Serializable;

//礼物
public class GiftItem2 implements Serializable {

    public int count;
    public String rewardCode;
    public String giftId;
    public String url;
    public int type;
    public int category;
    public String name;
    public String giftTag;
    public int price;

    /**
     * Availability flag; it starts false until set.
     */
    public boolean enable;

}
