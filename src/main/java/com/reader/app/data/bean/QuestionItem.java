package com.reader.app.data.bean;

import app.data.bean.QuestionGroup;

/**
 * One question of a question set: the same fields as a question in QuestionDetailResponse's
 * questionDtoList.
 */
public class QuestionItem extends QuestionGroup {
}
