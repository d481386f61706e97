/*
 * Wraps one auction id; the no-arg constructor leaves it null.
 */
package app.model.request;

public class AuctionRequest {
    public String auctionId;

    public AuctionRequest() {
    }

    public AuctionRequest(String auctionId) {
        this.auctionId = auctionId;
    }
}
