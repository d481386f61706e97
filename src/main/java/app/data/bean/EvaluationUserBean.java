/*
 * Public-field record of one user's evaluation entry; role and isExam are plain ints.
 */
package app.data.bean;

public class EvaluationUserBean {
    public int rankNum;
    public String fullName;
    public String avatarUrl;
    public String userId;
    public String rank;
    public String evalUserId;
    public int role;
    public int isExam;
}
