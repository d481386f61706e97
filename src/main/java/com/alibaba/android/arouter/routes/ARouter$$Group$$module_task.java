/*
 * Adds six activity routes of the "module_task" group to the supplied map, covering the
 * read-thoughts, three release-task, answer-detail and review activities. ARouter$$Root$$task
 * registers this class under the same group name, which also forms the first segment of every key
 * here.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.module.task.presenter.activity.ReadThoughtsActivity;
import com.module.task.presenter.activity.ReleaseChallengeTaskActivity;
import com.module.task.presenter.activity.ReleaseReadTaskActivity;
import com.module.task.presenter.activity.ReleaseReadWriteTaskActivity;
import com.module.task.presenter.activity.TaskAnswerDetailActivity;
import com.module.task.presenter.activity.TaskReviewActivity;

import java.util.Map;

public class ARouter$$Group$$module_task implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The value repeats the key in lowercase as its path, for example
    // "/module_task/activity/readthoughtsactivity", with a null parameter map.
    atlas.put("/module_task/activity/ReadThoughtsActivity", RouteMeta.build(RouteType.ACTIVITY, ReadThoughtsActivity.class, "/module_task/activity/readthoughtsactivity", "module_task", null, -1, Integer.MIN_VALUE));
    // The three Release keys differ only in their middle word, so a typo in a caller's path can
    // reach a sibling screen or no route at all.
    atlas.put("/module_task/activity/ReleaseChallengeTaskActivity", RouteMeta.build(RouteType.ACTIVITY, ReleaseChallengeTaskActivity.class, "/module_task/activity/releasechallengetaskactivity", "module_task", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_task/activity/ReleaseReadTaskActivity", RouteMeta.build(RouteType.ACTIVITY, ReleaseReadTaskActivity.class, "/module_task/activity/releasereadtaskactivity", "module_task", null, -1, Integer.MIN_VALUE));
    // "ReadWrite" becomes "readwrite" in the stored path; only the lowercased copy differs from
    // the key.
    atlas.put("/module_task/activity/ReleaseReadWriteTaskActivity", RouteMeta.build(RouteType.ACTIVITY, ReleaseReadWriteTaskActivity.class, "/module_task/activity/releasereadwritetaskactivity", "module_task", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_task/activity/TaskAnswerDetailActivity", RouteMeta.build(RouteType.ACTIVITY, TaskAnswerDetailActivity.class, "/module_task/activity/taskanswerdetailactivity", "module_task", null, -1, Integer.MIN_VALUE));
    // Map.put replaces a prior value for an equal key; all six keys here are distinct, so the map
    // gains six entries.
    atlas.put("/module_task/activity/TaskReviewActivity", RouteMeta.build(RouteType.ACTIVITY, TaskReviewActivity.class, "/module_task/activity/taskreviewactivity", "module_task", null, -1, Integer.MIN_VALUE));
  }
}
