package core.app.main.presenter;

import com.calnelin.reader.R;

import base.ui.view.BaseActivity2;

/**
 * The splash screen's view: the launch picture.
 */
public class SplashPresenter extends BaseActivity2 {

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }
}
