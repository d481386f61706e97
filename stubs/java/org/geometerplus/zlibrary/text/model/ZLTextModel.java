// Stands in for FBReader's org.geometerplus.zlibrary.text.model.ZLTextModel: the book's text as paragraphs.
package org.geometerplus.zlibrary.text.model;

import java.util.ArrayList;
import java.util.List;

public class ZLTextModel {
    private final String id;
    private final List<String> paragraphs = new ArrayList<>();

    public ZLTextModel(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void addParagraph(String text) {
        paragraphs.add(text);
    }

    public int getParagraphsNumber() {
        return paragraphs.size();
    }

    /**
     * Gives plain text here, while FBReader's getParagraph gives a ZLTextParagraph.
     */
    public String getParagraph(int index) {
        return paragraphs.get(index);
    }
}
