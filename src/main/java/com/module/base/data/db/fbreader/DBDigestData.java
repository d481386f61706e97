/*
 * Holds one text annotation record as a LitePal model: bookdigestText and originalText, a start
 * position (paragraph, word, char1), an end position (endParagraph, endWord, endChar), three
 * timestamps and the sync fields usn, isSync and versionUid. Extending LitePalSupport is what lets
 * each instance be saved to and loaded from its own table row. All state arrives through the one
 * large constructor, which fills in derived defaults, and is changed later through setters or, for
 * the public fields, by direct assignment. Those defaults apply only at construction, because
 * every setter stores exactly what it is given.
 */
package com.module.base.data.db.fbreader;

import java.util.UUID;

import org.litepal.crud.LitePalSupport;

public class DBDigestData extends LitePalSupport {
    /**
     * isSync and fbBookId are private, so unlike the other fields they can be read or changed only
     * through their getters and setters; the constructor sets both straight from its arguments.
     */
    private int isSync;

    public long accessTime;
    private int fbBookId;
    public String bookId;
    public String bookdigestText;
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
     * Three arguments are not stored as given: a zero accessTime or modificationTime is replaced
     * by creationTime, and a null or short versionUid is replaced by a fresh random UUID. Every
     * other argument, including null strings, is stored unchanged.
     */
    public DBDigestData(int isSync, long accessTime, int fbBookId, String bookId, String bookdigestText, int booknoteType,
                        int char1, long creationTime, int datatype, int endChar, int endParagraph, int endWord,
                        String modelId, long modificationTime, String originalText, int paragraph, int styleId,
                        String uid, String userId, int usn, String versionUid, int visible, String voiceEinkUrl,
                        String voiceLocalUrl, int word) {
        this.isSync = isSync;
        // Example: accessTime 0 with creationTime 5000 stores 5000, while accessTime 7000 stores
        // 7000. If creationTime is also 0, the field stays 0.
        if (accessTime == 0) {
            this.accessTime = creationTime;
        } else {
            this.accessTime = accessTime;
        }
        // Same rule as accessTime, so a record built with only creationTime set reports equal
        // creation, access and modification times.
        if (modificationTime == 0) {
            this.modificationTime = creationTime;
        } else {
            this.modificationTime = modificationTime;
        }
        this.fbBookId = fbBookId;
        this.bookId = bookId;
        this.bookdigestText = bookdigestText;
        this.booknoteType = booknoteType;
        this.char1 = char1;
        this.creationTime = creationTime;
        this.datatype = datatype;
        this.endChar = endChar;
        this.endParagraph = endParagraph;
        this.endWord = endWord;
        this.modelId = modelId;
        this.originalText = originalText;
        this.paragraph = paragraph;
        this.styleId = styleId;
        this.uid = uid;
        this.userId = userId;
        this.usn = usn;
        // A versionUid under 10 characters counts as absent: a 9-character string is replaced by a
        // 36-character random UUID, while a 10-character one is kept. The null test must come
        // first, because calling length() on null would throw.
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

    public String getBookdigestText() {
        return bookdigestText;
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
     * Applies no fallback to creationTime, so passing 0 stores 0.
     */
    public void setAccessTime(long accessTime) {
        this.accessTime = accessTime;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setBookdigestText(String bookdigestText) {
        this.bookdigestText = bookdigestText;
    }

    public void setBooknoteType(int booknoteType) {
        this.booknoteType = booknoteType;
    }

    public void setChar1(int char1) {
        this.char1 = char1;
    }

    /**
     * Changing creationTime later does not move accessTime or modificationTime, which were taken
     * from it only inside the constructor.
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
     * Like setAccessTime, stores 0 as 0 without falling back to creationTime.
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
     * Stores the value as given, without the constructor's null and length check, so null or short
     * values can end up here.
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
