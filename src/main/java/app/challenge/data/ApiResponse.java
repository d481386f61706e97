/*
 * Maps a server reply whose data block describes an exercise setup: book, answering rule, pass
 * accuracy, question count, time and whether it exists.
 */
package app.challenge.data;

import java.io.Serializable;

public class ApiResponse implements Serializable {
    public int code;
    public String message;
    public ExerciseInfo data;

    public static class ExerciseInfo implements Serializable {
        public String bookId;
        public String ansQuestionsRule;
        /**
         * Starts as an empty string rather than null when not filled in.
         */
        public String userId = "";
        public String successAccuracy;
        public int questionNum;
        public int time;
        public boolean exist;
    }
}
