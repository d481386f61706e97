/*
 * Holds one note record as a LitePal model: booknoteText, the originalText it refers to, a start
 * and end position in paragraph, word and character terms, three timestamps and the sync fields
 * usn, isSync and versionUid. Because it extends LitePalSupport, each instance corresponds to a
 * table row that LitePal saves and loads. The constructor takes every field at once and derives
 * defaults for the access and modification times and for versionUid. Setters and the public fields
 * then overwrite values with no such checks.
 */
package com.module.base.data.db.fbreader;

import java.util.UUID;

import org.litepal.crud.LitePalSupport;

public class DBNoteData extends LitePalSupport {
    /**
     * Private, like fbBookId, so it is read and written only through getIsSync and setIsSync,
     * while most other fields are public.
     */
    private int isSync;

    public long accessTime;
    private int fbBookId;
    public String bookId;
    public String booknoteText;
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
     * Copies each argument into the field of the same name, apart from three cases: accessTime and
     * modificationTime of 0 take creationTime instead, and a null or under-10-character versionUid
     * is replaced with a new random UUID string.
     */
    public DBNoteData(int isSync, long accessTime, int fbBookId, String bookId, String booknoteText, int booknoteType,
                      int char1, long creationTime, int datatype, int endChar, int endParagraph, int endWord,
                      String modelId, long modificationTime, String originalText, int paragraph, int styleId, String uid,
                      String userId, int usn, String versionUid, int visible, String voiceEinkUrl,
                      String voiceLocalUrl, int word) {
        this.isSync = isSync;
        // Example: accessTime 0 and creationTime 5000 store 5000; accessTime 7000 stores 7000
        // whatever creationTime is. With creationTime 0 as well, the field stays 0.
        if (accessTime == 0) {
            this.accessTime = creationTime;
        } else {
            this.accessTime = accessTime;
        }
        this.fbBookId = fbBookId;
        this.bookId = bookId;
        this.booknoteText = booknoteText;
        this.booknoteType = booknoteType;
        this.char1 = char1;
        this.creationTime = creationTime;
        this.datatype = datatype;
        this.endChar = endChar;
        this.endParagraph = endParagraph;
        this.endWord = endWord;
        this.modelId = modelId;
        // Same zero fallback as accessTime, so an unedited new note gets modificationTime equal to
        // creationTime.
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
        // Lengths 0 to 9 and null all count as missing: a 9-character value is swapped for a
        // 36-character random UUID, while a value of 10 or more characters is kept. Testing for
        // null first keeps length() from being called on null.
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

    public String getBooknoteText() {
        return booknoteText;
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
     * Stores 0 as 0; only the constructor maps zero to creationTime.
     */
    public void setAccessTime(long accessTime) {
        this.accessTime = accessTime;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setBooknoteText(String booknoteText) {
        this.booknoteText = booknoteText;
    }

    public void setBooknoteType(int booknoteType) {
        this.booknoteType = booknoteType;
    }

    public void setChar1(int char1) {
        this.char1 = char1;
    }

    /**
     * Later changes here leave accessTime and modificationTime untouched, even if they were copied
     * from the old creationTime.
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
     * No creationTime fallback is applied; the value is stored exactly as given.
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
     * Accepts null or short values, since the constructor's versionUid check is not repeated here.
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
