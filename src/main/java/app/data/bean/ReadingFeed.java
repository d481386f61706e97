package app.data.bean;

import java.io.Serializable;

/**
 * Public fields, no defaults except hidden; the type codes are listed in the note below.
 */
public class ReadingFeed implements Serializable {
    public String id;
    /**
     * 动态类型 1-读数据 2-读感悟 3-读分享 4-读点评
     */
    public int type;
    /**
     * 书名
     */
    public String bookName;
    /**
     * 发表时间
     */
    public int readDate;
    /**
     * 昵称
     */
    public String nickName;
    /**
     * 头像
     */
    public String avatarUrl;
    /**
     * 标题
     */
    public String title;
    /**
     * 内容
     */
    public String content;
    /**
     * 人物id
     */
    public String targetId;
    /**
     * 创建时间
     */
    public int createDate;

    /**
     * Starts at 0 unless whoever fills the bean sets it.
     */
    public int hidden = 0;
}
