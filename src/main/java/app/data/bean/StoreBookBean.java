/*
 * Holds a store book's author, title, chapter count, abstract, cover url, id and audio id, with
 * getters, setters and toString. Only a no-argument constructor exists, so every field starts as
 * null or 0 and is filled in by the setters.
 */
package app.data.bean;

public class StoreBookBean {

    private String author;              /** 作者 */
    private String bookName;            /** 书名 */
    /**
     * An int, so it reads 0 until setChapterCnt is called.
     */
    private int chapterCnt;             /** 章节总数 */
    private String contentAbstract;    /** 内容简介 */
    private String coverUrl;            /** 封面 */
    private String id;                  /** 书本 id  */
    /**
     * Kept apart from id; getAudioListenId returns null until it is set.
     */
    private String audioListenId;      /** 音频id */

    public StoreBookBean() {
    }

    public String getAudioListenId() {
        return audioListenId;
    }

    public String getAuthor() {
        return author;
    }

    public String getBookName() {
        return bookName;
    }

    public int getChapterCnt() {
        return chapterCnt;
    }

    public String getContentAbstract() {
        return contentAbstract;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getId() {
        return id;
    }

    public void setAudioListenId(String audioListenId) {
        this.audioListenId = audioListenId;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setChapterCnt(int chapterCnt) {
        this.chapterCnt = chapterCnt;
    }

    public void setContentAbstract(String contentAbstract) {
        this.contentAbstract = contentAbstract;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // Prints all seven fields with strings quoted, so an unset id shows as id='null' and an
        // unset chapterCnt as chapterCnt=0.
        return "StoreBookBean{" +
                "author='" + author + '\'' +
                ", bookName='" + bookName + '\'' +
                ", chapterCnt=" + chapterCnt +
                ", contentAbstract='" + contentAbstract + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", id='" + id + '\'' +
                ", audioListenId='" + audioListenId + '\'' +
                '}';
    }
}
