/*
 * Reads the title, creator, publisher and cover image path of an EPUB archive into an EpubBook.
 * parseEpub opens the file as a zip and reads META-INF/container.xml through findElementValue to
 * find the package document. It then parses that document and walks its metadata children, and a
 * meta named cover supplies an id that findItemAttribute resolves to an href in the manifest. Both
 * XML reads use newReader, whose resolver answers external entities with empty content. A missing
 * file yields an empty book and any exception yields null.
 */
package app.epub.reader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.epub.core.model.EpubBook;
import org.dom4j.Attribute;
import org.dom4j.io.SAXReader;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class EpubMetadataReader {

    private static final String CONTAINER_PATH = "META-INF/container.xml";

    // A reader that resolves every external entity and DTD to empty content.
    private static SAXReader newReader(){
        SAXReader reader = new SAXReader();
        reader.setEntityResolver(new EntityResolver(){
            public InputSource resolveEntity(String publicId, String systemId){
                // Empty content means DTDs and external entities are never fetched from disk or
                // network, and parsing continues without them.
                return new InputSource(new StringReader(""));
            }
        });
        return reader;
    }

    // Returns the text of the first matching child element, or the value of its attribute named by ns.
    private static String findElementValue(InputStream fin, String openingElement, String element, String ns) throws DocumentException {
        SAXReader sb = newReader();
        Element topElement = sb.read(fin).getRootElement();
        // Only direct children of the first openingElement under the root are scanned, and names
        // are compared by local name, without a namespace prefix.
        Iterator ei = topElement.element(openingElement).elementIterator();

        if(ei != null){
            while(ei.hasNext()){
                Element e = (Element)ei.next();
                List attributes = e.attributes();
                // The first child with a matching name decides the result: with ns given, its
                // attribute of that name is returned, or null if it has none; for a rootfile with
                // full-path "OEBPS/content.opf" the result is "OEBPS/content.opf".
                if(element.equals(e.getName())){
                    if(ns != null){
                        Iterator ai = attributes.iterator();
                        while(ai.hasNext()){
                            Attribute a = (Attribute)ai.next();
                            if(a.getName().equals(ns)){
                                return a.getValue();
                            }
                        }
                        return null;
                    }else{
                        return e.getText();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Finds the first child of openingElement whose findAttrName equals findAttrValue and that
     * also has targetAttrName, returning that attribute's value; a match lacking the target
     * attribute is passed over and scanning continues.
     */
    private static String findItemAttribute(Element root, String openingElement, String findAttrName, String findAttrValue, String targetAttrName){
        Iterator ei = root.element(openingElement).elementIterator();

        if(ei != null){
            while(ei.hasNext()){
                Element e = (Element)ei.next();
                List attributes = e.attributes();
                Iterator ai = attributes.iterator();
                while(ai.hasNext()){
                    Attribute a = (Attribute)ai.next();
                    if(a.getName().equals(findAttrName) && a.getValue().equals(findAttrValue)){
                        Iterator tai = attributes.iterator();
                        while(tai.hasNext()){
                            Attribute ta = (Attribute)tai.next();
                            if(ta.getName().equals(targetAttrName)){
                                return ta.getValue();
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    public EpubBook parseEpub(String path){

        EpubBook book = new EpubBook();
        File f = new File(path);
        if(!f.exists()){

            // A missing file gives a book with no fields set, not null.
            return book;
        }

        ZipFile zf = null;
        InputStream cfin = null;
        InputStream opfin = null;
        try{
            zf = new ZipFile(f);
            ZipEntry ze = zf.getEntry(CONTAINER_PATH);

            cfin = zf.getInputStream(ze);
            if(cfin != null){
                // full-path is the package document's path from the archive root.
                String opfpath = findElementValue(cfin, "rootfiles", "rootfile", "full-path");
                cfin.close();

                opfin = zf.getInputStream(zf.getEntry(opfpath));

                SAXReader sb = newReader();
                Element topElement = sb.read(opfin).getRootElement();
                Iterator ei = topElement.element("metadata").elementIterator();
                if(ei != null){
                    String coverid = null;
                    while(ei.hasNext()){
                        Element e = (Element)ei.next();
                        // getName drops the prefix, so dc:title matches "title"; a repeated
                        // element overwrites the earlier value, so the last one wins.
                        if("title".equals(e.getName())){
                            book.setTitle(e.getText());
                        }else if("creator".equals(e.getName())){
                            book.setCreator(e.getText());
                        }else if("publisher".equals(e.getName())){
                            book.setPublisher(e.getText());
                        }else if("meta".equals(e.getName())){
                            List attributes = e.attributes();
                            // the cover id is the content attribute of a meta with name="cover"
                            for(int i = 0; i < attributes.size(); i++){
                                // The attribute order does not matter; content is looked up by name.
                                Attribute a = (Attribute)attributes.get(i);
                                if(a.getName().equals("name") && a.getValue().equals("cover")){
                                    String content = e.attributeValue("content");
                                    if(content != null){
                                        // With several cover metas, the last one that has a
                                        // content attribute wins.
                                        coverid = content;
                                    }
                                }
                            }
                        }
                    }
                    if(coverid != null){
                        StringBuilder sb2 = new StringBuilder();
                        // Manifest hrefs are relative to the package document, so its folder is
                        // kept as a prefix: "OEBPS/content.opf" gives "OEBPS/", while a root-level
                        // "content.opf" gives an empty prefix.
                        String[] sarr = opfpath.split("/");
                        for(int i = 0; i < sarr.length - 1; i++){
                            sb2.append(sarr[i]);
                            sb2.append("/");
                        }
                        String href = findItemAttribute(topElement, "manifest", "id", coverid, "href");
                        // The cover path stays unset when no manifest item carries the cover id.
                        if(href != null){
                            sb2.append(href);
                            book.setCoverPath(sb2.toString());
                        }
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            // Any parse or read failure returns null, so callers must handle both null and a book
            // with unset fields.
            return null;
        }finally{
            // An IOException while closing is only printed, and the result computed above is still
            // returned.
            try{
                if(zf != null){
                    zf.close();
                }
                if(cfin != null){
                    cfin.close();
                }
                if(opfin != null){
                    opfin.close();
                }
            }catch(IOException ioe){
                ioe.printStackTrace();
            }
        }
        return book;
    }

}
