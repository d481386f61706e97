/*
 * Input filter that caps a field at maxLength characters, showing a toast and cutting new input
 * down to the room left.
 */
package app.text.input;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.Locale;

import app.base.core.util.ToastUtils;

/**
 * 文本最大字数输入
 */
public class MaxLengthFilter implements InputFilter {

	private int maxLength;
	private String limitMessage;

	public MaxLengthFilter(int maxLength) {
		super();
		this.maxLength = maxLength;
		limitMessage = String.format(Locale.getDefault(), "最多输入%d字符", maxLength);
	}

	public MaxLengthFilter(int maxLength, String limitMessage) {
		super();
		this.maxLength = maxLength;
		this.limitMessage = limitMessage;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// Room left once the replaced range is gone: with maxLength 10, dest length 8 and 5 chars
		// typed at a cursor, retain is 2, so the first two are kept.
		int retain = maxLength - (dest.length() - (dend - dstart));
		int indexLen = end - start;
		if (retain < indexLen) {
			// 达到输入字数上限
			ToastUtils.getInstance().showToast(limitMessage);
		}

		if (retain <= 0) {
			return "";
		} else if (retain >= indexLen) {
			// Null tells the framework to accept the source unchanged.
			return null;
		} else {
			return source.subSequence(start, start + retain);
		}
	}
}
