/*
 * Rewrites an EditText's content after every edit: onTextChanged records where the change began,
 * and afterTextChanged replaces the whole text with copyTextFrom applied at that position.
 */
package app.text.input;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 输入变化后用copyTextFrom的结果重设EditText的文本
 */

public abstract class CjkTextWatcher implements TextWatcher {
	private EditText editText; 
	private int changeStart = 0;	// 变化开始的位置
	
	public CjkTextWatcher(EditText _editText) {
		editText = _editText;
	}

	// 取text从index开始的子串, 再把index之后的每个字符依次追加到末尾
	static public String copyTextFrom(CharSequence text, int index) {
		// A null text yields an empty string rather than an exception.
		if (null == text) {
			return "";
		}
		
		int len = text.length();
		// index must lie between 0 and the text length, or substring throws
		// StringIndexOutOfBoundsException.
		String s = text.toString().substring(index);
		StringBuilder strBuilder = new StringBuilder(s);

		// Each branch appends the current character, so the tail from index ends up twice: "abc"
		// with index 1 gives "bcbc".
		for (int i = index; i < len; i++) {
			if (isCjkChar(text.charAt(i))) {
				strBuilder.append(text.charAt(i));
			} else if (Character.isLetterOrDigit(text.charAt(i))) {
				strBuilder.append(text.charAt(i));
			} else if (Character.isWhitespace(text.charAt(i))) {
				strBuilder.append(text.charAt(i));
			} else if (8212 == ((int) text.charAt(i))) {
				strBuilder.append(text.charAt(i));
			} else {
				text.charAt(i);
				strBuilder.append(text.charAt(i));
			}
		}
		String newString = strBuilder.toString();
		return newString;
	}

	// 是否为cjk表意字符或属于通用标点、cjk符号标点、半角全角形式
	static private boolean isCjkChar(char input) {
		Character.UnicodeBlock block = Character.UnicodeBlock.of(input);
		if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| block == Character.UnicodeBlock.GENERAL_PUNCTUATION
				|| block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
			return true;
		}
		return false;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Saved because afterTextChanged receives no position of its own.
		changeStart = start;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Detaching first stops setText from firing this watcher again, which would otherwise
		// re-enter afterTextChanged without end.
		editText.removeTextChangedListener(this);
		editText.setText(copyTextFrom(s, changeStart));
		editText.addTextChangedListener(this);
	}

}
