/*
 * Wraps one private url that has no getter or setter in this class.
 */
package app.model.request;

public class UrlRequest{
    private String url;

    public UrlRequest(String url){
        this.url = url;
    }
}
