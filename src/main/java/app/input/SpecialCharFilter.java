package app.input;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Rejects a typed or pasted chunk that contains any of the punctuation marks in SPECIAL (ASCII
 * and full-width); letters, digits, CJK characters, spaces, "-" and "_" pass.
 */
public class SpecialCharFilter implements InputFilter {

    private static final String SPECIAL = "`~!@#$%^&*()+=|{}':;,\\[].<>/?"
            + "！￥…（）—【】‘’；：“”。，、？";

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            if (SPECIAL.indexOf(source.charAt(i)) >= 0) {
                return "";
            }
        }
        // null keeps the source text unchanged.
        return null;
    }
}
