/*
 * Helpers for naming highlighting styles and for finding where an examine's text ends in a
 * laid-out book view. A style without a name falls back to the localized "style" resource text,
 * with the style id put in place of %s. findEnd walks word by word from the examine's start until
 * its length is used up, then records the end position.
 */
package org.geometerplus.fbreader.book;

import reader.core.text.view.model.BookPosition;
import reader.core.text.view.model.BookView;
import reader.core.text.view.model.TextElement;
import reader.core.text.view.model.TextWord;

import org.geometerplus.zlibrary.core.resources.ZLResource;

public abstract class BookExamineUtil {
	private static String defaultName(HighlightingStyle tt) {
		final ZLResource r = ZLResource.resource("style");
		return r.getValue().replace("%s", String.valueOf(tt.Id));
	}

	public static String getStyleName(HighlightingStyle tt) {
		String name = tt.getNameOrNull();
		return (name == null || name.length() <= 0) ? defaultName(tt) : name;
	}

	/**
	 * Saving a name equal to the generated default stores null, so getStyleName keeps building it
	 * from the id.
	 */
	public static void setStyleName(HighlightingStyle tt, String name) {
		tt.setName(defaultName(tt).equals(name) ? null : name);
	}

	/**
	 * Returns early if the end is already set or the view has neither a start nor an end position.
	 * A new BookPosition built from the view position is reset to the examine before walking.
	 */
	public static void findEnd(BookExamine examine, BookView structureView) {
		if (examine.getEnd() != null) {
			return;
		}

		TextWord lastWord = null;
		BookPosition pointer = structureView.getStartPosition();
		if (pointer.isNull())
			pointer = structureView.getEndPosition();
		if (pointer.isNull())
			return;
		pointer = new BookPosition(pointer);
		pointer.reset(examine);
		// walk forward word by word until the examine's length is covered
		mainLoop:
		for (int count = examine.getLength(); count > 0; ) {
			// Steps over paragraph ends; running out of paragraphs stops the walk at the last word
			// reached.
			while (pointer.isEnd()) {
				if (!(pointer.nextParagraph()))
					break mainLoop;
			}
			TextElement element = pointer.getElement();
			if (element instanceof TextWord) {
				// Each word after the first also uses one unit for the gap before it. With length
				// 7 and two 3-letter words, count goes 7 to 4, then 3 to 0, and the walk stops
				// after the second word.
				if (lastWord != null)
					--count;
				lastWord = (TextWord) element;
				count -= lastWord.length;
			}
			pointer.next();
		}
		// The end is taken from the pointer after next() has moved past the last word, with that
		// word's length; if no word was found, the end stays unset.
		if (lastWord != null) {
			examine.setEnd(pointer.getParagraphIndex(),
					pointer.getElementIndex(), lastWord.length);
		}
	}
}
