// Stands in for FBReader's org.geometerplus.zlibrary.text.view.ZLTextElement: one laid-out piece of a paragraph.
package reader.core.text.view.model;

public abstract class TextElement {
}
