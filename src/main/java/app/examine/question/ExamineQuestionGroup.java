/*
 * Holds a named group of examine questions together with a count.
 */
package app.examine.question;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.android.fbreader.db.ExamineQuestion;

public class ExamineQuestionGroup {
    private String name;
    /**
     * The count is stored as given; nothing derives it from the questions list or keeps it in step
     * with the list.
     */
    private int count;
    private List<ExamineQuestion> questions;

    public ExamineQuestionGroup(String name, int count) {
        this.name = name;
        this.count = count;
        this.questions = new ArrayList<>();
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    /**
     * Returns the live list, so callers can add questions to it directly; setQuestions replaces it
     * by reference.
     */
    public List<ExamineQuestion> getQuestions() {
        return questions;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setQuestions(List<ExamineQuestion> questions) {
        this.questions = questions;
    }
}
