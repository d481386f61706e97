/*
 * Declares the View2 callback interface. It carries page-size, delay and timeout constants and
 * four callbacks: two report paged results as an int with two flags, and two pass a ReadTask
 * detail.
 */
package app.task.contract;

import reading.task.model.ReadTask;

public interface TaskContract {
    public interface View2 {
        public static final int PAGE_SIZE_A = 100;
        public static final int PAGE_SIZE_B = 100;
        public static final int PAGE_SIZE_C = 100;

        public static final int DELAY_SHORT = 300;
        public static final int DELAY_LONG = 500;

        public static final int TIMEOUT_SHORT = 30;
        public static final int TIMEOUT_MIN = 15;

        /**
         * Resolves to {300, 500, 100}, because DELAY_LONG is 500 and PAGE_SIZE_C is 100.
         * TIMEOUT_OPTIONS resolves to {30, 60, 120, 15}, which is not in ascending order.
         */
        public static final int[] SIZE_OPTIONS = {300, DELAY_LONG, PAGE_SIZE_C};
        public static final int[] TIMEOUT_OPTIONS = {TIMEOUT_SHORT, 60, 120, TIMEOUT_MIN};

        public void onPage(int i, boolean b, boolean b1);
        public void onDetailUpdated(ReadTask task);
        public void onResult(int i, boolean b, boolean b1);
        public void onDetailLoaded(ReadTask task);
    }
}
