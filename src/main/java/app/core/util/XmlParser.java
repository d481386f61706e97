/*
 * Parses the stream as UTF-8 into the handler and returns true on success. Any exception is
 * discarded and gives false, and by then the handler may already hold partial results.
 */
package app.core.util;

import android.util.Xml;

import java.io.InputStream;

import org.xml.sax.helpers.DefaultHandler;

public abstract class XmlParser
{
    public static boolean parse(InputStream in, DefaultHandler handler) {
        try {
            Xml.parse(in, Xml.Encoding.UTF_8, handler);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
