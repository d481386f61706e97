package org.geometerplus.fbreader.book;

import org.geometerplus.android.fbreader.api.TextPosition;

/**
 * A quiz point in the book: the marked text after which questions (ExamineQuestion rows with
 * digestId == Uid) are asked. One whose type is 1 closes a chapter.
 */
public class BookExamine extends AbstractBookmark {
    private final int type;

    public BookExamine(String userId, String userBookId, int bookId, String modelId,
                       TextPosition begin, TextPosition end, String text, int type) {
        super(userId, userBookId, bookId, modelId, begin, end, text, 0);
        this.type = type;
    }

    public BookExamine(BookSyncData data) {
        super(data);
        type = data.Type;
    }

    public boolean isChapterEnd() {
        return type == 1;
    }

    @Override
    protected int getTypeCode() {
        return type;
    }
}
