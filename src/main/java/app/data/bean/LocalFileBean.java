package app.data.bean;

/**
 * A file found on the device by the upload scan: type 0 is a book, 1 a document. index is its
 * position in the scan list; selected is its check state in the list.
 */
public class LocalFileBean {
    private int type;
    private String fileName;
    private String filePath;
    private long fileSize;
    private int index;
    private boolean selected;

    public LocalFileBean(int type, String fileName, String filePath, long fileSize) {
        this.type = type;
        this.fileName = fileName;
        this.filePath = filePath;
        this.fileSize = fileSize;
    }

    public int getType() {
        return type;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "LocalFileBean{index=" + index + ", fileName='" + fileName + "', selected=" + selected + '}';
    }
}
