/*
 * Base of every marked item. It keeps a stable Uid, a version uid, begin and end positions, text,
 * style, a visible flag and three times. It is built either new from a selection or from a
 * BookSyncData row, and toSyncData turns it back into a row. Changes made through setText,
 * setStyleId and setVisible stamp the modification time and a fresh version uid through
 * onModification. Subclasses fill in the type and note-only columns through the protected hooks.
 */
package org.geometerplus.fbreader.book;

import org.geometerplus.android.fbreader.api.TextPosition;

import java.io.Serializable;
import java.util.UUID;

/**
 * What notes, digests, marks and examines share: who made it in which book, the marked text from
 * its begin position to its end, its highlight style and its times. Kept in the reader's
 * collection and carried to and from the server as BookSyncData.
 */
public abstract class AbstractBookmark implements Serializable {
    public enum DateType {
        Creation, Modification, Access, Latest
    }

    /**
     * A per-process counter behind getId. Ids restart at 1 each run, while Uid travels with the
     * row.
     */
    private static long nextId = 1;

    public final String Uid;
    private final long id;
    /**
     * onModification replaces this on each edit, so a new value marks a new version of the same
     * item.
     */
    private String versionUid;
    private final String userId;
    private final String userBookId;
    private final int bookId;
    private final String modelId;
    protected String text;
    private int styleId;
    /**
     * Stored as 1 or 0, as in the row. 0 marks a deleted item.
     */
    private int visible = 1;
    /**
     * Set only from sync data. Items made here start at 0.
     */
    private int usn;
    private final long creationTime;
    private long modificationTime;
    private long accessTime;
    /**
     * These three fields are the begin position. getBegin builds a new TextPosition from them on
     * each call.
     */
    public final int ParagraphIndex;
    public final int ElementIndex;
    public final int CharIndex;
    private TextPosition end;

    protected AbstractBookmark(String userId, String userBookId, int bookId, String modelId,
                               TextPosition begin, TextPosition end, String text, int styleId) {
        Uid = UUID.randomUUID().toString();
        id = newId();
        versionUid = UUID.randomUUID().toString();
        this.userId = userId;
        this.userBookId = userBookId;
        this.bookId = bookId;
        this.modelId = modelId;
        ParagraphIndex = begin.ParagraphIndex;
        ElementIndex = begin.ElementIndex;
        CharIndex = begin.CharIndex;
        this.end = end;
        this.text = text;
        this.styleId = styleId;
        creationTime = System.currentTimeMillis();
    }

    /**
     * Keeps the row's Uid, version and times, but gives a fresh local id.
     */
    protected AbstractBookmark(BookSyncData d) {
        Uid = d.Uid;
        id = newId();
        versionUid = d.VersionUid;
        userId = d.UserId;
        userBookId = d.UserBookId;
        bookId = d.BookId;
        modelId = d.ModelId;
        ParagraphIndex = d.Paragraph;
        ElementIndex = d.Word;
        CharIndex = d.Character;
        // An end of 0,0,0 was never computed; BooknoteUtil.findEnd fills it in from the text length.
        end = d.EndParagraph == 0 && d.EndWord == 0 && d.EndCharacter == 0
                ? null : new TextPosition(d.EndParagraph, d.EndWord, d.EndCharacter);
        text = d.Text;
        styleId = d.StyleId;
        visible = d.Visible;
        usn = d.USN;
        creationTime = d.CreationTime;
        modificationTime = d.ModificationTime;
        accessTime = d.AccessTime;
    }

    /**
     * Synchronized so items made on different threads never get the same id.
     */
    private static synchronized long newId() {
        return nextId++;
    }

    /** The row as sent to the app's database and the server. */
    public BookSyncData toSyncData(BookSyncData.DataTypes dataType) {
        // A missing end is written as 0,0,0. The sync constructor reads that value back as null,
        // so an uncomputed end stays uncomputed across a round trip.
        TextPosition e = end != null ? end : new TextPosition(0, 0, 0);
        return new BookSyncData(userId, userBookId, usn, dataType, Uid, versionUid, bookId, visible, styleId,
                getTypeCode(), text, creationTime, modificationTime, accessTime, modelId,
                ParagraphIndex, ElementIndex, CharIndex, e.ParagraphIndex, e.ElementIndex, e.CharIndex,
                getOriginalTextOrNull(), getVoiceLocalPathOrNull(), getVoiceEinkUrlOrNull());
    }

    /**
     * The base class sends type 0 and null note columns. Subclasses override these hooks.
     */
    protected int getTypeCode() {
        return 0;
    }

    protected String getOriginalTextOrNull() {
        return null;
    }

    protected String getVoiceLocalPathOrNull() {
        return null;
    }

    protected String getVoiceEinkUrlOrNull() {
        return null;
    }

    public long getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserBookId() {
        return userBookId;
    }

    public int getBookId() {
        return bookId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        // Null or unchanged text is ignored, so no new version uid is made.
        if (text != null && !text.equals(this.text)) {
            this.text = text;
            onModification();
        }
    }

    /** Character length of the marked text; BooknoteUtil.findEnd walks this many characters. */
    public int getLength() {
        return text != null ? text.length() : 0;
    }

    public int getStyleId() {
        return styleId;
    }

    public void setStyleId(int styleId) {
        // Only a real change stamps a new version.
        if (styleId != this.styleId) {
            this.styleId = styleId;
            onModification();
        }
    }

    public boolean isVisible() {
        return visible != 0;
    }

    /** Deleted items stay as invisible rows, so the deletion reaches the server. */
    public void setVisible(boolean visible) {
        // Unlike the other setters, this always stamps a modification, even when the flag does not
        // change.
        this.visible = visible ? 1 : 0;
        onModification();
    }

    public int getUSN() {
        return usn;
    }

    public TextPosition getBegin() {
        return new TextPosition(ParagraphIndex, ElementIndex, CharIndex);
    }

    public TextPosition getEnd() {
        return end;
    }

    public void setEnd(int paragraphIndex, int elementIndex, int charIndex) {
        // Setting the end does not call onModification, so filling in a computed end changes
        // neither the version nor the modification time.
        end = new TextPosition(paragraphIndex, elementIndex, charIndex);
    }

    public Long getTimestamp(DateType type) {
        switch (type) {
            case Creation:
                return creationTime;
            case Modification:
                // 0 means the item was never modified and comes back as null. Access works the
                // same way.
                return modificationTime == 0 ? null : modificationTime;
            case Access:
                return accessTime == 0 ? null : accessTime;
            default:
                // Latest is the largest of the three times. For example, created 100, modified 0
                // and accessed 250 gives 250.
                return Math.max(creationTime, Math.max(modificationTime, accessTime));
        }
    }

    public void markAsAccessed() {
        // Access does not call onModification, so the version uid stays as it was.
        accessTime = System.currentTimeMillis();
    }

    protected void onModification() {
        modificationTime = System.currentTimeMillis();
        versionUid = UUID.randomUUID().toString();
    }

    /** Newest first; items of the same time keep a fixed order by Uid. */
    static int compareByTime(AbstractBookmark a, AbstractBookmark b) {
        // b is compared with a, so newer items come first. For example, a at 100 and b at 200
        // gives a positive result, and b sorts ahead. Equal times fall back to Uid string order,
        // which keeps the sort stable.
        int c = b.getTimestamp(DateType.Latest).compareTo(a.getTimestamp(DateType.Latest));
        return c != 0 ? c : a.Uid.compareTo(b.Uid);
    }

    @Override
    public boolean equals(Object o) {
        // The class must match exactly, so a Bookmark and a Bookdigest with the same Uid are not
        // equal.
        return o != null && o.getClass() == getClass() && Uid.equals(((AbstractBookmark) o).Uid);
    }

    @Override
    public int hashCode() {
        return Uid.hashCode();
    }
}
