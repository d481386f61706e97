/*
 * A LitePal-persisted record of one user's reading of one book. It stores the currentWords and
 * totalWords counts, a position given as paragraph, word and character indexes, a rating number
 * and text, a creation time, and the isSync and usn markers. Every field is public and also has a
 * getter and setter. toString prints all fourteen fields for logging.
 */
package org.geometerplus.android.fbreader.db;

import org.litepal.crud.LitePalSupport;

public class BookReadProgress extends LitePalSupport{

    public String bookReadProgressId;

    public String userId;
    public String bookId;
    public String bookInfoId;

    /**
     * Starts at 0 for each new record, and both constructors leave it at 0; only setIsSync or
     * direct field access changes it.
     */
    public int isSync = 0;
    public int usn;

    /**
     * The word counts are long, so values beyond the int range are kept whole.
     */
    public long currentWords;
    public long totalWords;

    public int positionParagraph;
    public int positionWord;
    public int positionCharacter;

    public long creationTime;

    public int ratingNumber;
    public String ratingText;

    public String getBookInfoId() {
        return bookInfoId;
    }

    public String getBookReadProgressId() {
        return bookReadProgressId;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public long getCurrentWords() {
        return currentWords;
    }

    public int getIsSync() {
        return isSync;
    }

    public int getPositionCharacter() {
        return positionCharacter;
    }

    public int getPositionParagraph() {
        return positionParagraph;
    }

    public int getPositionWord() {
        return positionWord;
    }

    public int getRatingNumber() {
        return ratingNumber;
    }

    public String getRatingText() {
        return ratingText;
    }

    public long getTotalWords() {
        return totalWords;
    }

    /**
     * Returns the bookId field; this is the only getter for it.
     */
    public String getUserBookId() {
        return bookId;
    }

    public String getUserId() {
        return userId;
    }

    public int getUsn() {
        return usn;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setBookInfoId(String bookInfoId) {
        this.bookInfoId = bookInfoId;
    }

    public void setBookReadProgressId(String bookReadProgressId) {
        this.bookReadProgressId = bookReadProgressId;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public void setCurrentWords(long currentWords) {
        this.currentWords = currentWords;
    }

    public void setIsSync(int isSync) {
        this.isSync = isSync;
    }

    public void setPositionCharacter(int positionCharacter) {
        this.positionCharacter = positionCharacter;
    }

    public void setPositionParagraph(int positionParagraph) {
        this.positionParagraph = positionParagraph;
    }

    public void setPositionWord(int positionWord) {
        this.positionWord = positionWord;
    }

    public void setRatingNumber(int ratingNumber) {
        this.ratingNumber = ratingNumber;
    }

    public void setRatingText(String ratingText) {
        this.ratingText = ratingText;
    }

    public void setTotalWords(long totalWords) {
        this.totalWords = totalWords;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsn(int usn) {
        this.usn = usn;
    }

    @Override
    public String toString() {
        return "BookReadProgress{" +
                "bookReadProgressId='" + bookReadProgressId + '\'' +
                ", userId='" + userId + '\'' +
                ", bookId='" + bookId + '\'' +
                ", bookInfoId='" + bookInfoId + '\'' +
                ", isSync=" + isSync +
                ", usn=" + usn +
                ", currentWords=" + currentWords +
                ", totalWords=" + totalWords +
                ", positionParagraph=" + positionParagraph +
                ", positionWord=" + positionWord +
                ", positionCharacter=" + positionCharacter +
                ", creationTime=" + creationTime +
                ", ratingNumber=" + ratingNumber +
                ", ratingText='" + ratingText + '\'' +
                '}';
    }

    /**
     * Creates an unsynced record for a user and book and copies bookId into bookInfoId, so both
     * ids start equal. Callers that need a different bookInfoId must call setBookInfoId
     * afterwards.
     */
    public BookReadProgress(String userId, String bookId){
        this.userId = userId;
        this.bookId = bookId;
        this.bookInfoId = bookId;
        isSync = 0;
    }

    /**
     * Leaves the ids and rating text null and the numbers at 0; LitePal uses a no-argument
     * constructor to rebuild rows it reads from the database.
     */
    public BookReadProgress(){

    }
}
