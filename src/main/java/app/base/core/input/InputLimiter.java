package app.base.core.input;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a number field within min..max while it is being watched. Results passed to the
 * listener: RESULT_OK for a value in range, RESULT_CORRECTED for a value typed in range or
 * with leading zeros (to store and write back), RESULT_OUT_OF_RANGE with the value clamped to the
 * range. checkInput and the watcher do nothing unless startWatching was called.
 */
public class InputLimiter {

    public static final int RESULT_OK = 0;
    public static final int RESULT_CORRECTED = 2;
    public static final int RESULT_OUT_OF_RANGE = 3;

    public interface InputListener {
        void onInput(int value, int result);
    }

    private final EditText editText;
    private final int min;
    private final int max;
    private final InputListener listener;
    private boolean watching;
    private boolean reporting;

    private final TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The listener may write the text back; that change is not reported again.
            if (!reporting) {
                reporting = true;
                onTyped(s.toString());
                reporting = false;
            }
        }
    };

    public InputLimiter(EditText editText, int min, int max, InputListener listener) {
        this.editText = editText;
        this.min = min;
        this.max = max;
        this.listener = listener;
    }

    public void startWatching() {
        if (!watching) {
            watching = true;
            editText.addTextChangedListener(watcher);
        }
    }

    public void stopWatching() {
        if (watching) {
            watching = false;
            editText.removeTextChangedListener(watcher);
        }
    }

    /**
     * While typing, a value above max (clamped), a value in range or leading zeros are reported; a
     * value below min may still be on its way to a valid one.
     */
    private void onTyped(String text) {
        Integer value = parse(text);
        if (value == null) {
            return;
        }
        if (value > max) {
            listener.onInput(max, RESULT_OUT_OF_RANGE);
        } else if (value >= min || !text.equals(String.valueOf(value))) {
            listener.onInput(value, RESULT_CORRECTED);
        }
    }

    /**
     * Final check once editing ends: empty or below min gives min, above max gives max, both as
     * RESULT_OUT_OF_RANGE; otherwise RESULT_OK.
     */
    public void checkInput() {
        if (!watching) {
            return;
        }
        Integer value = parse(editText.getText().toString());
        if (value == null || value < min) {
            listener.onInput(min, RESULT_OUT_OF_RANGE);
        } else if (value > max) {
            listener.onInput(max, RESULT_OUT_OF_RANGE);
        } else {
            listener.onInput(value, RESULT_OK);
        }
    }

    private static Integer parse(String text) {
        String digits = text.trim();
        if (digits.isEmpty()) {
            return null;
        }
        try {
            return Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            // More digits than an int holds: treat as above any max.
            return digits.matches("\\d+") ? Integer.MAX_VALUE : null;
        }
    }
}
