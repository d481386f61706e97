/*
 * Public-field record of one answer to a checkpoint question, keyed by the book, task, checkpoint
 * and question ids.
 */
package app.data.bean;

public class CheckpointAnswerBean {
    public String bookId;
    public String companyReadTaskId;
    public String checkpointsId;
    public String questionId;
    public String userAnswer;
    public int orderNo;
    public int isFinalCheckpoint;
    public String userId;
}
