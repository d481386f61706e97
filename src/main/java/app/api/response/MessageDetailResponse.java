/*
 * Carries one message's detail: id, title, content, sender id, description, action string and the
 * receiver id list.
 */
package app.api.response;

import app.base.net.BaseResponse;

import java.util.List;

public class MessageDetailResponse extends BaseResponse {

  public MessageDetailData data;

  public static class MessageDetailData {
    public String id;
    public String title;
    public String content;
    public String sendId;
    public String desc;
    public String action;
    public List<String> receiverIds;
  }

}
