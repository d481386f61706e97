/*
 * Pairs an answer id with a question result list that starts empty rather than null.
 */
package app.model.request;

import app.data.bean.QuestionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 回答的问题request
 */

public class AnswerQuestionsRequest {
    public String answerId;
    public List<QuestionResult> questAnswerList = new ArrayList<>();
}
