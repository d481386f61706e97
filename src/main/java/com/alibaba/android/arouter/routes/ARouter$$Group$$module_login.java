/*
 * Adds three activity routes of the "module_login" group to the supplied map, one each for
 * LoginActivity, SelectClassActivity and SelectSchoolActivity. All three share the same route
 * type, group, null parameter map and trailing numeric arguments.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.module.login.presenter.activity.LoginActivity;
import com.module.login.presenter.activity.SelectClassActivity;
import com.module.login.presenter.activity.SelectSchoolActivity;

import java.util.Map;

public class ARouter$$Group$$module_login implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each RouteMeta carries the lowercase form of its key as its path. For example, this entry
    // stores "/module_login/activity/loginactivity", while the lookup key keeps "LoginActivity" in
    // mixed case.
    atlas.put("/module_login/activity/LoginActivity", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/module_login/activity/loginactivity", "module_login", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_login/activity/SelectClassActivity", RouteMeta.build(RouteType.ACTIVITY, SelectClassActivity.class, "/module_login/activity/selectclassactivity", "module_login", null, -1, Integer.MIN_VALUE));
    // Keys are distinct, so none of the three puts replaces another; a repeated key would silently
    // keep only the last class.
    atlas.put("/module_login/activity/SelectSchoolActivity", RouteMeta.build(RouteType.ACTIVITY, SelectSchoolActivity.class, "/module_login/activity/selectschoolactivity", "module_login", null, -1, Integer.MIN_VALUE));
  }
}
