package app.base.core.mvc.ui.helper;

/**
 * Binds the host's listener to views by id.
 */
public interface ClickDelegate {

    void bindClickIds(int[] viewIds);

    void initListeners();

    void bindTouchIds(int[] viewIds);

    void bindLongClickIds(int[] viewIds);

    void bindChildClickIds(int[] parentIds, int childId);
}
