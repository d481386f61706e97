// Stands in for FBReader's org.geometerplus.zlibrary.core.options.ZLIntegerRangeOption: an integer setting kept within [min, max].
package org.geometerplus.zlibrary.core.options;

public class ZLIntegerRangeOption extends ZLOption {
    public final int MinValue;
    public final int MaxValue;
    private final int defaultValue;
    private Integer value;

    public ZLIntegerRangeOption(String group, String name, int min, int max, int defaultValue) {
        super(group, name);
        MinValue = min;
        MaxValue = max;
        this.defaultValue = Math.max(min, Math.min(max, defaultValue));
    }

    public int getValue() {
        if (value == null) {
            try {
                value = Math.max(MinValue, Math.min(MaxValue, Integer.parseInt(getRaw(String.valueOf(defaultValue)))));
            } catch (NumberFormatException e) {
                value = defaultValue;
            }
        }
        return value;
    }

    public void setValue(int v) {
        value = Math.max(MinValue, Math.min(MaxValue, v));
        setRaw(String.valueOf(value));
    }
}
