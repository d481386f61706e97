/*
 * Maps the group name "module_message" to ARouter$$Group$$module_message, whose loadInto adds that
 * group's two routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$message implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // A second put with the key "module_message" would replace this class.
    routes.put("module_message", ARouter$$Group$$module_message.class);
  }
}
