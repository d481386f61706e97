/*
 * Shares a book's physical file through an ACTION_SEND intent. The MIME type comes from the file
 * type collection, the subject is the book's title, and the text is the localized "sharedFrom"
 * HTML.
 */
package app.action;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;

import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.BookUtil;
import org.geometerplus.zlibrary.core.filesystem.ZLPhysicalFile;
import org.geometerplus.zlibrary.core.filetypes.FileTypeCollection;
import org.geometerplus.zlibrary.core.resources.ZLResource;

public abstract class ShareHelper {

    public static void shareBook(Activity context, Book book) {
        try {
            final ZLPhysicalFile file =
                    BookUtil.fileByBook(book).getPhysicalFile();
            // Returns silently when the book has no physical file to attach.
            if (file == null) {
                return;
            }

            final ZLResource resource =
                    ZLResource.resource("sharing");
            final Spanned text =
                    Html.fromHtml(resource.getResource("sharedFrom").getValue());
            // The file is attached as a file Uri built from the physical file's Java file.
            final Intent intent = new Intent(Intent.ACTION_SEND)
                    .setType(FileTypeCollection.Instance.rawMimeType(file).Name)
                    .putExtra(Intent.EXTRA_SUBJECT, book.getTitle())
                    .putExtra(Intent.EXTRA_TEXT, text)
                    .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file.javaFile()));
            // When no installed app can take the intent, the ActivityNotFoundException is
            // swallowed and nothing is shown.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // ignore
        }
    }
}
