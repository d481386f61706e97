package shared.basic.core.mvp.contract.model;

import app.base.core.mvc.contract.view.DialogView;

/**
 * The data side of a screen: it reports to the attached view and lets go of it on destroy.
 */
public interface BaseModel {

    void attachView(DialogView view);

    void destroy();
}
