/*
 * Holds the metadata read from an EPUB as four plain strings, each with a getter and a setter.
 * Nothing is checked or converted, and each field stays null until it is set.
 */
package app.epub.core.model;

/**
 * An EPUB's metadata: title, creator, publisher and the cover image's path inside the archive.
 */
public class EpubBook {
    private String title;
    private String creator;
    private String publisher;
    private String coverPath;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }
}
