/*
 * Looks up selected text in a bundled XML dictionary and shows the matches in an alert dialog.
 * load parses every headword element into a DictionaryEntry on each call. show filters those
 * entries against the trimmed selection and joins their text, pinyin and definitions into one
 * message, falling back to a not-found string. The caller's runnable runs when the dialog closes.
 */
package app.action.dictionary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.XmlResourceParser;

import app.tools.common.DictionaryEntry;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.zlibrary.ui.android.R;

import reader.core.text.view.model.BookPosition;

/** Shows the dictionary's entries (res/xml/dic.xml) for the selected text. */
public abstract class TranslationPopup {
    /**
     * A single word is looked up as it is; a longer selection shows every headword it contains.
     * onDismiss runs when the popup closes.
     */
    public static void show(Activity activity, String text, boolean singleWord, BookPosition start,
                            BookPosition end, final Runnable onDismiss) {
        // Matching uses the trimmed text, so surrounding spaces in the selection do not stop a
        // match.
        String word = text.trim();
        StringBuilder message = new StringBuilder();
        for (DictionaryEntry e : load(activity)) {
            // For a longer selection, any entry whose text occurs inside it counts, so one
            // selection can match several headwords.
            if (singleWord ? word.equals(e.getText()) : word.contains(e.getText())) {
                // A blank line goes between consecutive entries and none before the first.
                if (message.length() > 0) {
                    message.append("\n\n");
                }
                message.append(e.getText()).append("  ").append(e.getPinyin());
                for (String d : e.getDefinitions()) {
                    message.append("\n").append(d);
                }
            }
        }
        if (message.length() == 0) {
            // Used when no entry matched, so the dialog always has a message.
            message.append(activity.getString(R.string.dictionary_not_found, word));
        }
        new AlertDialog.Builder(activity)
                .setTitle(word)
                .setMessage(message)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // onDismiss may be null, and then closing does nothing extra.
                        if (onDismiss != null) {
                            onDismiss.run();
                        }
                    }
                })
                .show();
    }

    static List<DictionaryEntry> load(Context context) {
        List<DictionaryEntry> entries = new ArrayList<DictionaryEntry>();
        XmlResourceParser p = context.getResources().getXml(R.xml.dic);
        try {
            DictionaryEntry entry = null;
            String tag = "";
            // A headword start tag opens a new entry, text events fill its fields according to the
            // enclosing tag, and the headword end tag adds the entry to the list.
            for (int ev = p.getEventType(); ev != XmlResourceParser.END_DOCUMENT; ev = p.next()) {
                if (ev == XmlResourceParser.START_TAG) {
                    tag = p.getName();
                    if ("headword".equals(tag)) {
                        entry = new DictionaryEntry();
                    }
                } else if (ev == XmlResourceParser.END_TAG) {
                    // Clearing tag on every end tag keeps whitespace text between elements out of
                    // the last field.
                    tag = "";
                    if ("headword".equals(p.getName()) && entry != null) {
                        entries.add(entry);
                    }
                } else if (ev == XmlResourceParser.TEXT && entry != null) {
                    if ("text".equals(tag)) {
                        entry.setText(p.getText());
                    } else if ("pinyin".equals(tag)) {
                        entry.setPinyin(p.getText());
                    } else if ("definition".equals(tag)) {
                        entry.addDefinition(p.getText());
                    }
                }
            }
        } catch (Exception e) {
            // an unreadable dictionary has no entries
        } finally {
            // Runs even when parsing fails partway; entries read before the failure are still
            // returned.
            p.close();
        }
        return entries;
    }
}
