/*
 * Plain data holder with no behavior: a title and section count wrap one group, which nests
 * metadata, a list of items, and, for each item, an expected and a given answer plus a
 * begin/end/weight range. Every field is public and mutable, and starts at Java's zero, false or
 * null.
 */
package app.bookrating;

import java.util.List;

public class ChallengeInfo {

    public ChallengeGroup group;
    public String title;
    public int sectionCount;

    public static class ChallengeGroup {

        public ChallengeMeta meta;
        public List<ChallengeItem> items;
        /**
         * Typed Object, so readers must cast it before using it.
         */
        public Object extra;

        public static class ChallengeMeta {
            public int sortOrder;
            public boolean finished;
            public boolean enabled;
            public int mode;

            /**
             * Wildcard list: elements read back only as Object, and nothing but null can be added
             * through this reference.
             */
            public List<?> records;
        }

        public static class ChallengeItem {

            public int score;
            public int type;
            public String digest;
            public String title;
            public String content;

            public ChallengeAnswer expected;
            public ChallengeAnswer answer;
            public ChallengeRange option;

            public String explanation;

            public static class ChallengeRange {
                public int begin;
                public int end;
                public int weight;
            }

            public static class ChallengeAnswer {
                public int count;
                public String label;
                public String hint;
                public List<String> choices;

                public String correctAnswer;
                public String userAnswer;
                public String analysis;
                public String resultText;
            public String name;
            public String avatarUrl;
            }
        }
    }
}
