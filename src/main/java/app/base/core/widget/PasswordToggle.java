package app.base.core.widget;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * Shows or masks a password field, with an eye icon that follows the state.
 */
public class PasswordToggle {

    private final EditText editText;
    private final ImageView icon;
    private final int visibleIcon;
    private final int hiddenIcon;
    private boolean visible;

    public PasswordToggle(EditText editText, ImageView icon, int visibleIcon, int hiddenIcon) {
        this.editText = editText;
        this.icon = icon;
        this.visibleIcon = visibleIcon;
        this.hiddenIcon = hiddenIcon;
    }

    /**
     * The caret goes to the end of the text.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        editText.setTransformationMethod(visible
                ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        icon.setImageResource(visible ? visibleIcon : hiddenIcon);
        editText.setSelection(editText.getText().length());
    }

    public void toggle() {
        setVisible(!visible);
    }
}
