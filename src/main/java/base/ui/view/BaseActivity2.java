package base.ui.view;

import shared.basic.core.mvp.contract.view.BaseView;

/**
 * The base that the view delegates extend; everything is in BaseView.
 */
public abstract class BaseActivity2 extends BaseView {
}
