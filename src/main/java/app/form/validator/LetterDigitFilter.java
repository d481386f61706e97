/*
 * Rejects any text insertion that contains a character which is not a letter or digit.
 */
package app.form.validator;

import android.text.InputFilter;
import android.text.Spanned;

public class LetterDigitFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            char c = src.charAt(i);
            if (!Character.isLetterOrDigit(c)) {
                // An empty result drops the whole insertion, so pasting "ab-1" adds nothing; null
                // keeps the insertion unchanged.
                return "";
            }
        }
        return null;
    }
}
