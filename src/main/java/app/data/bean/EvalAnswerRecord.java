/*
 * Holds an answer record's status and its three related identifiers.
 */
package app.data.bean;

public class EvalAnswerRecord {

    public int status;

    public String auctionId;

    public String evalUserId;

    public String userAnswerId;

}
