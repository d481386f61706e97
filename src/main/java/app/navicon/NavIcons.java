/*
 * Maps navigation-bar icon keys to drawable resource ids. Callers pass one of the key constants to
 * getIconResource, which switches on the string and returns the matching R.drawable id, or -1 when
 * no case matches.
 */
package app.navicon;

import com.module.base.R;

/**
 * 导航栏图标
 */
public class NavIcons {

    //----------------------------------------
    // Icons
    //----------------------------------------

    //阅读奖励
    public static final String rewardKey = "stu_reward";

    //返回
    public static final String returnKey = "return";

    //白色返回
    public static final String whiteReturnKey = "white_return";

    //搜索
    public static final String searchKey = "search";

    //任务和话题导航
    public static final String taskNavKey = "task_nav";
    public static final String topicNavKey = "topic_nav";

    //会员图标
    public static final String memberIconKey = "member_icon";
    public static final String memberIconDarkKey = "member_icon_dark";

    //分享评估测评报告
    public static final String shareEvalReportKey = "share_eval_report";

    //----------------------------------------
    // APIs
    //----------------------------------------

    /**
     * Get icon resource.
     */
    public static int getIconResource(String key) {
        // -1 stays the result for any key not listed below, since the switch has no default
        // branch. Callers should check for it before using the value as a resource id.
        int res = -1;
        // Switching on a String calls key.hashCode(), so a null key throws NullPointerException
        // instead of returning -1.
        switch (key) {
            case whiteReturnKey:
                res = R.drawable.ic_back_white;
                break;
            case returnKey:
                res = R.drawable.ic_back_dark;
                break;
            case rewardKey:
                res = R.drawable.ic_task_award;
                break;
            case searchKey:
                res = R.drawable.ic_search;
                break;
            // Task and topic navigation keys fall through to the same drawable, so both resolve to
            // ic_title_navigation.
            case taskNavKey:
            case topicNavKey:
                res = R.drawable.ic_title_navigation;
                break;
            case memberIconKey:
                res = R.drawable.ic_member_icon;
                break;
            case memberIconDarkKey:
                res = R.drawable.ic_member_icon_dark;
                break;
            case shareEvalReportKey:
                res = R.drawable.ic_share;
                break;
        }

        return res;
    }
}
