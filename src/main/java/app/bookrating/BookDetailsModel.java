/*
 * Gson target for GET_BOOK_DETAILS responses: doGet parses the body into this type. Gson fills
 * each public field whose name matches a JSON key and leaves absent ones at null, zero or false.
 * The tree runs from event to info, with stats and comments one level further down, while tags
 * hang directly off the event.
 */
package app.bookrating;

import java.io.Serializable;
import java.util.List;

public class BookDetailsModel implements Serializable {
    public BookDetailsEvent event;


    public static class BookDetailsEvent {

        public String id;
        public String category;
        public String language;
        public String title;
        public String author;
        public String publisher;
        public String isbn;
        public String url;
        public String cover;
        public String description;
        public double rating;
        public int count;
        public double score;
        public String tag;
        /**
         * Fields typed Object take whatever Gson builds for untyped JSON: maps, lists, strings,
         * numbers as Double, or booleans.
         */
        public Object extraA;
        public Object extraB;
        public Object extraC;
        public Object extraD;
        public String summary;
        public BookDetailsInfo info;
        public List<BookDetailsTag> tags;

        public static class BookDetailsTag {

            public String name;
            public String value;
        }

        public static class BookDetailsInfo {

            public int count;
            public Object extra;
            public BookDetailsStats stats;
            public List<BookDetailsComment> comments;


            public static class BookDetailsStats {

                public int total;
                public int likes;
                public boolean flagged;
                public boolean hidden;
                public List<?> items;
            }


            public static class BookDetailsComment {

                public String id;
                public Object user;
                public String time;
                public String content;
            }
        }
    }

}
