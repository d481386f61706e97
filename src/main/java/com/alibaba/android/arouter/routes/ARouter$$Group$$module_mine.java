/*
 * Adds the eight activity routes of the "module_mine" group to the map handed in, one put per
 * destination class. Each key has the form "/module_mine/activity/<ClassName>", and the stored
 * path is that key lowercased. Every RouteMeta has the same route type, group, null parameter map,
 * -1 and Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.module.mine.presenter.activity.AttendActivity;
import com.module.mine.presenter.activity.BBoxMedalInfoActivity;
import com.module.mine.presenter.activity.FeedBackActivity;
import com.module.mine.presenter.activity.MineExpActivity;
import com.module.mine.presenter.activity.MineOwnBBBoxActivity;
import com.module.mine.presenter.activity.OrderListActivity;
import com.module.mine.presenter.activity.ProfileActivity;
import com.module.mine.presenter.activity.SCoinInfoActivity;

import java.util.Map;

/**
 * No root class in this document maps the group name "module_mine" to this class.
 */
public class ARouter$$Group$$module_mine implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Put order carries no meaning for a map; a new route can be added anywhere in this list.
    atlas.put("/module_mine/activity/AttendActivity", RouteMeta.build(RouteType.ACTIVITY, AttendActivity.class, "/module_mine/activity/attendactivity", "module_mine", null, -1, Integer.MIN_VALUE));
    // Lowercasing maps "BBoxMedalInfoActivity" to "bboxmedalinfoactivity"; only the stored path
    // changes, not the key.
    atlas.put("/module_mine/activity/BBoxMedalInfoActivity", RouteMeta.build(RouteType.ACTIVITY, BBoxMedalInfoActivity.class, "/module_mine/activity/bboxmedalinfoactivity", "module_mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_mine/activity/FeedBackActivity", RouteMeta.build(RouteType.ACTIVITY, FeedBackActivity.class, "/module_mine/activity/feedbackactivity", "module_mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_mine/activity/MineExpActivity", RouteMeta.build(RouteType.ACTIVITY, MineExpActivity.class, "/module_mine/activity/mineexpactivity", "module_mine", null, -1, Integer.MIN_VALUE));
    // The class name contains "BBBox" with three B's, and the key repeats it exactly; a caller
    // typing two B's would hit no entry.
    atlas.put("/module_mine/activity/MineOwnBBBoxActivity", RouteMeta.build(RouteType.ACTIVITY, MineOwnBBBoxActivity.class, "/module_mine/activity/mineownbbboxactivity", "module_mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_mine/activity/OrderListActivity", RouteMeta.build(RouteType.ACTIVITY, OrderListActivity.class, "/module_mine/activity/orderlistactivity", "module_mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_mine/activity/ProfileActivity", RouteMeta.build(RouteType.ACTIVITY, ProfileActivity.class, "/module_mine/activity/profileactivity", "module_mine", null, -1, Integer.MIN_VALUE));
    // Keys are all distinct, so each of the eight puts adds a new entry rather than replacing one;
    // a duplicate key would keep only the later class.
    atlas.put("/module_mine/activity/SCoinInfoActivity", RouteMeta.build(RouteType.ACTIVITY, SCoinInfoActivity.class, "/module_mine/activity/scoininfoactivity", "module_mine", null, -1, Integer.MIN_VALUE));
  }
}
