/*
 * Holds one comment with its author, statistics and reward numbers, declaring its own code and
 * message fields instead of extending BaseResponse.
 */
package app.api.response;

import java.util.List;

public class CommentResponse {

  public int code;
  public String message;
  public CommentData data;

  public static class CommentData {
    public String content;
    public String beCommentedId;
    /**
     * The element type is a wildcard, so each attachment's type has to be checked before use.
     */
    public List<?> attachments;
    public CommentUser user;
    public CommentStatistics statisticalEvent;
    public String id;
    public String createUserId;
    public String createTime;
    public int xp;
    public int score;
    public int scion;

    public static class CommentStatistics {
      public int commentNum;
      public int emojiNum;
      public int emojiComplete;
    }

    public static class CommentUser {
      public String id;
      public String role;
      public List<String> userAuthority;
      public String name;
      public String schoolName;
      public String gradeName;
      public int userActivityType;
      public String url;
      public String avatarBoxUrl;
    }
  }
}
