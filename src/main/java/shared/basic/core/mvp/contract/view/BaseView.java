package shared.basic.core.mvp.contract.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import app.base.core.mvc.contract.view.DialogView;

/**
 * View delegate of a screen: the screen makes it by reflection, then create inflates the layout
 * and init runs initView. activity and context are the same host activity.
 */
public abstract class BaseView implements DialogView {
    protected FragmentActivity activity;
    protected FragmentActivity context;
    private View rootView;

    public int getLayoutId() {
        return getLayoutResId();
    }

    public int getLayoutResId() {
        return 0;
    }

    public void initView() {
        initViews();
        initWidget();
    }

    public void initViews() {
    }

    public void initWidget() {
    }

    /**
     * Shows an error; delegates with a state view override this.
     */
    public void showError(Throwable e) {
    }

    /**
     * Inflates getLayoutId() into container's layout parameters without attaching it.
     */
    public View create(FragmentActivity activity, LayoutInflater inflater, ViewGroup container) {
        this.activity = activity;
        this.context = activity;
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    public View getRootView() {
        return rootView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) rootView.findViewById(id);
    }

    public <T extends View> T findViewById(int id) {
        return findView(id);
    }
}
