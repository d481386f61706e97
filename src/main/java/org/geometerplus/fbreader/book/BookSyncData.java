/*
 * A flat row for one note, digest, mark or examine, as written by AbstractBookmark.toSyncData and
 * read by the subclass constructors that take a row.
 */
package org.geometerplus.fbreader.book;

/**
 * One note, digest, mark or examine row as it travels between the reader's store and the server.
 */
public class BookSyncData {
    /**
     * Tells which list the row belongs to.
     */
    public enum DataTypes {
        Note, Digest, Mark, Examine
    }

    public final String UserId;
    public final String UserBookId;
    /**
     * The row's update sequence number, copied into the item as its USN.
     */
    public final int USN;
    public final DataTypes DataType;
    public final String Uid;
    /**
     * Changes on each edit of the item, while Uid stays the same.
     */
    public final String VersionUid;
    public final int BookId;
    /**
     * 1 for shown items, 0 for deleted ones that are kept so the deletion is sent.
     */
    public final int Visible;
    public final int StyleId;
    /**
     * For a note, the Booknote.Type ordinal. For an examine, its type. Otherwise 0.
     */
    public final int Type;
    public final String Text;
    public final long CreationTime;
    public final long ModificationTime;
    public final long AccessTime;
    public final String ModelId;
    /**
     * Begin position: paragraph, element and character index.
     */
    public final int Paragraph;
    public final int Word;
    public final int Character;
    /**
     * End position. All three at 0 means the end was never computed.
     */
    public final int EndParagraph;
    public final int EndWord;
    public final int EndCharacter;
    /**
     * Note-only columns. Other kinds send null.
     */
    public final String OriginalText;
    public final String VoiceLocalPath;
    public final String VoiceEinkUrl;

    public BookSyncData(String userId, String userBookId, int usn, DataTypes dataType, String uid,
                        String versionUid, int bookId, int visible, int styleId, int type, String text,
                        long creationTime, long modificationTime, long accessTime, String modelId,
                        int paragraph, int word, int character, int endParagraph, int endWord,
                        int endCharacter, String originalText, String voiceLocalPath, String voiceEinkUrl) {
        UserId = userId;
        UserBookId = userBookId;
        USN = usn;
        DataType = dataType;
        Uid = uid;
        VersionUid = versionUid;
        BookId = bookId;
        Visible = visible;
        StyleId = styleId;
        Type = type;
        Text = text;
        CreationTime = creationTime;
        ModificationTime = modificationTime;
        AccessTime = accessTime;
        ModelId = modelId;
        Paragraph = paragraph;
        Word = word;
        Character = character;
        EndParagraph = endParagraph;
        EndWord = endWord;
        EndCharacter = endCharacter;
        OriginalText = originalText;
        VoiceLocalPath = voiceLocalPath;
        VoiceEinkUrl = voiceEinkUrl;
    }
}
