/*
 * Wraps a list of CheckpointAnswerBean that starts empty, not null.
 */
package app.model.request;

import app.data.bean.CheckpointAnswerBean;

import java.util.ArrayList;
import java.util.List;

public class MessageListRequest {
    public List<CheckpointAnswerBean> list=new ArrayList<>();
}
