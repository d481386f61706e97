/*
 * Serializable option text with flags marking the correct answer and the user's answer.
 */
package app.data.bean;

import java.io.Serializable;

public class OptionBody implements Serializable {
    public String content;

    // 1 答案  0 非答案
    public int isAnswer;

    public int isUserAnswer;

}
