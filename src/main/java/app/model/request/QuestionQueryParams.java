/*
 * Serializable question query filters; findQuestionType defaults to "down" and every other field
 * starts null.
 */
package app.model.request;

import java.io.Serializable;

public class QuestionQueryParams implements Serializable{

    public String findQuestionType = "down";

    public String evaluationId;

    public String gradeName;

    public String questionGroupId;

    public String stage;

    public String title;

    public String userId;

    public String auctionId;

}
