package banner.scroll;

public final class MathUtils {

    public static final int LOOP_COUNT = 1000;


    public static int getLoopPosition(int position, int count) {

        // Guards the division below; an empty banner always maps to 0.
        if (count == 0) {
            return 0;
        }

        int currentIndex = 0;
        // 仅在起点或终点时跳到循环中间
        if (position == 0 || position == LOOP_COUNT) {
            // Starts at a page multiple near the middle: with count 3, 1000/3/2*3 = 498.
            currentIndex = LOOP_COUNT / count / 2 * count;
            position %= count;
        }
        return currentIndex + position;
    }
}
