/*
 * Decides whether a shelf book is downloaded by resolving its file name and checking for that file
 * under the download directory.
 */
package app.book;

import android.text.TextUtils;

import com.module.base.data.bean.BookShelfBean;

import app.files.FileUtils;
import app.log.LogUtils;
import app.config.StoragePaths;

public final class BookExistChecker {

    public static boolean isBookExist(BookShelfBean book) {
        // The path is the directory string plus the name, with no separator inserted.
        boolean exists = FileUtils.exists(StoragePaths.DOWNLOAD_PATH + getBookFileName(book));
        return exists;
    }

    public static String getBookFileName(BookShelfBean bookInfoEntity) {
        if (!TextUtils.isEmpty(bookInfoEntity.fileName)) {
            LogUtils.d("[CheckBookExistUtil] " + bookInfoEntity.fileName);
            return bookInfoEntity.fileName;
        }
        // Format may carry its dot or not: "epub" gives "Name.epub" and ".pdf" gives "Name.pdf";
        // with neither fileName nor format, the name comes from the book URL.
        if (!TextUtils.isEmpty(bookInfoEntity.format)) {
            if (bookInfoEntity.format.startsWith(".")) {
                return bookInfoEntity.getBookName() + bookInfoEntity.format;
            }
            LogUtils.d("[CheckBookExistUtil] " + bookInfoEntity.getBookName() + ", " + bookInfoEntity.format);
            return bookInfoEntity.getBookName() + "." + bookInfoEntity.format;
        }
        return FileUtils.fileNameFromUrl(bookInfoEntity.getBookUrl());
    }
}
