// Stands in for FBReader's org.geometerplus.zlibrary.core.util.Boolean3 (three-valued check state of a menu action).
package app.common;

public enum TriState {
    TRUE, FALSE, UNDEFINED
}
