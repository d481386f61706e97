/*
 * Adds one activity route, for BookInfoActivity, to the map passed in; ARouter$$Root$$homepage
 * points the group "module_home" at this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.module.homepage.presenter.activity.BookInfoActivity;

import java.util.Map;

public class ARouter$$Group$$module_home implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The stored path is the lowercased key, "/module_home/activity/bookinfoactivity", while the
    // map key keeps its original case.
    atlas.put("/module_home/activity/BookInfoActivity", RouteMeta.build(RouteType.ACTIVITY, BookInfoActivity.class, "/module_home/activity/bookinfoactivity", "module_home", null, -1, Integer.MIN_VALUE));
  }
}
