// Stands in for FBReader's org.geometerplus.fbreader.bookmodel.BookModel and its format plugins:
// reads a TXT (chapter headings become contents entries) or an EPUB (spine documents through
// dom4j, headings as contents) into paragraphs.
package org.geometerplus.fbreader.bookmodel;

import app.epub.core.model.EpubBook;
import app.epub.reader.EpubMetadataReader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.geometerplus.fbreader.book.Author;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.zlibrary.text.model.ZLTextModel;

public class BookModel {
    private static final Pattern CHAPTER = Pattern.compile(
            "^\\s*(第[0-9零一二三四五六七八九十百千两]+[章节回卷部篇].{0,30}|(Chapter|CHAPTER) +[0-9IVXLC]+.{0,40}|序[言章]?|前言|后记|尾声)\\s*$");

    public final Book Book;
    public final TOCTree TOCTree = new TOCTree();
    private final ZLTextModel textModel;

    private BookModel(Book book) {
        Book = book;
        textModel = new ZLTextModel(book.getPath());
    }

    public ZLTextModel getTextModel() {
        return textModel;
    }

    public static BookModel load(long id, String path) throws IOException {
        String title = new File(path).getName().replaceFirst("\\.[^.]*$", "");
        // Only a path ending in .epub is parsed as EPUB, and every other file is read as text
        // whatever its format; FBReader instead hands the book to the format plugin chosen for it.
        if (path.toLowerCase().endsWith(".epub")) {
            EpubBook meta = new EpubMetadataReader().parseEpub(path);
            Book book = new Book(id, path, meta != null && meta.getTitle() != null ? meta.getTitle() : title);
            if (meta != null && meta.getCreator() != null) {
                book.addAuthor(new Author(meta.getCreator()));
            }
            BookModel model = new BookModel(book);
            model.readEpub(path);
            return model;
        }
        BookModel model = new BookModel(new Book(id, path, title));
        model.readTxt(Files.readAllBytes(new File(path).toPath()));
        return model;
    }

    private void addParagraph(String text, boolean heading) {
        text = text.replace('\u00a0', ' ').trim();
        if (text.isEmpty()) {
            return;
        }
        if (heading) {
            // Each heading becomes a direct child of the root contents entry, so these contents
            // are flat; FBReader takes an EPUB's contents from the book's own table of contents
            // rather than from its headings.
            new TOCTree(TOCTree, text).setReference(textModel.getParagraphsNumber());
        }
        textModel.addParagraph(text);
    }

    private void readTxt(byte[] data) {
        String text = decode(data);
        for (String line : text.split("\r\n|\r|\n")) {
            addParagraph(line, CHAPTER.matcher(line).matches());
        }
    }

    /** UTF-8 (with or without BOM) if it decodes cleanly, else GBK. */
    private static String decode(byte[] data) {
        int start = data.length >= 3 && (data[0] & 0xFF) == 0xEF && (data[1] & 0xFF) == 0xBB && (data[2] & 0xFF) == 0xBF ? 3 : 0;
        try {
            return StandardCharsets.UTF_8.newDecoder().decode(java.nio.ByteBuffer.wrap(data, start, data.length - start)).toString();
        } catch (java.nio.charset.CharacterCodingException e) {
            return new String(data, Charset.forName("GBK"));
        }
    }

    private static Document xml(ZipFile zip, String name) throws Exception {
        ZipEntry e = zip.getEntry(name);
        if (e == null) {
            return null;
        }
        try (InputStream in = zip.getInputStream(e)) {
            byte[] bytes = in.readAllBytes();
            // Entity references of XHTML (&nbsp; ...) are not declared for a plain XML parser.
            String s = new String(bytes, StandardCharsets.UTF_8).replaceAll("<!DOCTYPE[^>]*>", "")
                    .replace("&nbsp;", "&#160;");
            SAXReader reader = new SAXReader();
            reader.setValidation(false);
            return reader.read(new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8)));
        }
    }

    private void readEpub(String path) throws IOException {
        try (ZipFile zip = new ZipFile(path)) {
            Document container = xml(zip, "META-INF/container.xml");
            Element rootfile = findFirst(container.getRootElement(), "rootfile");
            String opfPath = rootfile.attributeValue("full-path");
            String base = opfPath.contains("/") ? opfPath.substring(0, opfPath.lastIndexOf('/') + 1) : "";
            Element opf = xml(zip, opfPath).getRootElement();
            Map<String, String> manifest = new HashMap<>();
            for (Element item : children(child(opf, "manifest"), "item")) {
                manifest.put(item.attributeValue("id"), item.attributeValue("href"));
            }
            for (Element ref : children(child(opf, "spine"), "itemref")) {
                String href = manifest.get(ref.attributeValue("idref"));
                if (href != null) {
                    Document doc = xml(zip, base + java.net.URLDecoder.decode(href, "UTF-8"));
                    if (doc != null) {
                        Element body = findFirst(doc.getRootElement(), "body");
                        walk(body != null ? body : doc.getRootElement());
                    }
                }
            }
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("bad epub: " + path, e);
        }
    }

    private void walk(Element e) {
        String name = e.getName().toLowerCase();
        if (name.matches("h[1-6]")) {
            addParagraph(e.getStringValue(), true);
        } else if (name.equals("p") || name.equals("li") || name.equals("blockquote") && e.elements().isEmpty()) {
            addParagraph(e.getStringValue(), false);
        } else {
            boolean blocks = false;
            for (Element c : e.elements()) {
                blocks = true;
                walk(c);
            }
            if (!blocks && (name.equals("div") || name.equals("body"))) {
                addParagraph(e.getStringValue(), false);
            }
        }
    }

    private static Element child(Element e, String local) {
        for (Element c : e.elements()) {
            if (local.equals(c.getName())) {
                return c;
            }
        }
        return null;
    }

    private static List<Element> children(Element e, String local) {
        List<Element> r = new ArrayList<>();
        if (e != null) {
            for (Element c : e.elements()) {
                if (local.equals(c.getName())) {
                    r.add(c);
                }
            }
        }
        return r;
    }

    private static Element findFirst(Element e, String local) {
        if (local.equals(e.getName())) {
            return e;
        }
        for (Element c : e.elements()) {
            Element f = findFirst(c, local);
            if (f != null) {
                return f;
            }
        }
        return null;
    }
}
