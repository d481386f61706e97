/*
 * Ranked user with accuracy, rank, completion status, avatar images, id and full name.
 */
package app.data.bean;

public class RankUser {
    public double accuracyRate;

    public int rank;

    //1 完成
    public int completeStatus;

    public String avatarUrl;

    public String avatarBoxUrl;

    public String userId;

    public String fullName;

    /**
     * True only when completeStatus is exactly 1.
     */
    public boolean isCompleted(){
        return completeStatus == 1;
    }
}
