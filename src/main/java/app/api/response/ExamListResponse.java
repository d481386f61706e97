/*
 * Response whose data is a ChoiceQuestionBean list, empty on construction.
 */
package app.api.response;

import java.util.ArrayList;
import java.util.List;

import app.base.net.BaseResponse;
import app.data.bean.ChoiceQuestionBean;

public class ExamListResponse extends BaseResponse{
    public List<ChoiceQuestionBean> data = new ArrayList<>();
}
