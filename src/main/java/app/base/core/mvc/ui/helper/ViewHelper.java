package app.base.core.mvc.ui.helper;

import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds views under one root (each id is looked up once) and binds the host to them. Touch and
 * long-click ids are bound only when the host also implements that listener.
 */
public class ViewHelper implements ViewFinder, ClickDelegate {
    private final View rootView;
    private final View.OnClickListener listener;
    private final SparseArray<View> views = new SparseArray<>();
    private final List<View> clickViews = new ArrayList<>();

    public ViewHelper(View rootView, View.OnClickListener listener) {
        this.rootView = rootView;
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T get(int id) {
        View view = views.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            if (view != null) {
                views.put(id, view);
            }
        }
        return (T) view;
    }

    @Override
    public void bindClickIds(int[] viewIds) {
        for (int id : viewIds) {
            View view = get(id);
            if (view != null) {
                view.setOnClickListener(listener);
                clickViews.add(view);
            }
        }
    }

    /**
     * Sets the listener again on every view bound so far, after something else replaced it.
     */
    @Override
    public void initListeners() {
        for (View view : clickViews) {
            view.setOnClickListener(listener);
        }
    }

    @Override
    public void bindTouchIds(int[] viewIds) {
        if (!(listener instanceof View.OnTouchListener)) {
            return;
        }
        for (int id : viewIds) {
            View view = get(id);
            if (view != null) {
                view.setOnTouchListener((View.OnTouchListener) listener);
            }
        }
    }

    @Override
    public void bindLongClickIds(int[] viewIds) {
        if (!(listener instanceof View.OnLongClickListener)) {
            return;
        }
        for (int id : viewIds) {
            View view = get(id);
            if (view != null) {
                view.setOnLongClickListener((View.OnLongClickListener) listener);
            }
        }
    }

    /**
     * Binds the view with childId inside each parent, for rows that repeat the same child id.
     */
    @Override
    public void bindChildClickIds(int[] parentIds, int childId) {
        for (int parentId : parentIds) {
            View parent = get(parentId);
            View child = parent == null ? null : parent.findViewById(childId);
            if (child != null) {
                child.setOnClickListener(listener);
                clickViews.add(child);
            }
        }
    }

    /**
     * Binds listener to the views that finder finds, letting at most one click through per the
     * given number of seconds.
     */
    public static void bindThrottledClickIds(ViewFinder finder, final View.OnClickListener listener,
                                             int[] viewIds, final long seconds) {
        for (int id : viewIds) {
            View view = finder.get(id);
            if (view == null) {
                continue;
            }
            view.setOnClickListener(new View.OnClickListener() {
                private long lastClick;

                @Override
                public void onClick(View v) {
                    long now = System.currentTimeMillis();
                    if (lastClick != 0 && now - lastClick < seconds * 1000) {
                        return;
                    }
                    lastClick = now;
                    listener.onClick(v);
                }
            });
        }
    }
}
