/*
 * Adds the one activity route of the "module_search" group to the given map; ARouter$$Root$$search
 * links that group name here.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.module.search.presenter.activity.SearchActivity;

import java.util.Map;

public class ARouter$$Group$$module_search implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The stored path is the key lowercased, "/module_search/activity/searchactivity".
    atlas.put("/module_search/activity/SearchActivity", RouteMeta.build(RouteType.ACTIVITY, SearchActivity.class, "/module_search/activity/searchactivity", "module_search", null, -1, Integer.MIN_VALUE));
  }
}
