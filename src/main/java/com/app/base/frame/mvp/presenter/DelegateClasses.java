package com.app.base.frame.mvp.presenter;

/**
 * The classes a presenter screen names for its data class M and view delegate V, under any of these
 * names and in either order; each is sorted by its type.
 */
public interface DelegateClasses {
    default Class<?> getPresenterClass() {
        return null;
    }

    default Class<?> getModelClass() {
        return null;
    }

    default Class<?> getViewClass() {
        return null;
    }

    default Class<?> getDelegateClass() {
        return null;
    }

    default Class<?> getViewDelegateClass() {
        return null;
    }

    /**
     * current if set, else a new instance of the first class that s names of the given type.
     */
    static Object make(DelegateClasses s, Class<?> type, Object current) {
        Class<?>[] classes = {s.getPresenterClass(), s.getModelClass(), s.getViewClass(), s.getDelegateClass(), s.getViewDelegateClass()};
        for (Class<?> c : classes) {
            if (current == null && c != null && type.isAssignableFrom(c)) {
                current = ActivityPresenter.newInstance(c);
            }
        }
        return current;
    }
}
