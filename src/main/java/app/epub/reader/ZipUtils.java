/*
 * Reads a zip entry into memory, writes bytes to a file, extracts one entry under a root folder,
 * and zips a single file into a new archive. extractEntry chains readEntry and writeBytes and
 * refuses any target whose canonical path falls outside the root. Failures in extractEntry and
 * zipFile are printed and reported as false.
 */
package app.epub.reader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /**
     * Get ZipEntry Bytes Data.
     */
    public static byte[] readEntry(ZipFile z, ZipEntry ze)
            throws IOException {

        InputStream in = z.getInputStream(ze);
        // Each read is copied into an array of exactly the bytes read and appended with concat, so
        // an empty entry yields an empty array.
        byte[] buffer = new byte[1024];
        byte[] bytes = new byte[0];
        int reads = 0;
        while((reads = in.read(buffer)) != -1){
            byte[] temp = new byte[reads];
            System.arraycopy(buffer, 0, temp, 0, reads);
            bytes = concat(bytes, temp);
        }
        in.close();
        return bytes;
    }

    /**
     * Concat java byte array.
     */
    public static byte[] concat(byte[] ...byteArr) {
        // Lengths are summed first so the result is allocated once: arrays of 3 and 2 bytes give
        // 5, with the second starting at position 3.
        int length = 0;

        for(int i = 0; i < byteArr.length; i++){
            length +=byteArr[i].length;
        }

        byte[] result = new byte[length];
        int pos = 0;

        for(int i = 0; i < byteArr.length; i++){
            byte[] b = byteArr[i];
            int bLen = b.length;
            if(bLen == 0){
                continue;
            }
            System.arraycopy(b, 0, result, pos, bLen);

            pos += bLen;
        }
        return result;
    }

    /**
     * Write bytes to a file.
     */
    public static void writeBytes(File f, byte[] bytes)
            throws IOException {
        // Opening the stream truncates an existing file, and the finally block closes it even when
        // write fails.
        FileOutputStream fout = new FileOutputStream(f);
        try {
            fout.write(bytes);
            fout.flush();
        } finally {
            fout.close();
        }
    }


    /**
     * Extract a zip entry to root + entryName.
     */
    public static boolean extractEntry(String path, String root, String entryName){

        File f = new File(path);
        ZipFile zf = null;

        try{
            zf = new ZipFile(f);
            ZipEntry ze = zf.getEntry(entryName);
            if(ze == null){
                return false;
            }

            byte[] bytes = readEntry(zf, ze);

            // root is joined to the entry name as given, so it needs a trailing separator: "out/"
            // and "OEBPS/a.css" give "out/OEBPS/a.css"; an empty root resolves against the working
            // directory.
            File df = new File(root + entryName);
            File base = new File(root.isEmpty() ? "." : root);
            // The check runs before any folder or file is created, so an entry name climbing out
            // with ".." leaves nothing on disk.
            if(!isInside(base, df)){
                return false;
            }
            // Missing parent folders are created, and an existing file is overwritten by
            // writeBytes.
            if(!df.exists()){
                File parent = df.getParentFile();
                if(parent != null && !parent.exists()){
                    parent.mkdirs();
                }
                df.createNewFile();
            }

            writeBytes(df, bytes);
        }catch(IOException e){
            e.printStackTrace();
            return false;
        }finally{
            if(zf != null){
                try{
                    zf.close();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }

        return true;
    }

    private static boolean isInside(File base, File target) throws IOException {
        String b = base.getCanonicalPath();
        String t = target.getCanonicalPath();
        // The separator keeps "/data/out" from accepting "/data/output/x"; it also means the base
        // folder itself does not count as inside.
        String prefix = b.endsWith(File.separator) ? b : b + File.separator;
        return t.startsWith(prefix);
    }




    /**
     * Zips the file at srcPath into a new archive at zipPath, as one entry named after the file.
     * Returns false when reading or writing fails.
     */
    public static boolean zipFile(String srcPath, String zipPath) {
        File src = new File(srcPath);
        // Both resources close in reverse order, input first, and closing the zip stream completes
        // the archive.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath));
             FileInputStream in = new FileInputStream(src)) {
            // The entry name is only the file's name, so no folder structure is stored.
            out.putNextEntry(new ZipEntry(src.getName()));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.closeEntry();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
