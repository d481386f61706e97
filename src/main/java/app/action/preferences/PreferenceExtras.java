package app.action.preferences;

/** Extras of the reader's preference screen. */
public interface PreferenceExtras {
    /** The key of the preference screen to open. */
    String EXTRA_SCREEN = "screen";
}
