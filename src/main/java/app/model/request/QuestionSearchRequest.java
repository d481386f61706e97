/*
 * Has the same filter fields as QuestionQueryParams, but is not Serializable and gives
 * findQuestionType no default.
 */
package app.model.request;

public class QuestionSearchRequest{
    public String auctionId;

    public String evaluationId;

    public String findQuestionType;

    public String gradeName;

    public String questionGroupId;

    public String stage;

    public String title;

    public String userId;

    public QuestionSearchRequest(){

    }
}
