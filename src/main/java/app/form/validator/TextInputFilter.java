package app.form.validator;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops characters outside the Basic Multilingual Plane (emoji and other surrogate pairs) from
 * typed or pasted text; everything else passes unchanged.
 */
public class TextInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (Character.isSurrogate(c)) {
                if (kept == null) {
                    kept = new StringBuilder(source.subSequence(start, i));
                }
            } else if (kept != null) {
                kept.append(c);
            }
        }
        // null keeps the source text unchanged.
        return kept;
    }
}
