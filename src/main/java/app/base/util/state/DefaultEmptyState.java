package app.base.util.state;

import app.base.core.widget.state.empty.EmptyState;

/**
 * Empty state with a message; without one it reads "暂无数据".
 */
public class DefaultEmptyState extends EmptyState {

    public DefaultEmptyState() {
        super("暂无数据");
    }

    public DefaultEmptyState(String message) {
        super(message);
    }
}
