package app.data.bean;

import java.io.Serializable;

/**
 * Serializable option with id, order label, content and an answer status.
 */
public class OptionItem implements Serializable {
    public String optionId;

    public String orderNo;

    public String  content;

    // 0 正确 1 错误 2 未作答
    public int status;

    /**
     * Here 0 means correct, unlike the isCorrect fields elsewhere, where 1 means correct.
     */
    public static final int STATUS_CORRECT = 0;

    public static final int STATUS_ERROR = 1;

    public static final int STATUS_NORMAL = 2;
}
