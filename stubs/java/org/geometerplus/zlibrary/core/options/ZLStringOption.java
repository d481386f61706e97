// Stands in for FBReader's org.geometerplus.zlibrary.core.options.ZLStringOption.
package org.geometerplus.zlibrary.core.options;

public class ZLStringOption extends ZLOption {
    private final String defaultValue;
    private String value;

    public ZLStringOption(String group, String name, String defaultValue) {
        super(group, name);
        this.defaultValue = defaultValue;
    }

    public String getValue() {
        if (value == null) {
            value = getRaw(defaultValue);
        }
        return value;
    }

    public void setValue(String v) {
        value = v != null ? v : "";
        setRaw(value);
    }
}
