/*
 * Runs the bookshelf's jobs from HomeActivity as student1. These are the first load pulling the
 * sync package, the sync task pushing local changes, opening and downloading books, deleting from
 * the edit bar, uploading the reading log and pull to refresh. Server data is seeded with
 * ShelfTestSupport.post before the shelf opens. Results are checked in the grid, in LitePal rows
 * and in what serverSync reads back as a device with nothing synced. Login runs before each test
 * and stores the user id that every seeded row and LitePal query uses.
 */
package com.module.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.calnelin.reader.presenter.activity.HomeActivity;
import com.module.base.data.bean.BookShelfBean;
import com.module.base.data.db.DBLocalUsn;
import com.module.base.data.db.fbreader.DBNoteData;
import com.module.base.data.db.fbreader.ReadingDurationEntity;
import com.module.search.AppStart;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.db.BookReadProgress;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;

import app.api.response.BookSyncPullResponse;
import app.cache.AppConfig;
import app.config.StoragePaths;
import app.config.UserSession;
import app.data.remote.DataApiManager;
import app.model.request.LocalUsnState;
import d.n.a.sync.ReaderSyncTask;

import static org.robolectric.Shadows.shadowOf;

/** The shelf's jobs, each from the launcher against the backend stand-in, as student1. */
@RunWith(RobolectricTestRunner.class)
public class BookShelfJobsTest {
    /**
     * The logged-in user's id, set before each test. Seeded rows, LitePal queries and serverSync
     * are all scoped by it.
     */
    private String user;

    @BeforeClass
    public static void server() throws Exception {
        AppStart.server();
    }

    @Before
    public void logIn() {
        AppStart.logIn("student1");
        user = UserSession.getCurrentUser().userId;
    }

    private void onServerShelf(String... bookIds) throws Exception {
        StringBuilder books = new StringBuilder();
        for (String id : bookIds) {
            // Builds the JSON array by hand: the first book opens it with [, later ones add a
            // comma, and ] is added when posting. For b2 and b3 this gives two objects, each with
            // this user and status 1.
            books.append(books.length() == 0 ? "[" : ",").append("{\"bookId\":\"").append(id)
                    .append("\",\"createUserId\":\"").append(user).append("\",\"status\":1}");
        }
        ShelfTestSupport.post("rest/sxreaderapp/bookShelf", books + "]");
    }

    /** What a new device of the user would pull now. */
    private BookSyncPullResponse.BookSyncPullDomain serverSync() {
        // The constructor argument is replaced by setUserId, so the state differs from a new one
        // only in carrying this user's id.
        LocalUsnState newDevice = new LocalUsnState("no-such-user");
        newDevice.setUserId(user);
        // The answer carries the sync pull domain, and toBlocking().first() waits for it.
        return DataApiManager.getInstance().submitQuizAnswers(newDevice).toBlocking().first().data.domain;
    }

    @Test
    public void firstLoadPullsTheSyncPackageIntoLitePalAndShowsIt() throws Exception {
        onServerShelf("b2", "b3");
        ShelfTestSupport.post("rest/sxreaderapp/bookNotes", "[{\"uid\":\"note-b2\",\"userId\":\"" + user
                + "\",\"bookId\":\"b2\",\"booknoteText\":\"会唱歌的鲸鱼\"}]");
        ShelfTestSupport.post("rest/sxreaderapp/bookReadProgress", "[{\"userId\":\"" + user
                + "\",\"bookId\":\"b2\",\"currentWords\":25,\"totalWords\":100}]");
        // 5430 seconds of read time is 1 hour and 30 minutes.
        ShelfTestSupport.post("rest/sxreadereink/createUserReadTimes", "{\"userId\":\"" + user + "\",\"times\":5430}");

        HomeActivity home = ShelfTestSupport.openShelf();

        assertEquals("森林音乐会", ShelfTestSupport.grid(home).getItem(ShelfTestSupport.position(home, "b2")).getBookName());
        assertTrue(ShelfTestSupport.position(home, "b3") >= 0);
        AppStart.shot(home);
        assertNotNull(LitePal.where("createUserId = ? and basicBookId = ?", user, "b3").findFirst(BookShelfBean.class));
        assertEquals("会唱歌的鲸鱼", LitePal.where("uid = ?", "note-b2").findFirst(DBNoteData.class).booknoteText);
        assertEquals(25, LitePal.where("userId = ? and bookId = ?", user, "b2").findFirst(BookReadProgress.class).currentWords);
        assertTrue(LitePal.where("userId = ?", user).findFirst(DBLocalUsn.class).getMyBookUsn() > 0);
        long week = DataApiManager.getInstance().fetchNotificationSettings().toBlocking().first().data.times;
        // Uses >= because the server is shared across the class and other tests add read time to
        // it.
        assertTrue(week >= 5430);
        // Hours and minutes come from the total seconds: 5430 / 3600 = 1 hour, and 5430 / 60 = 90,
        // then 90 % 60 = 30 minutes.
        assertEquals(String.valueOf(week / 3600), ((TextView) home.findViewById(R.id.tv_read_time_hour)).getText().toString());
        assertEquals(String.valueOf(week / 60 % 60), ((TextView) home.findViewById(R.id.tv_read_time_minute)).getText().toString());
        ((com.google.android.material.appbar.AppBarLayout) home.findViewById(R.id.main_app_bar)).setExpanded(false, false); // the grid scrolled up
        AppStart.shot(AppStart.relaid(home));
        assertTrue(home.findViewById(R.id.tv_main_title).isShown()); // the title 书架 takes the read time's place
    }

    @Test
    public void localChangesArePushedByTheSyncTaskAndKeptByTheServer() throws Exception {
        // Read before the sync so the later check can expect exactly 600 seconds more.
        long weekBefore = DataApiManager.getInstance().fetchNotificationSettings().toBlocking().first().data.times;
        BookShelfBean book = new BookShelfBean();
        book.setBasicBookId("b4");
        book.setBookName("小河流");
        book.setCoverUrl("cover-b4.png");
        book.setCreateUserId(user);
        book.setStatus(1);
        // isSync 0 marks the row as not yet uploaded. The last check expects no note left with
        // this flag after the push.
        book.setIsSync(0);
        book.save();
        // The note is found on the server afterwards by its uid, note-local.
        new DBNoteData(0, 0, 0, "b4", "离线写的笔记", 0, 0, System.currentTimeMillis(), 0, 0, 0, 0, null, 0, "离线",
                0, 0, "note-local", user, 0, null, 1, null, null, 0).save();
        ReadingDurationEntity duration = new ReadingDurationEntity(user, LocalDate.now().toString());
        duration.readTime = 600;
        duration.save();

        // Opening the shelf is the only thing that starts the push here; no sync is called
        // directly.
        ShelfTestSupport.openShelf();

        BookSyncPullResponse.BookSyncPullDomain kept = serverSync();
        assertTrue(kept.myBookList.stream().anyMatch(b -> "b4".equals(b.getBasicBookId()) && b.getStatus() == 1));
        assertTrue(kept.bookNoteList.stream().anyMatch(n -> "note-local".equals(n.uid) && "离线写的笔记".equals(n.booknoteText)));
        assertEquals(weekBefore + 600, DataApiManager.getInstance().fetchNotificationSettings().toBlocking().first().data.times);
        assertEquals(0, LitePal.where("isSync = 0").count(DBNoteData.class));
    }

    /** A shelf row changed while its earlier copy is being uploaded keeps the change, and the next upload sends it. */
    @Test
    public void aShelfChangeMadeDuringItsUploadIsKeptAndSentNext() throws Exception {
        BookShelfBean book = new BookShelfBean();
        book.setBasicBookId("b8");
        book.setCreateUserId(user);
        book.setStatus(1);
        book.setOrderNo(1);
        book.save();
        ReaderSyncTask task = new ReaderSyncTask(DataApiManager.getInstance());
        // The task is run on its own with an empty callback, so nothing reacts to its end.
        task.setCallback(() -> { });
        task.execute();
        // Polls up to 200 times at 25 ms each, about 5 seconds, until the server reports an order
        // for b8.
        for (int i = 0; i < 200 && serverOrderNo("b8") == null; i++) {
            Thread.sleep(25); // the server has the upload; its answer waits on the main thread
        }
        assertEquals(Integer.valueOf(1), serverOrderNo("b8"));
        // The row changes after the server has the first upload but before the task has handled
        // the server's answer.
        book.setOrderNo(2);
        book.save();

        // Both must hold at once: the server has order 2, and the local row is marked synced.
        assertNotNull(AppStart.poll(() -> Integer.valueOf(2).equals(serverOrderNo("b8"))
                && LitePal.find(BookShelfBean.class, book.getBaseObjId()).getIsSync() == 1));
        // The local row kept 2 and was not overwritten by the answer to the first upload.
        assertEquals(2, LitePal.find(BookShelfBean.class, book.getBaseObjId()).getOrderNo());
    }

    private Integer serverOrderNo(String bookId) {
        // Returns null while the server has no row for the book, which keeps the wait loop above
        // going.
        return serverSync().myBookList.stream().filter(b -> bookId.equals(b.getBasicBookId())).findFirst()
                .map(BookShelfBean::getOrderNo).orElse(null);
    }

    @Test
    public void aLocalBookOpensInTheReaderAndAnOnlineOneDownloadsFirst() throws Exception {
        onServerShelf("b5", "b6");
        HomeActivity home = ShelfTestSupport.openShelf();
        BookShelfBean local = ShelfTestSupport.grid(home).getItem(ShelfTestSupport.position(home, "b5"));
        // The path joins the download folder and the row's file name. Writing a file there makes
        // the book count as already on the device.
        File localFile = new File(StoragePaths.DOWNLOAD_PATH + local.fileName);
        localFile.getParentFile().mkdirs();
        Files.write(localFile.toPath(), "书的内容".getBytes(StandardCharsets.UTF_8));

        ShelfTestSupport.item(home, "b5").performClick();
        assertEquals(FBReader.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The reader's open parameters sit in a static field on FBReader, read straight after the
        // start.
        assertEquals(localFile.getPath(), FBReader.mBookOpenParameters.bookPath);
        assertEquals("b5", FBReader.mBookOpenParameters.bookId);
        assertEquals(user, FBReader.mBookOpenParameters.userId);

        BookShelfBean online = ShelfTestSupport.grid(home).getItem(ShelfTestSupport.position(home, "b6"));
        File download = new File(StoragePaths.DOWNLOAD_PATH + online.fileName);
        // The online book has no file before the click, so the click must fetch it.
        assertFalse(download.exists());
        ShelfTestSupport.item(home, "b6").performClick();
        AppStart.settle();
        // settle lets the download finish, and the file must hold the server's text.
        assertTrue(new String(Files.readAllBytes(download.toPath()), StandardCharsets.UTF_8).startsWith("小星星的旅行"));
    }

    @Test
    public void deletingFromTheEditBarRemovesTheBookFromLitePalTheFileAndTheServer() throws Exception {
        onServerShelf("b7", "b8");
        HomeActivity home = ShelfTestSupport.openShelf();
        BookShelfBean doomed = ShelfTestSupport.grid(home).getItem(ShelfTestSupport.position(home, "b7"));
        File file = new File(StoragePaths.DOWNLOAD_PATH + doomed.fileName);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1});

        // A long click enters edit mode and the click then selects b7. The delete bar asks for
        // confirmation, and its dialog's positive button is pressed.
        ShelfTestSupport.item(home, "b7").performLongClick();
        ShelfTestSupport.item(home, "b7").performClick();
        home.findViewById(com.calnelin.reader.R.id.ll_bookshelf_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.settle();

        assertNull(LitePal.where("createUserId = ? and basicBookId = ?", user, "b7").findFirst(BookShelfBean.class));
        assertFalse(file.exists());
        // Position -1 means the grid no longer holds b7, while b8 stays.
        assertEquals(-1, ShelfTestSupport.position(home, "b7"));
        assertTrue(ShelfTestSupport.position(home, "b8") >= 0);
        // The server keeps the b7 row with status 0 instead of dropping it.
        assertTrue(serverSync().myBookList.stream().anyMatch(b -> "b7".equals(b.getBasicBookId()) && b.getStatus() == 0));
    }

    @Test
    public void theSyncIconUploadsTheReadingLog() throws Exception {
        HomeActivity home = ShelfTestSupport.openShelf();
        // A log file in the cache folder holding one behaviour line.
        File log = new File(AppConfig.getInstance().getCacheDir(), "BEH-android.txt");
        Files.write(log.toPath(), "BEH-{\"event\":\"2002\"}\n".getBytes(StandardCharsets.UTF_8));

        home.findViewById(R.id.iv_sync).performClick();
        AppStart.settle();

        assertEquals("阅读数据同步成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(AppConfig.getInstance().getCacheDir() + "AlreadyUploadLog/").exists());
        // Either the file is gone or its line with event 2002 has been removed.
        assertFalse(log.exists() && new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("2002")); // sent once
    }

    /** A pull on the shelf ends, and the next one brings a book added on another device. */
    @Test
    public void eachPullEndsAndTheNextOneReloads() throws Exception {
        HomeActivity home = ShelfTestSupport.openShelf();
        // The refresh layout is the parent of the grid's swipe target.
        SmartRefreshLayout refresh = (SmartRefreshLayout) home.findViewById(R.id.swipe_target).getParent();
        refresh.autoRefresh();
        // Gives the first refresh time to end before the server shelf changes.
        AppStart.idle(3000);
        onServerShelf("b9");
        refresh.autoRefresh();
        // The new book must appear and the layout must be back to None, so a pull that never ends
        // fails here.
        AppStart.waitFor(() -> ShelfTestSupport.position(home, "b9") >= 0 && refresh.getState() == RefreshState.None);
    }
}
