/*
 * A LitePal-persisted exam question holding its text, a multiple-choice flag, an order number,
 * chapter details and a list of options. The answer, the related BookExamine and the digest object
 * are marked ignore, so they exist only in memory and are not stored with the row. isChapterEnd
 * forwards to the attached BookExamine and returns false when none is attached. The five-argument
 * constructor fills the ids and the chapter name with empty strings and sets the chapter number to
 * 1.
 */
package org.geometerplus.android.fbreader.db;

import java.util.ArrayList;
import java.util.List;

import app.reader.core.module.digest.BookDigest;

import org.geometerplus.fbreader.book.BookExamine;
import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class ExamineQuestion extends LitePalSupport {

    /**
     * The given option list and answer are stored as passed, so later changes to that list show up
     * in this question. The answer field is ignored by LitePal, so it is not saved with the row.
     */
    public ExamineQuestion(String content, int isChoices, int orderNo, List<ExamineQuestionOption> optionList, ExamineAnswer answer) {
        this.questionId = "";
        this.digestId = "";
        this.bookId = "";
        this.chapterName = "";
        this.chapterNo = 1;
        this.content = content;
        this.isChoices = isChoices;
        this.orderNo = orderNo;
        this.researchDimension = "";

        this.optionList = optionList;

        this.answer = answer;
    }

    /**
     * Declared unique, so each saved row needs its own questionId; the column default is
     * "unknown".
     */
    @Column(unique = true, defaultValue = "unknown")
    public String questionId;
    public String digestId;
    @Column(ignore = true)
    public BookDigest bookDigests;
    @Column(ignore = true)
    private ExamineAnswer answer;
    @Column(ignore = true)
    private BookExamine examine;  //book 中对应的

    public String bookId;
    public String chapterName;
    public int chapterNo;
    public String content;
    public int isChoices;
    public int orderNo;
    public String researchDimension;

    /**
     * Starts as an empty list, so a question made with the no-argument constructor returns a
     * non-null list from getOptionList until setOptionList passes null.
     */
    public List<ExamineQuestionOption> optionList = new ArrayList<ExamineQuestionOption>();


    public ExamineAnswer getAnswer() {
        return answer;
    }

    public BookDigest getBookDigests() {
        return bookDigests;
    }

    public String getBookId() {
        return bookId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public int getChapterNo() {
        return chapterNo;
    }

    public String getContent() {
        return content;
    }

    public String getDigestId() {
        return digestId;
    }


    public BookExamine getExamine() { return examine;}

    public int getIsChoices() {
        return isChoices;
    }

    public List<ExamineQuestionOption> getOptionList() {
        return optionList;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getResearchDimension() {
        return researchDimension;
    }

    public boolean isChapterEnd() {
        if (examine != null)
            return examine.isChapterEnd();
        return false;
    }

    /**
     * isChoices equal to 1 returns true; any other value, including the default 0, returns false.
     */
    public boolean isMuliteChoices() {
        return isChoices == 1;
    }

    public void setAnswer(ExamineAnswer answer) {
        this.answer = answer;
    }

    public void setBookDigests(BookDigest bookDigests) {
        this.bookDigests = bookDigests;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setChapterNo(int chapterNo) {
        this.chapterNo = chapterNo;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDigestId(String digestId) {
        this.digestId = digestId;
    }

    public void setExamine(BookExamine examine) { this.examine = examine;}

    public void setIsChoices(int isChoices) {
        this.isChoices = isChoices;
    }

    public void setOptionList(List
            <ExamineQuestionOption> optionList) {
        this.optionList = optionList;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setResearchDimension(String researchDimension) {
        this.researchDimension = researchDimension;
    }

    public ExamineQuestion(){

    }
}
