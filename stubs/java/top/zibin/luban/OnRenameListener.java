// Stand-in for Luban (top.zibin.luban, not served by any registry): names the compressed file.
package top.zibin.luban;

public interface OnRenameListener {
    /** The output's file name in the target directory, given the source's path. */
    String rename(String filePath);
}
