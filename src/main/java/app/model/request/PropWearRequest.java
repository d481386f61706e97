/*
 * Describes a prop and whether a user wears it, with the prop id, type id, type description, url
 * id, user id and wear flag. Getters and setters expose each field so a caller can fill it in
 * steps.
 */
package app.model.request;

public class PropWearRequest {
    private String propId;
    private String typeDescription;
    private String typeId;
    private String urlId;
    private String userId;
    /**
     * Read through isWear rather than a get method.
     */
    private boolean wear;

    /**
     * Leaves every string null and wear false.
     */
    public PropWearRequest() {

    }

    public String getPropId() {
        return propId;
    }

    public String getTypeDescription() {
        return typeDescription;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getUrlId() {
        return urlId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isWear() {
        return wear;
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

    public void setUrlId(String urlId) {
        this.urlId = urlId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWear(boolean wear) {
        this.wear = wear;
    }

    /**
     * Takes all six values at once and stores them as given, with no checks.
     */
    public PropWearRequest(String propId, String typeDescription, String typeId, String urlId, String userId, boolean wear) {
        this.propId = propId;
        this.typeDescription = typeDescription;
        this.typeId = typeId;
        this.urlId = urlId;
        this.userId = userId;
        this.wear = wear;
    }
}
