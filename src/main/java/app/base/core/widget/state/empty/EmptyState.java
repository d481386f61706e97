package app.base.core.widget.state.empty;

/**
 * An "empty" result passed on the error path; StateView shows it as the empty state with its
 * message.
 */
public class EmptyState extends RuntimeException {

    public EmptyState() {
        super();
    }

    public EmptyState(String message) {
        super(message);
    }
}
