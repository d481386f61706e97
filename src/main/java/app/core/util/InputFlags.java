/*
 * Integer bit masks named after the bits they set. For example, 1156 is 1024 + 128 + 4, which sets
 * bits 10, 7 and 2.
 */
package app.core.util;

public class InputFlags
{
    public static final int NONE = 0;
    public static final int BITS_0_1 = 3;
    public static final int BITS_2_7 = 132;
    public static final int BIT_2 = 4;
    public static final int BITS_2_7_10 = 1156;
    public static final int BITS_1_10 = 1026;
    public static final int BIT_4 = 16;
}
