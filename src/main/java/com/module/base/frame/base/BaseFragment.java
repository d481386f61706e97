/*
 * Base fragment that tracks visibility through the user-visible hint to support lazy loading, and
 * forwards view lookup and click binding to a ViewHelper built from the created view. lazyLoad
 * runs once per view lifecycle, the first time the fragment is both created and visible. Whichever
 * of onViewCreated or setUserVisibleHint sees that state first makes the call.
 * onUserVisibleChanged reports switches to visible and from visible to hidden. resetState clears
 * this tracking whenever the view is created or destroyed.
 */
package com.module.base.frame.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.base.core.mvc.ui.helper.ClickDelegate;
import app.base.core.mvc.ui.helper.ViewFinder;
import app.base.core.mvc.ui.helper.ViewHelper;

public abstract class BaseFragment extends Fragment implements View.OnClickListener,
        ViewFinder, ClickDelegate {
    private View rootView;
    private boolean firstVisit;
    private boolean userVisible;
    private boolean reuseView;
    private ViewHelper viewHelper;


    @Override
    public void onClick(View v) {

    }

    /**
     * Returns to the first-visit state, so a view recreated after onDestroyView gets lazyLoad
     * again. It also sets reuseView back to true.
     */
    private void resetState() {
        firstVisit = true;
        userVisible = false;
        rootView = null;
        reuseView = true;
    }

    @Override
    public void bindClickIds(int[] viewIds) {
    	viewHelper.bindClickIds(viewIds);
    }

    @Override
    public void initListeners() {
    	viewHelper.initListeners();
    }

    @Override
    public void bindTouchIds(int[] viewIds) {
    	viewHelper.bindTouchIds(viewIds);
    }
    
    public final boolean isFirstVisit() {
        return firstVisit;
    }

    @Override
    public <T extends View> T get(int id) {
    	return viewHelper.get(id);
    }

    @Override
    public void bindLongClickIds(int[] viewIds) {
    	viewHelper.bindLongClickIds(viewIds);
    }
    
    public final boolean isUserVisible() {
        return userVisible;
    }

    /**
     * 是否复用 旧的mView/RootView
     */
    public void setReuseView(boolean mReuseView) {
        // onCreateView resets this to true through resetState, so a value set before the view is
        // created is overwritten.
        this.reuseView = mReuseView;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        resetState();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        resetState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resetState();
    }

    /**
     * 这里种 根据mUserVisibleHint 再次判断特殊
     */

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // rootView is null only on the first onViewCreated after resetState, so the helper and the
        // first visibility check are set up once per view.
        if (rootView == null) {
            rootView = view;
            viewHelper = new ViewHelper(rootView, this);
            if (getUserVisibleHint()) {
                if (firstVisit) {
                    lazyLoad();
                    firstVisit = false;
                }
                onUserVisibleChanged(true);
                userVisible = true;
            }
        }
        super.onViewCreated(reuseView ? rootView : view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before the view exists is only recorded by the superclass;
        // onViewCreated later reads it through getUserVisibleHint.
        if (rootView == null) {
            return;
        }

        if (firstVisit && isVisibleToUser) {
            lazyLoad();
            firstVisit = false;
        }

        // Every visible hint reports visible, even a repeated one. Hidden is reported only if the
        // fragment was visible, so two false hints in a row give a single callback.
        if (isVisibleToUser) {
            onUserVisibleChanged(true);
            userVisible = true;
        } else if (userVisible) {
            userVisible = false;
            onUserVisibleChanged(false);
        }
    }

    public void lazyLoad() {
    }

    public void onUserVisibleChanged(boolean visible) {
    }

	@Override
	public void bindChildClickIds(int[] parentIds, int childId) {
		viewHelper.bindChildClickIds(parentIds, childId);
	}
}
