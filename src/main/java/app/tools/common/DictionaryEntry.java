/*
 * A mutable holder for one headword. Its definitions keep the order in which they were added and
 * may repeat.
 */
package app.tools.common;

import java.util.ArrayList;

/** One headword of the dictionary: its text, pinyin and definitions. */
public class DictionaryEntry {
    private String text;
    private String pinyin;
    /**
     * Starts empty. getDefinitions hands out this same list, so a caller's changes to it change
     * the entry.
     */
    private final ArrayList<String> definitions = new ArrayList<String>();

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public ArrayList<String> getDefinitions() {
        return definitions;
    }

    public void addDefinition(String definition) {
        definitions.add(definition);
    }
}
