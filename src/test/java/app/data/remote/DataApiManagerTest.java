/*
 * Exercises DataApiManager requests against the server started by BackendServer.shared(), and
 * tests a LitePal save, find and delete. Each request goes through call, which subscribes on the
 * io scheduler, observes on the main thread and idles the Robolectric main looper until a result
 * arrives or ten seconds pass. In the sync test, the user id for the sync request comes from that
 * test's own login answer.
 */
package app.data.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.module.base.data.bean.BookShelfBean;
import com.module.base.data.db.DBSearchHistory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import app.api.response.BookSyncPullResponse;
import app.api.response.GroupData;
import app.base.net.BaseResponse;
import app.model.request.LocalUsnState;
import app.model.request.LoginRequest;
import app.model.request.MyBook;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import stub.server.BackendServer;

/** The data layer: the API client against the backend stand-in at the address setting, and LitePal. */
@RunWith(RobolectricTestRunner.class)
public class DataApiManagerTest {

    @BeforeClass
    public static void server() throws Exception {
        // Started once for the class so that every test's request has a server to reach.
        BackendServer.shared();
    }

    /** Subscribes as the screens do (io, then the main thread) and waits for the answer. */
    private static <T> T call(Observable<T> observable) {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        // Errors are only printed, so a failed request leaves result null and shows up as the
        // assertNotNull failure below.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> { result.set(r); thread.set(Thread.currentThread()); }, Throwable::printStackTrace);
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            // Idling the main looper runs the delivery that observeOn posted there, and the yield
            // gives the io thread time to finish the request.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertNotNull("no answer from the server", result.get());
        // Confirms that the answer reached the subscriber on the main thread, as the observeOn
        // step requires.
        assertSame(Looper.getMainLooper().getThread(), thread.get());
        return result.get();
    }

    @Test
    public void loginChecksTheStoredPassword() {
        DataApiManager api = DataApiManager.getInstance();
        GroupData ok = call(api.submitBookmark(new LoginRequest("", "", "123456", "student1")));
        assertEquals(200, ok.code);
        assertEquals("student1", ok.data.event.username);
        // The same user with a different password must get code 417 instead of 200.
        GroupData wrong = call(api.submitBookmark(new LoginRequest("", "", "654321", "student1")));
        assertEquals(417, wrong.code);
    }

    @Test
    public void aBookAddedToTheShelfComesBackInTheNextSync() {
        DataApiManager api = DataApiManager.getInstance();
        GroupData login = call(api.submitBookmark(new LoginRequest("", "", "123456", "teacher1")));
        String userId = login.data.event.userId;
        BaseResponse added = call(api.submitRating(new MyBook("b2", "", 1)));
        assertEquals(200, added.code);
        BookSyncPullResponse sync = call(api.submitQuizAnswers(new LocalUsnState(userId)));
        boolean found = false;
        for (BookShelfBean book : sync.data.domain.myBookList) {
            // A shelf entry counts as a match if either its basic or its origin book id is b2.
            found |= "b2".equals(book.getBasicBookId()) || "b2".equals(book.getOriginBookId());
        }
        assertTrue("b2 not in the sync", found);
    }

    @Test
    public void litePalSavesFindsAndDeletesAModel() {
        new DBSearchHistory("森林", 1, "u1", 0).save();
        assertEquals("森林", LitePal.where("userid = ? and type = ?", "u1", "0").findFirst(DBSearchHistory.class).getContent());
        // Removes every row for user u1, so a count of zero shows that the delete reached the row
        // saved above.
        LitePal.deleteAll(DBSearchHistory.class, "userid = ?", "u1");
        assertEquals(0, LitePal.where("userid = ?", "u1").count(DBSearchHistory.class));
    }
}
