/*
 * One option's text, with int flags for the correct answer and the user-chosen answer.
 */
package app.data.bean;

public class OptionItemBean {

    public String content;
    public int isAnswer;
    public int isUserAnswer;

}
