// Stands in for FBReader's ViewOptions: the view's option groups, here the text style collection.
package app.core.reader.model.options;

import app.core.text.view.style.model.TextStyleCollection;

public class ZLConfigHolder {
    private final TextStyleCollection styles = new TextStyleCollection();

    public TextStyleCollection getTextStyleCollection() {
        return styles;
    }

    public TextStyleCollection getStyleCollection() {
        return styles;
    }
}
