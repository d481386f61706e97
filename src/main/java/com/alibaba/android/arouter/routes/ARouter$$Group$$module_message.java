/*
 * Adds the two activity routes of the "module_message" group to the given map.
 * ARouter$$Root$$message links that group name to this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.module.message.presenter.activity.MessageCenterActivity;
import com.module.message.presenter.activity.MessageEmptyActivity;

import java.util.Map;

public class ARouter$$Group$$module_message implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group argument "module_message" matches the key's first path segment, as it does in
    // every entry of this group.
    atlas.put("/module_message/activity/MessageCenterActivity", RouteMeta.build(RouteType.ACTIVITY, MessageCenterActivity.class, "/module_message/activity/messagecenteractivity", "module_message", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_message/activity/MessageEmptyActivity", RouteMeta.build(RouteType.ACTIVITY, MessageEmptyActivity.class, "/module_message/activity/messageemptyactivity", "module_message", null, -1, Integer.MIN_VALUE));
  }
}
