/*
 * Maps the group name "module_search" to ARouter$$Group$$module_search, whose loadInto adds the
 * SearchActivity route.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$search implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // The key matches the first path segment of that group's only route.
    routes.put("module_search", ARouter$$Group$$module_search.class);
  }
}
