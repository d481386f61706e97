/*
 * Contract for a sync view: starting the sync, setting the user id, saving a local USN for an id,
 * and registering one listener per data kind.
 */
package app.sync.book;

import com.module.base.data.db.DBLocalUsn;

public interface SyncView extends SyncData {

    void startSync();

    void setBookshelfListener(ReadProgressData callback);

    void setUserId(String id);

    void setBookmarkListener(BookShelfData callback);

    void saveLocalUsn(DBLocalUsn usn, String id);

    void setNoteListener(MarkData callback);

    void setDigestListener(PdfProgressData callback);

    void setProgressListener(DigestData callback);

    void setDurationListener(NoteData callback);
}
