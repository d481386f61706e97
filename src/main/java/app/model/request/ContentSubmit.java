/*
 * Holds submitted content with its attachment ids and a type string, all private and reached
 * through getters and setters.
 */
package app.model.request;

public class ContentSubmit{
    private String attachIds;

    private String content;

    private String type;

    public String getAttachIds() {
        return attachIds;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public void setAttachIds(String attachIds) {
        this.attachIds = attachIds;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Leaves attachIds, content and type null, for filling through the setters.
     */
    public ContentSubmit(){

    }

    /**
     * Stores the three arguments as given, in the same order as the field declarations, with no
     * checks.
     */
    public ContentSubmit(String attachIds, String content, String type){
        this.attachIds = attachIds;
        this.content = content;
        this.type = type;
    }
}
