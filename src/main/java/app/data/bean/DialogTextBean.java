/*
 * Holds dialog text (a title, a message and button labels) together with two counts and a deadline
 * string. The three-argument constructor fills only the counts and the deadline, so title, message
 * and buttons stay null until they are set.
 */
package app.data.bean;

import java.util.Arrays;

public class DialogTextBean {

    private int discussNum;
    private int rankNum;
    private String deadline;

    private String title;
    private String message;
    /**
     * getButtons and setButtons pass the array itself, so a caller that edits the returned array
     * changes this bean.
     */
    private String[] buttons;

    public DialogTextBean() {
    }

    public String[] getButtons() {
        return buttons;
    }

    public String getDeadline() {
        return deadline;
    }

    public int getDiscussNum() {
        return discussNum;
    }

    public String getMessage() {
        return message;
    }

    public int getRankNum() {
        return rankNum;
    }

    public String getTitle() {
        return title;
    }

    public void setButtons(String[] buttons) {
        this.buttons = buttons;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public void setDiscussNum(int discussNum) {
        this.discussNum = discussNum;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRankNum(int rankNum) {
        this.rankNum = rankNum;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Arrays.toString prints null for an unset array and [a, b] for a two-label array, e.g.
        // buttons={"a","b"} gives buttons=[a, b].
        return "DialogTextBean{" +
                "discussNum=" + discussNum +
                ", rankNum=" + rankNum +
                ", deadline='" + deadline + '\'' +
                ", title='" + title + '\'' +
                ", message='" + message + '\'' +
                ", buttons=" + Arrays.toString(buttons) +
                '}';
    }

    public DialogTextBean(int discussNum, int rankNum, String deadline) {
        this.discussNum = discussNum;
        this.rankNum = rankNum;
        this.deadline = deadline;
    }
}
