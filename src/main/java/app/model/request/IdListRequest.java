/*
 * Wraps one ids string; no no-argument constructor is declared.
 */
package app.model.request;

public class IdListRequest{
    public String ids;

    public IdListRequest(String ids){
        this.ids = ids;
    }
}
