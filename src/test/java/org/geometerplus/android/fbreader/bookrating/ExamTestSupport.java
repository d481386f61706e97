package org.geometerplus.android.fbreader.bookrating;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.db.ExamineQuestion;
import org.geometerplus.android.fbreader.db.ExamineQuestionOption;
import org.geometerplus.fbreader.book.BookSyncData;

import app.api.response.GroupData;
import app.book2.OpenBookUtils;
import com.module.base.data.bean.BookShelfBean;
import app.config.UserSession;
import app.data.remote.DataApiManager;
import app.model.request.LoginRequest;
import app.user.data.UserInfo;
import app.util.AppPreferences;
import stub.server.BackendServer;

/** The backend stand-in, student1 logged in as the app's login stores it, Wi-Fi up, and screen following. */
public final class ExamTestSupport {
    private ExamTestSupport() {
    }

    public static BackendServer logIn() throws Exception {
        BackendServer server = BackendServer.shared();
        Application application = RuntimeEnvironment.getApplication();
        app.base.AppContext.setContext(application);
        AppPreferences.init(application);
        org.litepal.LitePal.initialize(application);
        app.cache.AppConfig.getInstance().init(application, null);
        app.cache.AppConfig.getInstance().setHttpClient(app.cache.http.HttpClient2.createClient());
        UserSession.clearUserInfo();
        GroupData reply = DataApiManager.getInstance().submitBookmark(new LoginRequest("", "", "123456", "student1"))
                .toBlocking().first();
        Gson gson = new Gson();
        UserSession.setCurrentUser(gson.fromJson(gson.toJson(reply.data.event), UserInfo.class));
        AppPreferences.getEditor().putBoolean("is_login", true).putBoolean("first_use", false).commit();
        app.cache.http.HttpClient2.authToken = UserSession.getCurrentUser().token; // as Home does on opening
        ConnectivityManager cm = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        return server;
    }

    /** Lets the main looper run, with the backend's answers coming in on other threads, for about ms. */
    public static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }

    /** Waits until some screen starts another activity, and builds that one. */
    public static Activity follow() throws Exception {
        Intent next = null;
        for (int i = 0; i < 60 && next == null; i++) {
            idle(200);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next == null) throw new AssertionError("no screen was started");
        Activity a = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        idle(1500);
        return a;
    }

    /** Writes a TXT book of short paragraphs and opens it from the shelf as book bookId (source as given), building the reader. */
    public static FBReader openReader(String bookId, int paragraphs, String bookSource) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), bookId + ".txt");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < paragraphs; i++) sb.append("第").append(i).append("段 小星星飞过了高山和大海。\n");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(sb.toString().getBytes("UTF-8"));
        }
        BookShelfBean bean = new BookShelfBean();
        bean.setBasicBookId(bookId);
        bean.setBookName("小星星的旅行");
        bean.setCreateUserId(UserSession.getCurrentUser().getUserId());
        bean.bookSource = bookSource;
        OpenBookUtils.getInstance().openLocalBook(bean, file.getPath());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FBReader reader = Robolectric.buildActivity(FBReader.class, intent).setup().get();
        idle(300);
        return reader;
    }

    /**
     * The chapter quiz of a book as the reader's store and LitePal hold it: an examine point inside
     * chapter 1 (paragraph 0) with question cq1 (A right), and the chapter's end (paragraph 1) with
     * cq2 (B right).
     */
    public static void storeChapterQuiz(String bookId) {
        String userId = UserSession.getCurrentUser().getUserId();
        List<BookSyncData> points = new ArrayList<>();
        String[] uids = {"ex-in-" + bookId, "ex-end-" + bookId};
        for (int i = 0; i < 2; i++) {
            points.add(new BookSyncData(userId, bookId, 1, BookSyncData.DataTypes.Examine, uids[i], uids[i], 0, 1, 0, i,
                    "小星星飞过了高山和大海。", 0, 0, 0, null, i, 1, 0, i, 3, 0, null, null, null));
            ExamineQuestion q = new ExamineQuestion(i == 0 ? "小星星飞过了什么？" : "小星星最后去了哪里？", 0, i + 1,
                    new ArrayList<>(), null);
            q.questionId = "cq" + (i + 1) + "-" + bookId;
            q.digestId = uids[i];
            q.bookId = bookId;
            q.chapterName = "第一章";
            q.chapterNo = 1;
            for (ExamineQuestionOption o : Arrays.asList(new ExamineQuestionOption("A", "高山"), new ExamineQuestionOption("B", "月亮"))) {
                o.optionId = q.questionId + o.orderNo;
                o.questionId = q.questionId;
                o.isCorrect = (i == 0) == "A".equals(o.orderNo) ? 1 : 0;
                o.save();
                q.optionList.add(o);
            }
            q.saveOrUpdate("questionId=?", q.questionId);
        }
        new app.action.collection.BookCollection().bookSyncDatasIn(points);
    }
}
