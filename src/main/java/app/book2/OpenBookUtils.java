/*
 * Puts a shelf book at the top of the local order, saves it with LitePal and opens it in FBReader,
 * then receives the reader's sync reports as its BookSyncListener. openLocalBook saves and opens
 * at once; openOnlineBook first fetches the book's task data and stores it as a BookReadTask,
 * opening the book whether that request succeeds or fails. Both go through openBook, which
 * registers this singleton as the sync listener, so notes, digests, bookmarks and reading time
 * reported by the reader are written to local tables by the two onSyncBookStartToServer methods.
 * The static isReady flag gates both open methods.
 */
package app.book2;

import android.widget.Toast;

import com.module.base.data.bean.BookShelfBean;
import com.module.base.data.db.fbreader.DBDigestData;
import com.module.base.data.db.fbreader.DBMarkData;
import com.module.base.data.db.fbreader.DBNoteData;
import com.module.base.data.db.fbreader.ReadingDurationEntity;

import app.api.response.UserResponse;
import app.config.UserSession;
import app.data.bean.StatisticsInfo;
import app.data.remote.DataApiManager;
import app.log.LogUtils;
import app.net.util.ApiObserver;
import app.eink.core.util.EinkStorage;
import app.task.event.EventPoster;
import app.util.DateUtils2;

import app.base.AppContext;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.db.BookReadTask;
import org.geometerplus.fbreader.book.BookOpenParameters;
import org.geometerplus.fbreader.book.BookReadDuration;
import org.geometerplus.fbreader.book.BookSyncData;
import org.geometerplus.fbreader.book.BookSyncListener;
import org.geometerplus.fbreader.book.SyncBook;
import org.litepal.LitePal;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class OpenBookUtils implements BookSyncListener {

    private static final String TAG = "OpenBookUtils";
    /**
     * While false, both open methods show a toast and return before touching the database or the
     * reader.
     */
    public static boolean isReady = true;

    /**
     * Created eagerly; every caller shares this instance and its date field.
     */
    private static final OpenBookUtils INSTANCE = new OpenBookUtils();

    /**
     * Refreshed on each duration report, so reading time goes to the day on which it is
     * reported.
     */
    private String date = DateUtils2.formatDate(System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));

    public DataApiManager repository = DataApiManager.getInstance();


    public static OpenBookUtils getInstance() {
        return INSTANCE;
    }

    private OpenBookUtils() {

    }

    private void openBook(BookShelfBean book, String bookPath) {
        String userId = UserSession.getCurrentUser().getUserId();
        String userBookId = book.getBasicBookId();
        // The book's basicBookId serves as both userBookId and originalBookId in the parameters.
        BookOpenParameters parameters = new BookOpenParameters(AppContext.getInstance().getContext(), userId, userBookId, book.getType());
        parameters.bookPath = bookPath;
        // Registering this instance routes the reader's sync reports back to the
        // onSyncBookStartToServer methods below.
        parameters.syncListener = this;
        // Reads the USN stored for this user; onSyncBookStartToServer(SyncBook) replaces that
        // record after each sync, so the next open passes the refreshed USN.
        parameters.syncUSN = UserSession.getBooksFromServer(userId).getSyncBookUSN();
        parameters.einkVersion = EinkStorage.getEinkVersion(AppContext.getInstance().getContext());
        parameters.userName = UserSession.getCurrentUser().fullname;
        parameters.originalBookId = userBookId;
        parameters.bigBookId = book.bigBookId;
        parameters.companyReadTaskId = book.companyReadTaskId;
        parameters.setBookSource(book.bookSource);
        FBReader.openBook(parameters);
    }

    public void openLocalBook(BookShelfBean book, String bookPath) {
        if (!isReady) {
            Toast.makeText(AppContext.getInstance().getContext(), "出了点小状况，请稍后重试。", Toast.LENGTH_SHORT).show();
            return;
        }
        // The new orderNo is the current maximum plus one, so with a maximum of 7 this book gets 8
        // and sorts first under orderNo descending, the order BookAddPresenter queries in.
        int currentMaxOrderNo = LitePal.max(BookShelfBean.class, "orderNo", int.class);
        int newOrderNo = currentMaxOrderNo + 1;
        book.setOrderNo(newOrderNo);
        // Marks the row unsynced with status 1; the online path writes status 3 instead.
        book.setIsSync(0);
        book.setStatus(1);
        // saveOrUpdate updates the row matching this book and owner or inserts one when none
        // matches, so reopening a book does not add a second shelf row.
        book.saveOrUpdate("basicBookId=? and createUserId=? ", book.getBasicBookId(), book.getCreateUserId());
        openBook(book, bookPath);
    }

    public void openOnlineBook(BookShelfBean book, String bookPath) {
        if (!isReady) {
            Toast.makeText(AppContext.getInstance().getContext(), "出了点小状况，请稍后重试。", Toast.LENGTH_SHORT).show();
            return;
        }
        int currentMaxOrderNo = LitePal.max(BookShelfBean.class, "orderNo", int.class);
        int newOrderNo = currentMaxOrderNo + 1;
        book.setOrderNo(newOrderNo);
        book.setIsSync(0);
        book.setStatus(3);
        book.saveOrUpdate("basicBookId=? and createUserId=? ", book.getBasicBookId(), book.getCreateUserId());
        // Set after the save, so source 4 reaches the reader through openBook but is not written
        // to the shelf row by this call.
        book.bookSource = "4";
        // The reader looks up the activity book's task (stage, end time) for source 4, so it is
        // fetched and stored first; offline the book opens with what was stored before.
        String userId = UserSession.getCurrentUser().getUserId();
        repository.fetchProfileSummary(book.getBasicBookId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<UserResponse>() {
                    @Override
                    public void onNext(UserResponse res) {
                        // A response without data skips the task save but still opens the book.
                        saveReadTask(res.data, book.getBasicBookId(), userId);
                        openBook(book, bookPath);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // super.onError runs first, then the book opens as it does on success.
                        openBook(book, bookPath);
                    }
                });
    }

    /**
     * Copies the task fields into a BookReadTask and upserts it keyed by book and user, keeping
     * one task row per pair.
     */
    private static void saveReadTask(StatisticsInfo info, String bookId, String userId) {
        if (info == null) {
            return;
        }
        BookReadTask task = new BookReadTask();
        task.setBookInfoId(bookId);
        task.setUserId(userId);
        task.setBookType(info.getBookType());
        task.setMedalImage(info.getMedalImage());
        task.setMedalBackImage(info.getMedalBackImage());
        task.updateContent(info.getContent(), info.getDiscussTaskNum(), info.getEndTime(), info.isIfChoose(),
                info.getMessage(), info.getFairyName(), info.isPop(), info.getProgressNo(), info.getRankNo(), info.getTaskId());
        task.saveOrUpdate("bookInfoId=? and userId=?", bookId, userId);
    }

    @Override
    public void onSyncBookStartToServer(SyncBook book, String bookPath) {
        LogUtils.d("test", "[onSyncBook]===== userId: " + book.getUserId() + ", bookId: " + book.getUserBookId());
        LogUtils.d("test", "[onSyncBook]===== bookNoteCount: " + book.getBooknotes().size());
        LogUtils.d("test", "[onSyncBook]===== bookDigestCount: " + book.getBookdigests().size());
        LogUtils.d("test", "[onSyncBook]===== bookMarkCount: " + book.getBookmarks().size());
        // 存数据
        for (BookSyncData note : book.getBooknotes()) {
            // DataType is stored by ordinal, so reordering that enum's constants would change the
            // meaning of rows already saved.
            DBNoteData dbNoteData = new DBNoteData(0,
                    note.AccessTime, note.BookId, note.UserBookId, note.Text, note.Type, note.Character,
                    note.CreationTime, note.DataType.ordinal(), note.EndCharacter, note.EndParagraph,
                    note.EndWord, note.ModelId, note.ModificationTime, note.OriginalText, note.Paragraph,
                    note.StyleId, note.Uid, note.UserId, note.USN, note.VersionUid, note.Visible, note.VoiceEinkUrl,
                    note.VoiceLocalPath, note.Word);
            dbNoteData.saveOrUpdate("uid = ?", note.Uid);
            LogUtils.d("usn", "笔记当前usn:" + dbNoteData.getUsn());
        }
        for (BookSyncData note : book.getBookdigests()) {
            DBDigestData dbNoteData = new DBDigestData(0,
                    note.AccessTime, note.BookId, note.UserBookId, note.Text, note.Type, note.Character,
                    note.CreationTime, note.DataType.ordinal(), note.EndCharacter, note.EndParagraph, note.EndWord,
                    note.ModelId, note.ModificationTime, note.OriginalText, note.Paragraph, note.StyleId,
                    note.Uid, note.UserId, note.USN, note.VersionUid, note.Visible, note.VoiceEinkUrl,
                    note.VoiceLocalPath, note.Word);
            dbNoteData.saveOrUpdate("uid = ?", note.Uid);
            LogUtils.d("usn", "标注当前usn:" + dbNoteData.getUsn());
        }
        for (BookSyncData note : book.getBookmarks()) {
            DBMarkData dbArgData = new DBMarkData(0,
                    note.AccessTime, note.BookId, note.UserBookId, note.Text, note.Type, note.Character,
                    note.CreationTime, note.DataType.ordinal(), note.EndCharacter, note.EndParagraph,
                    note.EndWord, note.ModelId, note.ModificationTime, note.OriginalText, note.Paragraph,
                    note.StyleId, note.Uid, note.UserId, note.USN, note.VersionUid, note.Visible, note.VoiceEinkUrl,
                    note.VoiceLocalPath, note.Word);
            dbArgData.saveOrUpdate("uid = ?", note.Uid);
            LogUtils.d("usn", "书签当前usn:" + dbArgData.getUsn());
        }
        //刷新usn
        UserSession.setBooksFromServer(book);

        // Posted only after every row and the refreshed sync record are stored.
        EventPoster.postEventCode109();
    }

    @Override
    public void onSyncBookStartToServer(BookReadDuration bd) {
        date = DateUtils2.formatDate(System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        ReadingDurationEntity entity = LitePal.where("userId=? and date=?",
                UserSession.getCurrentUser().userId, date)
                .findFirst(ReadingDurationEntity.class);
        if (entity == null) {
            entity = new ReadingDurationEntity(UserSession.getCurrentUser().userId, date);
            entity.readTime = bd.duration / 1000L;
        } else {

            entity.readTime = entity.readTime + bd.duration / 1000L;
        }
        // Upserts on the same user and date used in the lookup, so the created or updated entity
        // lands in that single row.
        entity.saveOrUpdate("userId=? and date=?",
                UserSession.getCurrentUser().userId, date);
    }
}
