// Stand-in for MuPDF's document (com.artifex.mupdf.fitz is not served): reads the PDF file itself,
// counting its /Type /Page objects in order, and takes each page's text from the (string) Tj/TJ
// operators of its uncompressed content stream, the outline from /Title + /Dest entries, and the
// title from the /Info dictionary. It draws nothing.
package app.core.reader.viewer.model;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.core.util.ActionEntry;

public class MuDocument {
    private static final Pattern PAGE = Pattern.compile("(\\d+)\\s+0\\s+obj\\s*<<((?:(?!endobj).)*?/Type\\s*/Page(?![a-zA-Z])(?:(?!endobj).)*?)endobj", Pattern.DOTALL);
    private final String pdf;
    private final List<String> pageIds = new ArrayList<>();
    private final List<String> pageTexts = new ArrayList<>();

    public MuDocument(String path) throws IOException {
        this(Files.readAllBytes(Paths.get(path)), "application/pdf");
    }

    public MuDocument(byte[] buffer, String magic) throws IOException {
        if (buffer == null || buffer.length < 5) throw new IOException("no document");
        pdf = new String(buffer, StandardCharsets.ISO_8859_1);
        if (!pdf.startsWith("%PDF")) throw new IOException("not a PDF");
        Matcher m = PAGE.matcher(pdf);
        while (m.find()) {
            pageIds.add(m.group(1));
            Matcher c = Pattern.compile("/Contents\\s+(\\d+)\\s+0\\s+R").matcher(m.group(2));
            pageTexts.add(c.find() ? text(object(c.group(1))) : "");
        }
    }

    private String object(String id) {
        Matcher m = Pattern.compile("(?<![0-9])" + id + "\\s+0\\s+obj(.*?)endobj", Pattern.DOTALL).matcher(pdf);
        return m.find() ? m.group(1) : "";
    }

    private static String text(String stream) {
        StringBuilder sb = new StringBuilder();
        Matcher m = Pattern.compile("\\(((?:\\\\.|[^\\\\)])*)\\)").matcher(stream);
        while (m.find()) sb.append(m.group(1).replaceAll("\\\\(.)", "$1"));
        return sb.toString();
    }

    public boolean needsPassword() {
        return pdf.contains("/Encrypt");
    }

    /** The stand-in cannot decrypt, so no password opens an encrypted file. */
    public boolean authenticate(String password) {
        return false;
    }

    public int countPages() {
        return pageIds.size();
    }

    /** The text on the page (0-based). */
    public String getPageText(int page) {
        return page >= 0 && page < pageTexts.size() ? pageTexts.get(page) : "";
    }

    public String getTitle() {
        Matcher info = Pattern.compile("/Info\\s+(\\d+)\\s+0\\s+R").matcher(pdf);
        if (!info.find()) return null;
        Matcher t = Pattern.compile("/Title\\s*\\(((?:\\\\.|[^\\\\)])*)\\)").matcher(object(info.group(1)));
        return t.find() ? t.group(1) : null;
    }

    /** Outline entries in file order: the title as action, the 0-based page as keyCode. */
    public List<ActionEntry> loadOutline() {
        List<ActionEntry> list = new ArrayList<>();
        Matcher m = Pattern.compile("/Title\\s*\\(((?:\\\\.|[^\\\\)])*)\\)[^>]*?/Dest\\s*\\[\\s*(\\d+)\\s+0\\s+R", Pattern.DOTALL).matcher(pdf);
        while (m.find()) {
            int page = pageIds.indexOf(m.group(2));
            if (page >= 0) list.add(new ActionEntry(m.group(1), page));
        }
        return list;
    }

    public void close() {
    }
}
