/*
 * Holds an id and an integer stopStatus that defaults to 0.
 */
package app.model.request;

public class StopInfo{
    public String id;

    public int stopStatus;

    public StopInfo(){

    }
}
