// Stands in for FBReader's org.geometerplus.zlibrary.core.options.ZLBooleanOption.
package org.geometerplus.zlibrary.core.options;

public class ZLBooleanOption extends ZLOption {
    private final boolean defaultValue;

    public ZLBooleanOption(String group, String name, boolean defaultValue) {
        super(group, name);
        this.defaultValue = defaultValue;
    }

    public boolean getValue() {
        return Boolean.parseBoolean(getRaw(String.valueOf(defaultValue)));
    }

    public void setValue(boolean v) {
        setRaw(String.valueOf(v));
    }
}
