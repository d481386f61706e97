/*
 * Adds five activity routes of the "module_with_read" group to the given map.
 * ARouter$$Root$$withread links the group name "module_with_read" to this class, even though the
 * root class name drops the underscore. Every key begins with "/module_with_read/activity/", and
 * every value stores that key lowercased as its path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.module.withread.presenter.activity.AccompanyHistoryBooksActivity;
import com.module.withread.presenter.activity.CompanyReadEditActivity;
import com.module.withread.presenter.activity.CompanyReadListActivity;
import com.module.withread.presenter.activity.FinalCheckPointInfoActivity;
import com.module.withread.presenter.activity.NormalCheckPointInfoActivity;

import java.util.Map;

public class ARouter$$Group$$module_with_read implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key and class both read AccompanyHistoryBooks, while neighbouring routes use
    // CompanyRead; callers must use each key exactly as spelled here.
    atlas.put("/module_with_read/activity/AccompanyHistoryBooksActivity", RouteMeta.build(RouteType.ACTIVITY, AccompanyHistoryBooksActivity.class, "/module_with_read/activity/accompanyhistorybooksactivity", "module_with_read", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_with_read/activity/CompanyReadEditActivity", RouteMeta.build(RouteType.ACTIVITY, CompanyReadEditActivity.class, "/module_with_read/activity/companyreadeditactivity", "module_with_read", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_with_read/activity/CompanyReadListActivity", RouteMeta.build(RouteType.ACTIVITY, CompanyReadListActivity.class, "/module_with_read/activity/companyreadlistactivity", "module_with_read", null, -1, Integer.MIN_VALUE));
    // Final and Normal check-point routes differ only in their first word, and each resolves to
    // its own class.
    atlas.put("/module_with_read/activity/FinalCheckPointInfoActivity", RouteMeta.build(RouteType.ACTIVITY, FinalCheckPointInfoActivity.class, "/module_with_read/activity/finalcheckpointinfoactivity", "module_with_read", null, -1, Integer.MIN_VALUE));
    // All five keys are distinct, so no put overwrites another entry.
    atlas.put("/module_with_read/activity/NormalCheckPointInfoActivity", RouteMeta.build(RouteType.ACTIVITY, NormalCheckPointInfoActivity.class, "/module_with_read/activity/normalcheckpointinfoactivity", "module_with_read", null, -1, Integer.MIN_VALUE));
  }
}
