/*
 * Holds a reply to an answer submission: a code, a message and a BookReadTask payload, all printed
 * by toString.
 */
package app.examine.response;

import org.geometerplus.android.fbreader.db.BookReadTask;

public class ExamineAnswerResponse {
    public int code;
    public BookReadTask data;
    public String message;

    @Override
    public String toString() {
        return "ExamineAnswerResponse{" +
                "code=" + code +
                ", data=" + data +
                ", message='" + message + '\'' +
                '}';
    }
}
