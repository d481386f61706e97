package app.data.bean;

/**
 * One elegant gift the user bought from the star-coin mall: picture, name, price in star coins
 * and the purchase time in milliseconds.
 */
public class GiftItem {
    private String url;
    private String name;
    private int price;
    private long buyDate;

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public long getBuyDate() {
        return buyDate;
    }
}
