/*
 * Mutable answer option with its text, an int correct flag, an id and an order number kept as a
 * String, set through the four-argument constructor or the setters.
 */
package app.data.bean;

public class QuestionOption {
    private String content;  //选项内容
    private int isCorrect;  //是否正确答案，整形，是-1，否-0
    private String optionId;  //选项id，（用于提交答案）
    private String orderNo;  //排序号，（用于显示选项载体）

    public QuestionOption() {
    }

    /**
     * Stores the arguments as given; the three Strings share a type, so the compiler does not
     * catch them in the wrong order.
     */
    public QuestionOption(String content, int isCorrect, String optionId, String orderNo) {
        this.content = content;
        this.isCorrect = isCorrect;
        this.optionId = optionId;
        this.orderNo = orderNo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIsCorrect() {
        return isCorrect;
    }

    public void setIsCorrect(int isCorrect) {
        this.isCorrect = isCorrect;
    }

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
