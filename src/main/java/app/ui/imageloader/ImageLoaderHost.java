/*
 * Subclasses BasePresenter without adding any fields or methods.
 */
package app.ui.imageloader;

import app.mvp.BasePresenter;

public class ImageLoaderHost extends BasePresenter {
}
