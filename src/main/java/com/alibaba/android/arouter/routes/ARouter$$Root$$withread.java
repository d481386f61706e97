/*
 * Maps the group name "module_with_read" to ARouter$$Group$$module_with_read, whose loadInto adds
 * that group's five routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$withread implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // The key keeps underscores that the file suffix "withread" omits.
    routes.put("module_with_read", ARouter$$Group$$module_with_read.class);
  }
}
