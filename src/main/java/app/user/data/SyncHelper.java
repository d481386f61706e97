/*
 * Writes server sync results into the local LitePal database and then pushes the user's stored
 * notes, bookmarks and digests into the FBReader store. Each save method upserts one record kind
 * by a natural key, so a repeated pull updates rows instead of duplicating them. Server copies are
 * marked synced (isSync = 1), except in saveBooks, which keeps a pending local flag. saveMaxUsn
 * caches the latest USN counters in UserSession, and syncDataToFBReader reads them later, so the
 * counters must be saved before that push. During the push OpenBookUtils.isReady stays false until
 * FBReader reports that the save has finished.
 */
package app.user.data;

import android.util.Log;

import com.module.base.data.bean.BookShelfBean;
import com.module.base.data.db.DBLocalUsn;
import com.module.base.data.db.fbreader.DBDigestData;
import com.module.base.data.db.fbreader.DBMarkData;
import com.module.base.data.db.fbreader.DBNoteData;
import com.module.base.data.db.fbreader.DBPdfBookProgress;

import app.base.AppContext;
import app.book2.OpenBookUtils;
import app.config.UserSession;
import app.log.LogUtils;
import common.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.db.BookReadProgress;
import org.geometerplus.fbreader.book.BookSyncData;
import org.geometerplus.fbreader.book.SyncBook;
import org.litepal.LitePal;

public class SyncHelper {

    /**
     * Builds the identity key for a shelf entry from its owner and book ids, so user "u1" and book
     * "b9" give "u1_b9". It mirrors the createUserId/basicBookId condition used for the upsert in
     * saveBooks.
     */
    private static String getBookShelfKey(BookShelfBean bookShelfBean) {
        return bookShelfBean.getCreateUserId() + "_" + bookShelfBean.getBasicBookId();
    }


    /**
     * 同步书架
     */
    public static void saveBooks(List<BookShelfBean> books) {
        // A null or empty list does nothing.
        if (books != null && books.size() > 0) {
            // Only rows still flagged isSync = 0 are loaded, which are local changes not yet
            // pushed, so the map holds just the entries whose pending flag must survive the server
            // copy.
            List<BookShelfBean> existList = LitePal.where("isSync = 0").find(BookShelfBean.class);
            Map<String, BookShelfBean> existMap = new HashMap<>();
            for (BookShelfBean bookShelfBean : existList) {
                String key = getBookShelfKey(bookShelfBean);
                existMap.put(key, bookShelfBean);
            }
            for (BookShelfBean bookShelfBean : books) {
                String key = getBookShelfKey(bookShelfBean);
                // A server entry that matches a pending local row takes that row's flag, which is
                // always 0 given the query above. Any other entry is marked synced. For example,
                // if "u1_b9" is pending locally, the incoming copy is stored with isSync 0 and
                // stays queued.
                if (existMap.containsKey(key)) {
                    bookShelfBean.setIsSync(existMap.get(key).getIsSync());
                } else {
                    bookShelfBean.setIsSync(1);
                }
                // LitePal updates the rows matching owner and book id with this object's values,
                // or inserts it when none match.
                bookShelfBean.saveOrUpdate("createUserId = ? and basicBookId = ?",
                        bookShelfBean.getCreateUserId(), bookShelfBean.getBasicBookId());
            }
        }
    }

    /**
     * 同步摘抄
     */
    public static void saveDigests(List<DBDigestData> digestData) {
        if (digestData != null && digestData.size() > 0) {
            for (DBDigestData digest : digestData) {
                // Server copies are stored as already synced, and the uid condition makes a digest
                // that arrives again overwrite its earlier row.
                digest.setIsSync(1);
                digest.saveOrUpdate("uid = ? ", digest.getUid());
            }
        }
    }


    /**
     * 同步书签
     */
    public static void saveMarks(List<DBMarkData> markData) {
        if (markData != null && markData.size() > 0) {
            for (DBMarkData data : markData) {
                // Uses the same uid-keyed upsert as digests.
                data.setIsSync(1);
                data.saveOrUpdate("uid = ? ", data.getUid());
            }
        }
    }

    /**
     * 同步最大usn
     */
    public static void saveMaxUsn(DBLocalUsn maxUsn, String userId) {
        if (maxUsn != null) {
            // The USN row is keyed by user, so later calls for the same user update that row
            // rather than add another.
            maxUsn.setUserId(userId);
            maxUsn.saveOrUpdate("userId = ?", maxUsn.getUserId());
            // syncDataToFBReader reads this in-memory copy when it stamps the USN counters, so
            // this call must come before that push.
            UserSession.setMaxUsn(maxUsn);
            Log.e("test", "maxUsn:" + maxUsn.toString());
        }

    }

    /**
     * 同步笔记
     */
    public static void saveNotes(List<DBNoteData> noteData) {

        // Logs the batch size, which is 0 for a null list.
        LogUtils.e("[saveNotes] " + (noteData != null ? noteData.size() : 0));
        if (noteData != null && noteData.size() > 0) {
            for (DBNoteData data : noteData) {
                data.setIsSync(1);
                LogUtils.e("[saveNotes] uid=" + data.getUid());
                // Uses the same uid-keyed upsert as digests and marks.
                data.saveOrUpdate("uid = ? ", data.getUid());
            }
        }
    }

    /**
     * 同步PDF进度
     */
    public static void savePdfProgress(List<DBPdfBookProgress> progressList) {
        if (progressList != null && progressList.size() > 0) {
            for (DBPdfBookProgress progress : progressList) {
                progress.setIsSync(1);
                // PDF progress is keyed by user and book id, so a server record replaces the
                // stored progress for that book.
                progress.saveOrUpdate("userId = ? and bookid = ?", progress.getUserId(), progress.getBookId());
            }
        }
    }

    /**
     * 同步ePub进度
     */
    public static void saveProgress(List<BookReadProgress> progressList) {
        if (progressList != null && progressList.size() > 0) {
            for (BookReadProgress progress : progressList) {
                Logger.log("test", "[saveProgress] "+progress.toString());
                progress.setIsSync(1);
                // Both bookid and bookinfoid are compared with the same user book id, so a stored
                // row is replaced whichever of the two columns holds that id.
                progress.saveOrUpdate("userId = ? and (bookid = ? or bookinfoid = ?)", progress.getUserId(), progress.getUserBookId(), progress.getUserBookId());
            }
        }

    }


    /**
     * 将后台服务器书籍的信息同步到FBReader
     */
    public static void syncDataToFBReader(String userId) {
        Log.e("test", "我需要把数据同步到FBReader");
        final SyncBook syncBook = UserSession.getBooksFromServer(userId);
        // syncBook is cleared before the local records below are added to it.
        syncBook.clear();
        Log.e("test", "syncbook1:" + syncBook.toString());
        // Everything below runs inside this callback, after FBReader has answered with its current
        // USN state.
        FBReader.requestBookSyncUSN(AppContext.getInstance().getContext(), syncBook, finalUsn -> {
            Log.e("test", "syncbook2:" + finalUsn.toString());
            // The flag is false from this point until FBReader confirms the save below.
            OpenBookUtils.isReady = false;
            //修改笔记信息
            List<BookSyncData> booksyncNotes = new ArrayList<>();
            // Each record kind is read for this user in ascending USN order and wrapped as
            // BookSyncData with its data type, so FBReader gets the lowest USN first.
            List<DBNoteData> notes = LitePal.where("userId = ? ", userId).order("usn asc").find(DBNoteData.class);
            for (DBNoteData noteData : notes) {
                BookSyncData sd = new BookSyncData(noteData.userId, noteData.bookId, noteData.usn, BookSyncData.DataTypes.Note,
                        noteData.uid, noteData.versionUid, 1, noteData.visible, noteData.styleId, noteData.datatype, noteData.booknoteText,
                        noteData.creationTime, noteData.modificationTime, noteData.accessTime, noteData.modelId,
                        noteData.paragraph, noteData.word, noteData.char1, noteData.endParagraph,
                        noteData.endWord, noteData.endChar, noteData.originalText, noteData.voiceLocalUrl, noteData.voiceEinkUrl);
                booksyncNotes.add(sd);
            }
            syncBook.addBooknotes(booksyncNotes);
            Log.e("test", "我将" + notes.size() + "笔记：加入到FBReader了");

            //修改书签
            List<BookSyncData> bookSyncBookmarks = new ArrayList<>();
            List<DBMarkData> marks = LitePal.where("userId = ?",userId).order("usn asc").find(DBMarkData.class);
            for (DBMarkData markData : marks) {
                // Bookmarks use the same mapping, taking their type from booknoteType and their
                // text from bookmarkText.
                BookSyncData ds = new BookSyncData(markData.userId, markData.bookId, markData.usn, BookSyncData.DataTypes.Mark,
                        markData.uid, markData.versionUid, 1, markData.visible, markData.styleId, markData.booknoteType, markData.bookmarkText,
                        markData.creationTime, markData.modificationTime, markData.accessTime, markData.modelId, markData.paragraph,
                        markData.word, markData.char1, markData.endParagraph, markData.endWord, markData.endChar,
                        markData.originalText, markData.voiceLocalUrl, markData.voiceEinkUrl);
                bookSyncBookmarks.add(ds);
            }
            syncBook.addBookmarks(bookSyncBookmarks);
            Log.e("test", "我将" + marks.size() + "书签：加入到FBReader了");

            //更新标注
            List<BookSyncData> bookSyncDigests = new ArrayList<>();
            List<DBDigestData> digests = LitePal.where("userId = ?", userId).order("usn asc").find(DBDigestData.class);
            for (DBDigestData digestData : digests) {
                // Digests use the same mapping, with booknoteType and bookdigestText.
                BookSyncData syncData = new BookSyncData(digestData.userId, digestData.bookId, digestData.usn,
                        BookSyncData.DataTypes.Digest, digestData.uid, digestData.versionUid, 1, digestData.visible,
                        digestData.styleId, digestData.booknoteType, digestData.bookdigestText,
                        digestData.creationTime, digestData.modificationTime, digestData.accessTime, digestData.modelId, digestData.paragraph,
                        digestData.word, digestData.char1, digestData.endParagraph, digestData.endWord, digestData.endChar, digestData.originalText,
                        digestData.voiceLocalUrl, digestData.voiceEinkUrl);
                bookSyncDigests.add(syncData);
            }
            syncBook.addBookdigests(bookSyncDigests);
            Log.e("test", "我将" + digests.size() + "标注：加入到FBReader了");

            //修改usn
            finalUsn.setBookdigestUSN(UserSession.getMaxUsn().getBookDigestUsn());
            finalUsn.setBookmarkUSN(UserSession.getMaxUsn().getBookMarkUsn());
            finalUsn.setBooknoteUSN(UserSession.getMaxUsn().getBookNoteUsn());

            syncBook.setSyncBookUSN(finalUsn);

            Log.e("usn", "笔记当前usn:" + finalUsn.getBooknoteUSN());
            Log.e("usn", "标注当前usn:" + finalUsn.getBookdigestUSN());
            Log.e("usn", "书签当前usn:" + finalUsn.getBookmarkUSN());


            FBReader.saveBookSyncData(AppContext.getInstance().getContext(), syncBook, () -> {
                // The ready flag comes back only once FBReader has finished this save.
                OpenBookUtils.isReady = true;
                Log.e("test", "数据已同步至FBReader");
            });

        });

    }

}
