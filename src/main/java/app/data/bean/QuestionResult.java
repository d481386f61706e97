/*
 * One question's id, type and result strings; the result list starts empty.
 */
package app.data.bean;

import java.util.ArrayList;
import java.util.List;

public class QuestionResult {

    public String  questionId;

    public String questionType;

    public List<String> questResults = new ArrayList<>();
}
