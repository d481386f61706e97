/*
 * Holds a content string, a long currentTime and a title; the only constructor takes all three, so
 * there is no no-argument constructor.
 */
package app.data.bean;

public class DailyReadBean {

    private String content;
    /**
     * Stored as a long, unlike the String time fields in TodaySelectBean; no unit is fixed here.
     */
    private long currentTime;
    private String title;

    public DailyReadBean(String content, long currentTime, String title) {
        this.content = content;
        this.currentTime = currentTime;
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Prints the strings quoted and currentTime as a bare number, e.g.
        // DailyReadBean{content='a', currentTime=5, title='b'}.
        return "DailyReadBean{" +
                "content='" + content + '\'' +
                ", currentTime=" + currentTime +
                ", title='" + title + '\'' +
                '}';
    }
}
