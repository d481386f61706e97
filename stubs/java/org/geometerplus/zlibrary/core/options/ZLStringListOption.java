// Stands in for FBReader's org.geometerplus.zlibrary.core.options.ZLStringListOption: a list of strings stored joined by a delimiter.
package org.geometerplus.zlibrary.core.options;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ZLStringListOption extends ZLOption {
    private final String delimiter;
    private final List<String> defaultValue;

    public ZLStringListOption(String group, String name, List<String> defaultValue, String delimiter) {
        super(group, name);
        this.defaultValue = defaultValue != null ? defaultValue : new ArrayList<String>();
        this.delimiter = delimiter;
    }

    public List<String> getValue() {
        String raw = getRaw(null);
        if (raw == null) {
            return new ArrayList<>(defaultValue);
        }
        return raw.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(raw.split(java.util.regex.Pattern.quote(delimiter))));
    }

    public void setValue(List<String> values) {
        setRaw(values == null ? "" : String.join(delimiter, values));
    }
}
