/*
 * Limits text accepted through an Android InputFilter to maxLength characters, showing a toast
 * whenever input would exceed the limit and keeping the leading part that fits.
 */
package app.input;

import android.text.InputFilter;
import android.text.Spanned;

import app.base.core.util.ToastUtils;

import java.util.Locale;

public class MaxLengthFilter implements InputFilter {

    private int maxLength;

    private String message;

    public MaxLengthFilter(int maxLength) {
        this.maxLength = maxLength;
        this.message = String.format(Locale.getDefault(), "最多输入%d字符", maxLength);
    }

    public MaxLengthFilter(int maxLength, String message) {
        this.maxLength = maxLength;
        this.message = message;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // remain is the room left once the replaced span is removed: with maxLength 10, 8 existing
        // characters and 5 typed, remain is 2, so a toast shows and only the first 2 typed
        // characters are kept. Returning null accepts the input unchanged and an empty string
        // rejects it.
        int remain = maxLength - (dest.length() - (dend - dstart));
        int inputLength = end - start;
        if (remain < inputLength) {
            ToastUtils.getInstance().showToast(message);
        }
        if (remain <= 0) {
            return "";
        }
        if (remain >= inputLength) {
            return null;
        } else {
            return source.subSequence(start, start + remain);
        }
    }
}
