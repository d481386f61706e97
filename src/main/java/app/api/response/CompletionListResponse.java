/*
 * Reports member completion: a total count, a completed count and the per-member list, which
 * starts empty on construction.
 */
package app.api.response;

import app.base.net.BaseResponse;
import reading.task.model.MemberCompletion;

import java.util.ArrayList;
import java.util.List;

public class CompletionListResponse extends BaseResponse {

  public CompletionData data;

  public static class CompletionData {
    public int totalNum;
    public int completeNum;
    public List<MemberCompletion> list = new ArrayList<>();
  }

}
