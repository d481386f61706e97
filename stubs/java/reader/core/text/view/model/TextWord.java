// Stands in for FBReader's org.geometerplus.zlibrary.text.view.ZLTextWord: a word (or one CJK character) of a paragraph.
package reader.core.text.view.model;

import java.util.ArrayList;
import java.util.List;

public final class TextWord extends TextElement {
    public final String text;
    public final int length;
    /** Offset of the word in its paragraph's text. */
    public final int offset;

    public TextWord(String text, int offset) {
        this.text = text;
        this.length = text.length();
        this.offset = offset;
    }

    static boolean isCjk(char c) {
        Character.UnicodeBlock b = Character.UnicodeBlock.of(c);
        return b == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || b == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || b == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || b == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || b == Character.UnicodeBlock.HIRAGANA || b == Character.UnicodeBlock.KATAKANA
                || b == Character.UnicodeBlock.GENERAL_PUNCTUATION && c > 0x2000;
    }

    /** Splits a paragraph into words: runs of letters, and each CJK character on its own. */
    public static List<TextWord> split(String text) {
        List<TextWord> words = new ArrayList<>();
        int i = 0, n = text.length();
        while (i < n) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c) || c == '\u3000') {
                i++;
            } else if (isCjk(c)) {
                words.add(new TextWord(String.valueOf(c), i));
                i++;
            } else {
                int s = i;
                while (i < n && !Character.isWhitespace(text.charAt(i)) && !isCjk(text.charAt(i))) {
                    i++;
                }
                words.add(new TextWord(text.substring(s, i), s));
            }
        }
        return words;
    }
}
