/*
 * Response whose data identifies a dynamic, user, task and book by String ids, plus an int
 * ifReaction.
 */
package app.api.response;

import app.base.net.BaseResponse;

public class ReactionResponse extends BaseResponse {
    public ReactionData data;

    public static class ReactionData{
        public String dynamicId;
        public String userId;
        public String taskId;
        public String bookInfoId;
        public int ifReaction;
    }
}
