/*
 * Unread message counts by category, with its own code and message fields instead of extending
 * BaseResponse.
 */
package app.api.response;

public class MessageCountResponse {

  public int code;
  public String message;
  public MessageCountData data;

    public static class MessageCountData{
      public int interactionMsgNum;
      public int systemMsgNum;
      public int taskMsgNum;
      public int totalMsgNum;
      public int unOpenTaskNum;

      @Override
      public String toString() {
        return "MessageCountEntity{" +
            "interactionMsgNum=" + interactionMsgNum +
            ", systemMsgNum=" + systemMsgNum +
            ", taskMsgNum=" + taskMsgNum +
            ", totalMsgNum=" + totalMsgNum +
            ", unOpenTaskNum=" + unOpenTaskNum +
            '}';
      }
    }
}
