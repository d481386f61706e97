/*
 * Selectable item carrying a title and a message, both null by default.
 */
package app.data.bean;

public class QuestionBodyBean extends SelectableItem{
    public String title;
    public String message;
}
