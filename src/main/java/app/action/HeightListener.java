package app.action;

/** Told the height of a dialog's content once it is laid out. */
public interface HeightListener {
    void onHeightMeasured(int height);
}
