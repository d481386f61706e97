/*
 * Holds one direction option: a count of choices, its content text and its id.
 */
package app.data.bean;

public class DirectionChoice {

    private int choiceDirectionNum;
    private String content;
    private String directionId;

    /**
     * Leaves the count at 0 and both strings null until the setters fill them.
     */
    public DirectionChoice() {
    }

    public int getChoiceDirectionNum() {
        return choiceDirectionNum;
    }

    public String getContent() {
        return content;
    }

    public String getDirectionId() {
        return directionId;
    }

    public void setChoiceDirectionNum(int choiceDirectionNum) {
        this.choiceDirectionNum = choiceDirectionNum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDirectionId(String directionId) {
        this.directionId = directionId;
    }

    /**
     * Argument order is count, content, then directionId; the last two are both Strings, so
     * swapping them compiles silently.
     */
    public DirectionChoice(int choiceDirectionNum, String content, String directionId) {
        this.choiceDirectionNum = choiceDirectionNum;
        this.content = content;
        this.directionId = directionId;
    }

}
