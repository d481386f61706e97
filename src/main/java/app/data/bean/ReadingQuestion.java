/*
 * Reading question holding the original text to fill in, the prompt, its content parts, a
 * correctness flag, the correct answer and the user's answer. Everything goes through getters and
 * setters, or through the full constructor. Nothing is derived or checked, so correct is never
 * recomputed from the two answer strings.
 */
package app.data.bean;

import java.util.ArrayList;
import java.util.List;

public class ReadingQuestion {

    /**
     * 填写原文
     */
    private String bookdigestText;
    private String content;

    /**
     * Starts empty, but setContents and the full constructor store the given list as is, so a null
     * can replace it. getContents returns this same list, so changes a caller makes show up here.
     */
    private List<ReadingContent> contents = new ArrayList<>();
    private boolean correct;
    /**
     * 正确答案
     */
    private String correctAnswer;
    /**
     * 用户答案
     */
    private String userAnswer;

    /**
     * Leaves contents empty and the strings null.
     */
    public ReadingQuestion(){}

    public String getBookdigestText() {
        return bookdigestText;
    }

    public void setBookdigestText(String bookdigestText) {
        this.bookdigestText = bookdigestText;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<ReadingContent> getContents() {
        return contents;
    }

    public void setContents(List<ReadingContent> contents) {
        this.contents = contents;
    }

    public boolean isCorrect() {
        return correct;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    /**
     * Argument order: bookdigestText, content, contents, correct, correctAnswer, userAnswer. The
     * two answer Strings are adjacent and can be swapped silently.
     */
    public ReadingQuestion(String bookdigestText, String content, List<ReadingContent> contents, boolean correct, String correctAnswer, String userAnswer) {
        this.bookdigestText = bookdigestText;
        this.content = content;
        this.contents = contents;
        this.correct = correct;
        this.correctAnswer = correctAnswer;
        this.userAnswer = userAnswer;
    }


}
