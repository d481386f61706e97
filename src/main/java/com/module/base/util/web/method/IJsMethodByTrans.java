/*
 * Declares the page bridge calls that open other screens, go back or close the page. JsMethod
 * implements each one by forwarding it unchanged to the JsMethodByTrans it builds, so the
 * behaviour of every call lives there.
 */
package com.module.base.util.web.method;

/**
 * Bridge calls with which a web page opens other screens or closes its own.
 */
public interface IJsMethodByTrans {
    void back();

    void finish();

    void loadInActivity(String path);

    void loadInActivityNew(String path);

    void onPageEnd(String viewName);

    void onPageStart(String viewName);

    void search(int type, String path);

    void skip();

    void toAudioBookInfo(String audioBookId);

    void toBookDetialInfo(String bookId);

    void toOrderListActivity();

    void transAnswerDetailActivity(String bookInfoId, String searchType, String studentId);

    void transToAttendActivity();

    void transToCommunityTopicActivity(String communityId, boolean isShowIcon);

    /**
     * Same call as the two-argument overload with a communityLevel added. JsMethod forwards each
     * overload to its own counterpart.
     */
    void transToCommunityTopicActivity(String communityId, boolean isShowIcon, int communityLevel);

    void transToEvalClassReport(String json);

    void transToFeedBackActitity();

    void transToMessageCenterActivity();

    void transToMineExpActivity();

    void transToOwnBBBox(int position);

    void transToProfileActivity();

    void transToReadThoughtsActivity(String id, String imageUrl, String userImage, String userName, String taskTitle, String content, boolean showDelete, boolean useWebView);

    void transToSCoinInfoActivity();

    void transToTaskCommentActivity(String comment, String grade, String id, boolean isEdit);

    void transToTopicTalkActivity(String commentsUserId);

    /**
     * Like the one-argument form plus a communityLevel, and forwarded the same way.
     */
    void transToTopicTalkActivity(String commentsUserId, int communityLevel);
}
