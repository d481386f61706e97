/*
 * Gson target for GET_COMMENTS responses: doGet parses the body into this envelope of code,
 * message and data. The data part holds paging details, an untyped extra value and the list of
 * comment items. Each item nests its author and its like, reply and share counts, and fields
 * missing from the JSON stay null, zero or false.
 */
package app.bookrating;

import java.util.List;

public class CommentListResponse {

    public int code;
    public CommentListData data;
    public String message;

    @Override
    public String toString() {
        return "RatingDataModel{" +
                "code=" + code +
                ", data=" + data +
                ", message='" + message + '\'' +
                '}';
    }

    public static class CommentListData {

        public Paging paging;
        public Object extra;

        public List<CommentItem> list;

        /**
         * Prints list through List.toString; CommentItem has no toString of its own, so items
         * appear as default object strings.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "paging=" + paging +
                    ", t=" + extra +
                    ", list=" + list +
                    '}';
        }

        public static class Paging {

            public int pageIndex;
            public int pageSize;
            public boolean hasNext;
            public boolean hasPrev;
            /**
             * records and replies are List<?>, so Gson fills them with its generic maps and
             * primitives rather than typed objects.
             */
            public List<?> records;
        }

        public static class CommentItem {

            public int likeCount;
            public CommentUser user;


            public String id;
            public String content;
            public String createTime;
            public String updateTime;
            public int type;
            public int replyCount;
            public CommentCounts counts;
            public List<?> replies;


            public static class CommentUser {

                public String id;
                public String name;
                public String avatar;
                public String nick;
                public String gender;
                public String city;
                public int level;
                public List<String> tags;
            }

            public static class CommentCounts {
                public int likes;
                public int replies;
                public int shares;
            }
        }
    }
}
