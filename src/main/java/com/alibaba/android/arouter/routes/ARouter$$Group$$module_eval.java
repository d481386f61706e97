/*
 * Fills the router's route map with five activity routes of the "module_eval" group, the group
 * name that ARouter$$Root$$evaluate links to this class. Every entry uses a key whose first
 * segment equals that group name. Each value is a RouteMeta built with the same route type, a null
 * parameter map, -1 and Integer.MIN_VALUE; the entries differ only in destination class and path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.module.evaluate.presenter.activity.EvaluateBooksActivity;
import com.module.evaluate.presenter.activity.EvaluateListActivity;
import com.module.evaluate.presenter.activity.EvaluatePrefectActivity;
import com.module.evaluate.presenter.activity.EvaluateReportListActivity;
import com.module.evaluate.presenter.activity.EvaluateVerifyActivity;

import java.util.Map;

public class ARouter$$Group$$module_eval implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Route keys need not match class names: this key reads EvalList while the destination is
    // EvaluateListActivity, so callers must navigate with the key string, not the class name.
    atlas.put("/module_eval/activity/EvalListActivity", RouteMeta.build(RouteType.ACTIVITY, EvaluateListActivity.class, "/module_eval/activity/evallistactivity", "module_eval", null, -1, Integer.MIN_VALUE));
    // The key is spelled Perfect and the class Prefect; only the key string is looked up, so it
    // must be used exactly as written here.
    atlas.put("/module_eval/activity/EvalPerfectActivity", RouteMeta.build(RouteType.ACTIVITY, EvaluatePrefectActivity.class, "/module_eval/activity/evalperfectactivity", "module_eval", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_eval/activity/EvalVerifyActivity", RouteMeta.build(RouteType.ACTIVITY, EvaluateVerifyActivity.class, "/module_eval/activity/evalverifyactivity", "module_eval", null, -1, Integer.MIN_VALUE));
    // Map.put overwrites an earlier entry with an equal key, so the five keys must stay distinct
    // for all five routes to survive.
    atlas.put("/module_eval/activity/EvaluateBooksActivity", RouteMeta.build(RouteType.ACTIVITY, EvaluateBooksActivity.class, "/module_eval/activity/evaluatebooksactivity", "module_eval", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_eval/activity/EvaluateReportListActivity", RouteMeta.build(RouteType.ACTIVITY, EvaluateReportListActivity.class, "/module_eval/activity/evaluatereportlistactivity", "module_eval", null, -1, Integer.MIN_VALUE));
  }
}
