/*
 * Loads bindings from key code to action name out of a keymap XML resource when constructed, and
 * answers lookups by key code. Parsing goes through XmlParser, whose result is ignored, so a
 * missing or broken file leaves the map empty or partial. getAction returns null for an unbound
 * key.
 */
package app.core.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.TreeMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class KeyBindings
{
    private static final String TAG = "KeyBindings";

    private final TreeMap<Integer, String> bindings = new TreeMap<>();

    public KeyBindings() {
        LogUtil.debug(TAG, "[KeyBindings]");
        try (InputStream in = getClass().getResourceAsStream("/assets/default/tapzones/keymap.xml")) {
            XmlParser.parse(in, new KeyBindingsParser());
        } catch (IOException e) {
            // Only closing the stream can raise IOException here, because XmlParser absorbs parse
            // errors.
            LogUtil.debug(TAG, "[KeyBindings] close failed: " + e);
        }
    }

    public String getAction(int key) {
        LogUtil.debug(TAG, "[getActionByKey] key: " + key);
        return bindings.get(key);
    }

    public class KeyBindingsParser extends DefaultHandler {
        private KeyBindingsParser() {
        }

        @Override
        public void startElement(String namespaceURI, String localName, String qName, Attributes atts) {
            if ("binding".equals(localName)) {
                String keyStr = atts.getValue("key");
                String action = atts.getValue("action");
                // A binding missing either attribute, or with a non-integer key, is skipped
                // silently. If a key appears twice, its last action wins.
                if (keyStr != null && action != null) {
                    try {
                        int key = Integer.parseInt(keyStr);
                        bindings.put(key, action);
                    } catch (NumberFormatException e) {
                    }
                }
            }
        }
    }
}
