package reading.task.model;

import java.io.Serializable;

public class ClassBookSummary implements Serializable {
    public String bookId;
    public String coverUrl; //书籍封面
    public String bookName;//书名
    public String author; //书籍作者
    /**
     * Here classNum and completeNum count classes, not users as in ClassCompletion.
     */
    public int classNum;  //班级数量
    public int completeNum;  //完成班级数量
    public String classId;
    public String className; //班级名称
    public int contentsNum; //条目总数
    public long sumWords; //书籍字数
    public long pushTime; //单次推送时间
}
