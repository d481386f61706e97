/*
 * Holds one book's reading resources (cover, micro-lesson video, PDF and text) with its question
 * result details, tied to a checkpoint and a class reading task by ID.
 */
package reading.task.model;

import app.data.bean.QuestionResultDetail;
import java.util.ArrayList;
import java.util.List;

/**
 * 阅读资源
 */

public class BookResource {
    public List<QuestionResultDetail> questionEvents;
    public String bookId;
    public String bookInfoId;
    public String coverUrl;  //封面
    public String videoUrl;  //微课
    public String ebookUrl;  //PDF
    public String bookContent;     //内容
    public String checkpointsId;
    public String companyReadTaskId;

    public BookResource() {
        // Starts empty, not null, so callers can add events right away.
        questionEvents = new ArrayList<>();
    }
}
