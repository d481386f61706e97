// Stands in for FBReader's text view (ZLTextView/FBView): lays the model's paragraphs out in lines
// and pages for the view size and style, keeps the current page, the selection, highlights and
// search results, and draws the page.
package reader.core.text.view.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.geometerplus.zlibrary.text.model.ZLTextModel;

public class BookView {
    public static class ReadStats {
        public final int readWords;
        public final int totalWords;

        public ReadStats(int readWords, int totalWords) {
            this.readWords = readWords;
            this.totalWords = totalWords;
        }
    }

    /** A laid-out line: words [from, to) of one paragraph. */
    public static final class Line {
        public final int paragraph, from, to;

        Line(int paragraph, int from, int to) {
            this.paragraph = paragraph;
            this.from = from;
            this.to = to;
        }
    }

    public static final class Highlight {
        public final BookPosition start, end;
        public final int color;
        public final Object owner;

        public Highlight(BookPosition start, BookPosition end, int color, Object owner) {
            this.start = start;
            this.end = end;
            this.color = color;
            this.owner = owner;
        }
    }

    private ZLTextModel model;
    private final Map<Integer, List<TextWord>> wordCache = new HashMap<>();
    /**
     * The margin is fixed at 24 pixels and the size starts at 480 by 800 until setSize, while
     * FBReader takes margins from its style settings.
     */
    private int width = 480, height = 800, margin = 24;
    private int fontSize = 32, lineSpace = 15;
    private Typeface typeface;
    private List<Line> lines;
    private List<Integer> pageStarts;
    private int page;
    private BookPosition selStart, selEnd;
    private final List<Highlight> highlights = new ArrayList<>();
    private final List<BookPosition[]> found = new ArrayList<>();
    private int foundIndex = -1;

    public void setModel(ZLTextModel model) {
        this.model = model;
        wordCache.clear();
        highlights.clear();
        found.clear();
        selStart = selEnd = null;
        anchorParagraph = anchorElement = 0;
        invalidateLayout(0, 0);
    }

    public ZLTextModel getTextModel() {
        return model;
    }

    int paragraphCount() {
        return model != null ? model.getParagraphsNumber() : 0;
    }

    List<TextWord> words(int paragraph) {
        List<TextWord> w = wordCache.get(paragraph);
        if (w == null) {
            w = TextWord.split(model.getParagraph(paragraph));
            wordCache.put(paragraph, w);
        }
        return w;
    }

    /** Font size in pixels and line spacing in tenths of the font size (15 = 1.5). */
    public void setStyle(int fontSize, int lineSpace, Typeface typeface) {
        this.fontSize = Math.max(8, fontSize);
        this.lineSpace = Math.max(10, lineSpace);
        this.typeface = typeface;
        invalidateLayout(anchorParagraph, anchorElement);
    }

    public void setSize(int width, int height) {
        if (width > 0 && height > 0 && (width != this.width || height != this.height)) {
            this.width = width;
            this.height = height;
            invalidateLayout(anchorParagraph, anchorElement);
        }
    }

    private int lineHeight() {
        return fontSize * lineSpace / 10;
    }

    private float wordWidth(TextWord w) {
        float x = 0;
        for (int i = 0; i < w.text.length(); i++) {
            // Widths are estimated from the font size, a full size per CJK character and 0.55 of
            // it per other character, not measured with the Paint as FBReader does, so the
            // typeface from setStyle changes how words are drawn but not where lines break.
            x += TextWord.isCjk(w.text.charAt(i)) ? fontSize : fontSize * 0.55f;
        }
        return x;
    }

    private float gap(TextWord prev, TextWord w) {
        return prev == null || (TextWord.isCjk(prev.text.charAt(0)) && TextWord.isCjk(w.text.charAt(0))) ? 0 : fontSize * 0.3f;
    }

    private void invalidateLayout(int paragraph, int element) {
        lines = null;
        pageStarts = null;
        pendingParagraph = paragraph;
        pendingElement = element;
    }

    private int pendingParagraph, pendingElement;
    /** The place the reader went to last: a new layout (size, style) shows the page holding it. */
    private int anchorParagraph, anchorElement;

    private void anchorAtPageStart() {
        Line l = lines.isEmpty() ? null : lines.get(pageStarts.get(page));
        anchorParagraph = l != null ? l.paragraph : 0;
        anchorElement = l != null ? l.from : 0;
    }

    private void layout() {
        if (lines != null) {
            return;
        }
        // The whole book is laid out at once, so the page count is exact, while FBReader lays out
        // pages only around the current one and estimates the page count from the size of the
        // text.
        lines = new ArrayList<>();
        pageStarts = new ArrayList<>();
        float maxWidth = width - 2 * margin;
        for (int p = 0; p < paragraphCount(); p++) {
            List<TextWord> ws = words(p);
            int from = 0;
            float x = fontSize * 2; // first-line indent
            TextWord prev = null;
            for (int i = 0; i < ws.size(); i++) {
                float w = gap(prev, ws.get(i)) + wordWidth(ws.get(i));
                // Lines break only between words: no word is hyphenated and lines are not
                // justified, unlike FBReader.
                if (x + w > maxWidth && i > from) {
                    lines.add(new Line(p, from, i));
                    from = i;
                    x = 0;
                    w = wordWidth(ws.get(i));
                }
                x += w;
                prev = ws.get(i);
            }
            lines.add(new Line(p, from, ws.size()));
        }
        int perPage = Math.max(1, (height - 2 * margin) / Math.max(1, lineHeight()));
        for (int i = 0; i < lines.size(); i += perPage) {
            pageStarts.add(i);
        }
        if (pageStarts.isEmpty()) {
            pageStarts.add(0);
        }
        page = pageOf(pendingParagraph, pendingElement);
    }

    private int linesPerPage() {
        return Math.max(1, (height - 2 * margin) / Math.max(1, lineHeight()));
    }

    private int pageOf(int paragraph, int element) {
        int result = 0;
        for (int i = 0; i < pageStarts.size(); i++) {
            Line l = lines.get(pageStarts.get(i));
            if (l.paragraph < paragraph || (l.paragraph == paragraph && l.from <= element)) {
                result = i;
            } else {
                break;
            }
        }
        return result;
    }

    public int getPageCount() {
        layout();
        return pageStarts.size();
    }

    public int getPageIndex() {
        layout();
        return page;
    }

    public List<Line> getPageLines() {
        layout();
        if (lines.isEmpty()) {
            return new ArrayList<>();
        }
        int from = pageStarts.get(page);
        return lines.subList(from, Math.min(lines.size(), from + linesPerPage()));
    }

    public BookPosition getStartPosition() {
        if (paragraphCount() == 0) {
            return new BookPosition(this, -1, 0, 0);
        }
        List<Line> ls = getPageLines();
        Line l = ls.get(0);
        return new BookPosition(this, l.paragraph, l.from, 0);
    }

    public BookPosition getCurrentPosition() {
        return getStartPosition();
    }

    /** Just past the last word on the page. */
    public BookPosition getEndPosition() {
        if (paragraphCount() == 0) {
            return new BookPosition(this, -1, 0, 0);
        }
        List<Line> ls = getPageLines();
        Line l = ls.get(ls.size() - 1);
        return new BookPosition(this, l.paragraph, l.to, 0);
    }

    public boolean canTurnPage(boolean forward) {
        layout();
        return forward ? page + 1 < pageStarts.size() : page > 0;
    }

    public boolean turnPage(boolean forward) {
        if (!canTurnPage(forward)) {
            return false;
        }
        page += forward ? 1 : -1;
        anchorAtPageStart();
        return true;
    }

    public void gotoPage(int index) {
        layout();
        page = Math.max(0, Math.min(pageStarts.size() - 1, index));
        anchorAtPageStart();
    }

    public void gotoPosition(int paragraph, int element, int charIndex) {
        layout();
        page = pageOf(paragraph, element);
        anchorParagraph = paragraph;
        anchorElement = element;
    }

    public void gotoPosition(BookPosition p) {
        gotoPosition(p.getParagraphIndex(), p.getElementIndex(), p.getCharIndex());
    }

    /** Words before the end of this page, against all words of the book. */
    public ReadStats getReadStats() {
        int total = 0, read = 0;
        BookPosition end = getEndPosition();
        for (int p = 0; p < paragraphCount(); p++) {
            int n = words(p).size();
            total += n;
            if (p < end.getParagraphIndex()) {
                read += n;
            } else if (p == end.getParagraphIndex()) {
                read += Math.min(n, end.getElementIndex());
            }
        }
        return new ReadStats(read, total);
    }

    // ---- selection ----

    public void setSelection(BookPosition start, BookPosition end) {
        if (start.compareTo(end) > 0) {
            BookPosition t = start;
            start = end;
            end = t;
        }
        selStart = start;
        selEnd = end;
    }

    public boolean hasSelection() {
        return selStart != null;
    }

    public BookPosition getSelectionStart() {
        return selStart;
    }

    /** Exclusive: just past the last selected word. */
    public BookPosition getSelectionEnd() {
        return selEnd;
    }

    public void clearSelection() {
        selStart = selEnd = null;
    }

    /** The text from start to end, paragraphs joined by the delimiter. */
    public String getText(BookPosition start, BookPosition end, String paragraphDelimiter) {
        StringBuilder sb = new StringBuilder();
        for (int p = start.getParagraphIndex(); p <= end.getParagraphIndex() && p < paragraphCount(); p++) {
            List<TextWord> ws = words(p);
            int from = p == start.getParagraphIndex() ? start.getElementIndex() : 0;
            int to = p == end.getParagraphIndex() ? Math.min(end.getElementIndex(), ws.size()) : ws.size();
            if (from >= to) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(paragraphDelimiter);
            }
            String text = model.getParagraph(p);
            TextWord last = ws.get(to - 1);
            sb.append(text, ws.get(from).offset, last.offset + last.length);
        }
        return sb.toString();
    }

    // ---- highlights ----

    public void addHighlight(Highlight h) {
        highlights.add(h);
    }

    public void removeHighlights(Object owner) {
        for (int i = highlights.size() - 1; i >= 0; i--) {
            if (highlights.get(i).owner == owner || (owner != null && owner.equals(highlights.get(i).owner))) {
                highlights.remove(i);
            }
        }
    }

    public void clearHighlights() {
        highlights.clear();
    }

    public List<Highlight> getHighlights() {
        return highlights;
    }

    // ---- search ----

    /** Finds every occurrence of pattern, goes to the first one from this page on; returns how many. */
    public int search(String pattern, boolean ignoreCase, boolean wholeText, boolean backward, boolean thisSectionOnly) {
        // wholeText, backward and thisSectionOnly are ignored: every paragraph is searched and the
        // first match at or after this page's start is shown, while FBReader uses them to pick the
        // search range, the direction and where to start.
        clearSearch();
        if (pattern == null || pattern.isEmpty() || model == null) {
            return 0;
        }
        String pat = ignoreCase ? pattern.toLowerCase(Locale.ROOT) : pattern;
        for (int p = 0; p < paragraphCount(); p++) {
            String text = model.getParagraph(p);
            if (ignoreCase) {
                text = text.toLowerCase(Locale.ROOT);
            }
            List<TextWord> ws = words(p);
            for (int at = text.indexOf(pat); at >= 0; at = text.indexOf(pat, at + pat.length())) {
                found.add(new BookPosition[]{
                        new BookPosition(this, p, wordAt(ws, at), 0),
                        new BookPosition(this, p, wordAt(ws, at + pat.length() - 1) + 1, 0)});
            }
        }
        if (!found.isEmpty()) {
            BookPosition here = getStartPosition();
            foundIndex = 0;
            for (int i = 0; i < found.size(); i++) {
                if (found.get(i)[0].compareTo(here) >= 0) {
                    foundIndex = i;
                    break;
                }
            }
            gotoPosition(found.get(foundIndex)[0]);
        }
        return found.size();
    }

    private static int wordAt(List<TextWord> ws, int offset) {
        int idx = 0;
        for (int i = 0; i < ws.size(); i++) {
            if (ws.get(i).offset <= offset) {
                idx = i;
            }
        }
        return idx;
    }

    public List<BookPosition[]> getSearchResults() {
        return found;
    }

    public boolean findNext(boolean forward) {
        if (found.isEmpty()) {
            return false;
        }
        int i = foundIndex + (forward ? 1 : -1);
        if (i < 0 || i >= found.size()) {
            return false;
        }
        foundIndex = i;
        gotoPosition(found.get(i)[0]);
        return true;
    }

    public void clearSearch() {
        found.clear();
        foundIndex = -1;
    }

    // ---- hit testing and drawing ----

    /** The word under a point of the page, or null. */
    public BookPosition wordAt(float px, float py) {
        List<Line> ls = getPageLines();
        int row = (int) ((py - margin) / lineHeight());
        if (row < 0 || row >= ls.size()) {
            return null;
        }
        Line l = ls.get(row);
        float x = margin + (l.from == 0 ? fontSize * 2 : 0);
        List<TextWord> ws = words(l.paragraph);
        TextWord prev = null;
        for (int i = l.from; i < l.to; i++) {
            x += gap(prev, ws.get(i));
            float w = wordWidth(ws.get(i));
            if (px < x + w) {
                return new BookPosition(this, l.paragraph, i, 0);
            }
            x += w;
            prev = ws.get(i);
        }
        return l.to > l.from ? new BookPosition(this, l.paragraph, l.to - 1, 0) : null;
    }

    private static boolean inside(BookPosition s, BookPosition e, int p, int i) {
        BookPosition at = new BookPosition(null, p, i, 0);
        return s != null && s.compareTo(at) <= 0 && at.compareTo(e) < 0;
    }

    public void draw(Canvas canvas, int textColor, int backgroundColor) {
        canvas.drawColor(backgroundColor);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(fontSize);
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
        Paint mark = new Paint();
        float y = margin;
        for (Line l : getPageLines()) {
            List<TextWord> ws = words(l.paragraph);
            float x = margin + (l.from == 0 ? fontSize * 2 : 0);
            TextWord prev = null;
            for (int i = l.from; i < l.to; i++) {
                TextWord w = ws.get(i);
                x += gap(prev, w);
                float ww = wordWidth(w);
                Integer bg = null;
                for (Highlight h : highlights) {
                    if (inside(h.start, h.end, l.paragraph, i)) {
                        bg = h.color;
                    }
                }
                // Search results and the selection get fixed colors here, painted over any
                // highlight, while FBReader takes these colors from its color profile.
                for (BookPosition[] f : found) {
                    if (inside(f[0], f[1], l.paragraph, i)) {
                        bg = 0xFFFFE082;
                    }
                }
                if (inside(selStart, selEnd, l.paragraph, i)) {
                    bg = 0xFF90CAF9;
                }
                if (bg != null) {
                    mark.setColor(bg);
                    canvas.drawRect(x, y, x + ww, y + lineHeight(), mark);
                }
                paint.setColor(textColor);
                canvas.drawText(w.text, x, y + fontSize, paint);
                x += ww;
                prev = w;
            }
            y += lineHeight();
        }
    }
}
