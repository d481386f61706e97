package org.geometerplus.fbreader.book;

import reader.core.text.view.model.BookPosition;
import reader.core.text.view.model.BookView;
import reader.core.text.view.model.TextElement;
import reader.core.text.view.model.TextWord;

import org.geometerplus.zlibrary.core.resources.ZLResource;

/**
 * Note helpers: findEnd derives a note's missing end by counting words from its start in the
 * view's text. The style-name pair turns a style's id into a localized default name and stores
 * null when that default is chosen.
 */
public abstract class BooknoteUtil {
	public static void findEnd(Booknote booknote, BookView view) {
		if (booknote.getEnd() != null) {
			return;
		}

		BookPosition pos = view.getStartPosition();
		if (pos.isNull()) {
			pos = view.getEndPosition();
		}
		if (pos.isNull()) {
			return;
		}
		// The copy is moved to the note's start, so the view's own start or end position is not
		// disturbed.
		pos = new BookPosition(pos);
		pos.setBegin(booknote);
		int length = booknote.getLength();

		TextWord lastWord = null;
		// Words consume their length, and every word after the first also consumes one separator.
		// For example, a length of 7 over words of 3 and 4 letters gives 4, then 4-1-4 = -1, so
		// the loop ends; if no paragraph follows, the loop ends early.
		loop: while (length > 0) {
			while (pos.isEnd()) {
				if (!pos.nextParagraph()) {
					break loop;
				}
			}
			TextElement element = pos.getElement();
			if (element instanceof TextWord) {
				if (lastWord != null) {
					--length;
				}
				lastWord = (TextWord) element;
				length -= lastWord.length;
			}
			pos.next();
		}
		if (lastWord != null) {
			booknote.setEnd(pos.getParagraphIndex(), pos.getElementIndex(), lastWord.length);
		}
	}

	private static String defaultName(HighlightingStyle style) {
		return ZLResource.resource("style").getValue().replace("%s", String.valueOf(style.Id));
	}

	public static String getStyleName(HighlightingStyle style) {
		// An empty stored name counts as unset, just like null.
		final String name = style.getNameOrNull();
		return name != null && name.length() > 0 ? name : defaultName(style);
	}

	public static void setStyleName(HighlightingStyle style, String name) {
		style.setName(defaultName(style).equals(name) ? null : name);
	}
}
