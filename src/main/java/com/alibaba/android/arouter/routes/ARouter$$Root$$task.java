/*
 * Maps the group name "module_task" to ARouter$$Group$$module_task, whose loadInto adds that
 * group's six task routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$task implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // The class is stored rather than an instance, so nothing is built here.
    routes.put("module_task", ARouter$$Group$$module_task.class);
  }
}
