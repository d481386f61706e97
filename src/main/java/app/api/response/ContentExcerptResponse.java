/*
 * Carries two content strings and an abstract as the response data payload.
 */
package app.api.response;

import app.base.net.BaseResponse;

public class ContentExcerptResponse extends BaseResponse {

 public ContentExcerptData data;

 public static class ContentExcerptData {
  public String content1;
  public String content2;
  public String contentAbstract;
 }
}
