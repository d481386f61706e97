/*
 * Holds one position-anchored record as a LitePal model: bookmarkText and originalText, the span
 * from paragraph, word and char1 to endParagraph, endWord and endChar, creation, access and
 * modification times, and the sync fields usn, isSync and versionUid. Each instance maps to a
 * table row through LitePalSupport. The constructor is the only place defaults are derived, so
 * values supplied later through setters or public fields are kept exactly as written. A maintainer
 * changing the default rules has to change this constructor, because no setter repeats them.
 */
package com.module.base.data.db.fbreader;

import java.util.UUID;

import org.litepal.crud.LitePalSupport;

public class DBMarkData extends LitePalSupport {
    /**
     * isSync and fbBookId are private, so callers reach them only through getIsSync/setIsSync and
     * getFbBookId/setFbBookId; every other field is also public.
     */
    private int isSync;

    public long accessTime;
    private int fbBookId;
    public String bookId;
    public String bookmarkText;
    public int booknoteType;
    public int char1;
    public long creationTime;
    public int datatype;
    public int endChar;
    public int endParagraph;
    public int endWord;
    public String modelId;
    public long modificationTime;
    public String originalText;
    public int paragraph;
    public int styleId;
    public String uid;
    public String userId;
    public int usn;
    public String versionUid;
    public int visible;
    public String voiceEinkUrl;
    public String voiceLocalUrl;
    public int word;

    /**
     * Stores each argument in its field except for three derived cases: accessTime or
     * modificationTime of 0 fall back to creationTime, and a null or under-10-character versionUid
     * becomes a random UUID.
     */
    public DBMarkData(int isSync, long accessTime, int fbBookId, String bookId, String bookmarkText, int booknoteType,
                      int char1, long creationTime, int datatype, int endChar, int endParagraph, int endWord,
                      String modelId, long modificationTime, String originalText, int paragraph, int styleId, String uid,
                      String userId, int usn, String versionUid, int visible, String voiceEinkUrl,
                      String voiceLocalUrl, int word) {
        this.isSync = isSync;
        // Example: accessTime 0 with creationTime 5000 stores 5000; any nonzero accessTime, such
        // as 7000, is kept. When both are 0 the result is 0.
        if (accessTime == 0) {
            this.accessTime = creationTime;
        } else {
            this.accessTime = accessTime;
        }
        // A null or shorter-than-10 versionUid argument is overwritten in the parameter itself
        // with a random 36-character UUID string, before any field is assigned.
        if (versionUid == null || versionUid.length() < 10) {
            versionUid = UUID.randomUUID().toString();
        }
        this.fbBookId = fbBookId;
        this.bookId = bookId;
        this.bookmarkText = bookmarkText;
        this.booknoteType = booknoteType;
        this.char1 = char1;
        this.creationTime = creationTime;
        this.datatype = datatype;
        this.endChar = endChar;
        this.endParagraph = endParagraph;
        this.endWord = endWord;
        this.modelId = modelId;
        // Follows the same rule as accessTime even though it sits after the position fields: 0
        // with creationTime 5000 gives 5000, and a nonzero value is kept.
        if (modificationTime == 0) {
            this.modificationTime = creationTime;
        } else {
            this.modificationTime = modificationTime;
        }
        this.originalText = originalText;
        this.paragraph = paragraph;
        this.styleId = styleId;
        this.uid = uid;
        this.userId = userId;
        this.usn = usn;
        // By this point versionUid already reflects the replacement made above, so the stored
        // value is either the caller's string of 10 or more characters or that generated UUID.
        if (versionUid == null || versionUid.length() < 10) {
            this.versionUid = UUID.randomUUID().toString();
        } else {
            this.versionUid = versionUid;
        }
        this.visible = visible;
        this.voiceEinkUrl = voiceEinkUrl;
        this.voiceLocalUrl = voiceLocalUrl;
        this.word = word;
    }

    public long getAccessTime() {
        return accessTime;
    }

    public String getBookId() {
        return bookId;
    }

    public String getBookmarkText() {
        return bookmarkText;
    }

    public int getBooknoteType() {
        return booknoteType;
    }

    public int getChar1() {
        return char1;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public int getDatatype() {
        return datatype;
    }

    public int getEndChar() {
        return endChar;
    }

    public int getEndParagraph() {
        return endParagraph;
    }

    public int getEndWord() {
        return endWord;
    }

    public int getFbBookId() {
        return fbBookId;
    }

    public int getIsSync() {
        return isSync;
    }

    public String getModelId() {
        return modelId;
    }

    public long getModificationTime() {
        return modificationTime;
    }

    public String getOriginalText() {
        return originalText;
    }

    public int getParagraph() {
        return paragraph;
    }

    public int getStyleId() {
        return styleId;
    }

    public String getUid() {
        return uid;
    }

    public String getUserId() {
        return userId;
    }

    public int getUsn() {
        return usn;
    }

    public String getVersionUid() {
        return versionUid;
    }

    public int getVisible() {
        return visible;
    }

    public String getVoiceEinkUrl() {
        return voiceEinkUrl;
    }

    public String getVoiceLocalUrl() {
        return voiceLocalUrl;
    }

    public int getWord() {
        return word;
    }

    /**
     * Stores the value directly; the constructor's zero-means-creationTime rule does not apply
     * here.
     */
    public void setAccessTime(long accessTime) {
        this.accessTime = accessTime;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setBookmarkText(String bookmarkText) {
        this.bookmarkText = bookmarkText;
    }

    public void setBooknoteType(int booknoteType) {
        this.booknoteType = booknoteType;
    }

    public void setChar1(int char1) {
        this.char1 = char1;
    }

    /**
     * Does not recompute accessTime or modificationTime, which copied creationTime only when the
     * constructor received zero for them.
     */
    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public void setDatatype(int datatype) {
        this.datatype = datatype;
    }

    public void setEndChar(int endChar) {
        this.endChar = endChar;
    }

    public void setEndParagraph(int endParagraph) {
        this.endParagraph = endParagraph;
    }

    public void setEndWord(int endWord) {
        this.endWord = endWord;
    }

    public void setFbBookId(int fbBookId) {
        this.fbBookId = fbBookId;
    }

    public void setIsSync(int isSync) {
        this.isSync = isSync;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    /**
     * A zero passed here stays zero; no fallback to creationTime happens after construction.
     */
    public void setModificationTime(long modificationTime) {
        this.modificationTime = modificationTime;
    }

    public void setOriginalText(String originalText) {
        this.originalText = originalText;
    }

    public void setParagraph(int paragraph) {
        this.paragraph = paragraph;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsn(int usn) {
        this.usn = usn;
    }

    /**
     * Skips the constructor's null and length check, so null or a short string can be stored here.
     */
    public void setVersionUid(String versionUid) {
        this.versionUid = versionUid;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public void setVoiceEinkUrl(String voiceEinkUrl) {
        this.voiceEinkUrl = voiceEinkUrl;
    }

    public void setVoiceLocalUrl(String voiceLocalUrl) {
        this.voiceLocalUrl = voiceLocalUrl;
    }

    public void setWord(int word) {
        this.word = word;
    }
}
