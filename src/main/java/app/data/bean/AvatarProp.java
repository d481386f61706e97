/*
 * Describes one purchasable avatar prop, with its purchase time, name, price, ids, image address
 * and whether it is worn. Everything is plain getters and setters except getType, which turns the
 * free-text type description into a numeric code.
 */
package app.data.bean;

public class AvatarProp {

    private long buyDate;
    private String name;
    private int price;
    private String propId;
    // 头像，头像框
    private String typeDescription;
    private String typeId;
    private String url;
    private String urlId;
    /**
     * Whether the user currently wears this prop; false until set.
     */
    private boolean wear;

    public long getBuyDate() {
        return buyDate;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public String getPropId() {
        return propId;
    }

    /**
     * Derives the type from typeDescription: "头像" gives 1 and "头像框" gives 2. Any other text,
     * including null, gives 0. The literal is compared against the field, so a null description
     * does not throw. For example, "头像框" returns 2.
     */
    public int getType() {
        if("头像".equals(typeDescription)){
            return 1;
        }else if("头像框".equals(typeDescription)){
            return 2;
        }else {
            return 0;
        }
    }

    public String getTypeDescription() {
        return typeDescription;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlId() {
        return urlId;
    }

    public boolean isWear() {
        return wear;
    }

    public void setBuyDate(long buyDate) {
        this.buyDate = buyDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setPropId(String propId) {
        this.propId = propId;
    }

    public void setTypeDescription(String typeDescription) {
        this.typeDescription = typeDescription;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlId(String urlId) {
        this.urlId = urlId;
    }

    public void setWear(boolean wear) {
        this.wear = wear;
    }
}
