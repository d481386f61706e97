package org.geometerplus.android.fbreader.bookrating;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;


import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.ReaderTestSupport;
import org.geometerplus.android.fbreader.db.ExamineQuestion;
import org.geometerplus.android.fbreader.db.ExamineQuestionOption;
import org.geometerplus.fbreader.book.BookReadSource;
import org.geometerplus.fbreader.book.BookSyncData;

import app.book2.OpenBookUtils;
import com.module.base.data.bean.BookShelfBean;
import com.module.search.AppStart;
import app.config.UserSession;
import stub.server.BackendServer;

/** The backend stand-in, student1 logged in as the app's login stores it, Wi-Fi up, screen following and the chapter quiz. */
public final class ExamTestSupport {
    private ExamTestSupport() {
    }

    public static BackendServer logIn() throws Exception {
        BackendServer server = AppStart.server();
        AppStart.initApp();
        AppStart.logIn("student1");
        app.cache.http.HttpClient2.authToken = UserSession.getCurrentUser().token; // as Home does on opening
        ConnectivityManager cm = (ConnectivityManager) AppStart.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        return server;
    }

    /** Waits until some screen starts another activity, and builds that one. */
    public static Activity follow() throws Exception {
        Activity a = AppStart.open(AppStart.started());
        AppStart.idle(1500);
        return a;
    }

    /**
     * Writes a TXT book of short paragraphs and opens it as book bookId, building the reader: from the shelf, or for
     * source 4 as a checkpoint opens it, with its activity task fetched from the stand-in.
     */
    public static FBReader openReader(String bookId, int paragraphs, String bookSource) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < paragraphs; i++) sb.append("第").append(i).append("段 小星星飞过了高山和大海。\n");
        File file = ReaderTestSupport.writeBook(bookId + ".txt", sb);
        BookShelfBean bean = new BookShelfBean();
        bean.setBasicBookId(bookId);
        bean.setBookName("小星星的旅行");
        bean.setCreateUserId(UserSession.getCurrentUser().getUserId());
        bean.bookSource = bookSource;
        if (BookReadSource.Activity.equals(bookSource)) OpenBookUtils.getInstance().openOnlineBook(bean, file.getPath());
        else OpenBookUtils.getInstance().openLocalBook(bean, file.getPath());
        Intent intent = AppStart.started();
        FBReader reader = Robolectric.buildActivity(FBReader.class, intent).setup().get();
        AppStart.idle(300);
        return reader;
    }

    /**
     * The chapter quiz of a book as the reader's store and LitePal hold it, stored as the reader engine would
     * (this code fetches it from nowhere; see the README): an examine point inside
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
