package app.base.core.frame.activity.base;

import base.ui.view.BaseActivity2;

/**
 * The view-delegate base under the name two accompany screens use.
 */
public abstract class BaseActivityDelegate extends BaseActivity2 {
}
