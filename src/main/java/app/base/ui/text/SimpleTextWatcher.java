package app.base.ui.text;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher whose three callbacks are empty; subclasses override the ones they use.
 */
public abstract class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
