package app.data.bean;

/**
 * One answer option of a question in a student's task answers: its text and its display status
 * (1 plain, 2 chosen, 3 wrong).
 */
public class ReadingContent {
    private String content;
    private int status;

    public String getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }
}
