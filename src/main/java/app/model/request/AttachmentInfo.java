/*
 * Pairs an attachment id with its name; the no-argument constructor leaves both null.
 */
package app.model.request;

public class AttachmentInfo{
    public String id;

    public String attachName;

    public AttachmentInfo(){

    }

    public AttachmentInfo(String id, String attachName){
        this.id = id;
        this.attachName = attachName;
    }
}
