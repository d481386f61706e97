package core.app.main.model;

import app.mvp.BasePresenter;

/**
 * The splash loads nothing; it only waits for its timer.
 */
public class SplashModel extends BasePresenter {
}
