/*
 * Widens an integer min and max to round bounds for an axis. It picks a step from the span, rounds
 * min down and max up to multiples of it, then pads both ends by the number of steps, with the
 * lower end clamped at zero. The ticks argument is not read.
 */
package app.ui.widget;

/**
 * Computes a rounded axis range around the given min and max values.
 */
public final class NiceScale
{
    public static final int STEP_TEN_THOUSAND = 10000;
    public static final int STEP_THOUSAND = 1000;
    public static final int STEP_HUNDRED = 100;
    public static final int STEP_TEN = 10;
    public static final int STEP_ONE = 1;

    public static int[] niceRange(int min, int max, int ticks) {
        int value = max - min;
        int tickSpacing = STEP_TEN;
        int[] rango = new int[]{STEP_TEN_THOUSAND, STEP_THOUSAND, STEP_HUNDRED, STEP_TEN, STEP_ONE};
        // The step is the next value after the first threshold the span exceeds: a span of 250
        // exceeds 100 and gives step 10, and a span of 10 or less keeps the default of 10.
        for (int i = 0; i < rango.length - 1; i++) {
            if (value > rango[i]) {
                tickSpacing = rango[i + 1];
                break;
            }
        }

        // min / tickSpacing is integer division before floor, while max is divided as a double.
        // Example: min 37, max 283, step 10 gives niceMin 30, niceMax 290, chunk 26 and result [4,
        // 316].
        int niceMin = (int) (Math.floor(min / tickSpacing) * tickSpacing);
        int niceMax = (int) (Math.ceil((double) max / tickSpacing) * tickSpacing);
        int chunk = ((niceMax - niceMin) / tickSpacing);
        int posNiceMin = niceMin - chunk;
        return new int[]{(posNiceMin < 0) ? 0 : posNiceMin, niceMax + chunk};
    }
}
