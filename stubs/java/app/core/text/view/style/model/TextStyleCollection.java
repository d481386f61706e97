// Stands in for FBReader's ZLTextStyleCollection: holds the base style.
package app.core.text.view.style.model;

public class TextStyleCollection {
    private final TextStyle baseStyle = new TextStyle();

    public TextStyle getBaseStyle() {
        return baseStyle;
    }
}
