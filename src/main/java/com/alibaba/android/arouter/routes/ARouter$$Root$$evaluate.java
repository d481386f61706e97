/*
 * Maps the group name "module_eval" to ARouter$$Group$$module_eval, whose loadInto fills in that
 * group's five routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$evaluate implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // The file suffix "evaluate" differs from the registered group name "module_eval".
    routes.put("module_eval", ARouter$$Group$$module_eval.class);
  }
}
