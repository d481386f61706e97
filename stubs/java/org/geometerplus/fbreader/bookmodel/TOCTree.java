// Stands in for FBReader's org.geometerplus.fbreader.bookmodel.TOCTree: a contents entry with the paragraph it points at.
package org.geometerplus.fbreader.bookmodel;

import org.geometerplus.zlibrary.core.tree.ZLTree;

public class TOCTree extends ZLTree<TOCTree> {
    /**
     * Holds only the paragraph index; FBReader's Reference also names the text model that index
     * points into.
     */
    public static final class Reference {
        public final int ParagraphIndex;

        public Reference(int paragraphIndex) {
            ParagraphIndex = paragraphIndex;
        }
    }

    private final String text;
    private Reference reference;

    public TOCTree() {
        this(null, null);
    }

    public TOCTree(TOCTree parent, String text) {
        super(parent);
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public Reference getReference() {
        return reference;
    }

    public void setReference(int paragraphIndex) {
        reference = new Reference(paragraphIndex);
    }
}
