/*
 * Registers the single route of the app_home group, so the path "/app_home/activity/HomeActivity"
 * leads to the HomeActivity screen through the router.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.calnelin.reader.presenter.activity.HomeActivity;

import java.util.Map;

public class ARouter$$Group$$app_home implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps its mixed case, while the path stored inside the RouteMeta is the lowercased
    // form of the same string.
    atlas.put("/app_home/activity/HomeActivity", RouteMeta.build(RouteType.ACTIVITY, HomeActivity.class, "/app_home/activity/homeactivity", "app_home", null, -1, Integer.MIN_VALUE));
  }
}
