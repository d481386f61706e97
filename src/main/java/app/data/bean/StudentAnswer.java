/*
 * Serializable answer to one question, with an int status and three constants naming the values 0,
 * 1 and 2.
 */
package app.data.bean;

import java.io.Serializable;

public class StudentAnswer implements Serializable {
    public String questionId;
    public String optionId;
    public String content;
    public String orderNo;
    public int status;

    public static final int STATUS_CORRECT = 0;
    public static final int STATUS_ERROR = 1;
    public static final int STATUS_NORMAL = 2;
}
