/*
 * Carries one answer submission: an id, per-question results in a list that starts empty rather
 * than null, reading time, end time and an overtime flag.
 */
package app.model.request;

import app.data.bean.QuestionResult;

import java.util.ArrayList;
import java.util.List;

public class AnswerSubmit {

    public String answerId;

    public List<QuestionResult> questAnswerList = new ArrayList<QuestionResult>();

    public int readTime;

    public long answerEndTime;

    //是否超时
    public int isOverTime = 0;

    public AnswerSubmit(){

    }
}
