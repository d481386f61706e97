/*
 * Returns one page of messages with paging info; each MessageItem holds content, creation time,
 * status, type, redirect and target fields, and can go through Java serialization.
 */
package app.api.response;

import app.base.net.BaseResponse;
import app.data.bean.PageInfo;

import java.io.Serializable;
import java.util.List;

public class MessageListResponse extends BaseResponse {

  public MessageListData data;

  public static class MessageListData {
    public List<MessageItem> list;
    public PageInfo paging;
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape and adding or
     * removing a field changes it, breaking reads of earlier serialized items.
     */
    public static class MessageItem implements Serializable {
        public String content;
        public long createDate;
        public String id;
        public String groupId;
        public int messageStatus;
        public int messageType;
        public int redirectType;
        public String redirectUrl;
        public String targetAction;
        public String targetId;
        public String title;

        @Override
        public String toString() {
          return "MessageItemBean{" +
              "content='" + content + '\'' +
              ", createDate=" + createDate +
              ", id='" + id + '\'' +
              ", groupId='" + groupId + '\'' +
              ", messageStatus=" + messageStatus +
              ", messageType=" + messageType +
              ", redirectType=" + redirectType +
              ", redirectUrl='" + redirectUrl + '\'' +
              ", targetAction='" + targetAction + '\'' +
              ", targetId='" + targetId + '\'' +
              ", title='" + title + '\'' +
              '}';
        }
      }
  }

}
