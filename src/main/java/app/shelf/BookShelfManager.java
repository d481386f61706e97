/*
 * Adds a book to the shelf through the server, then mirrors it locally. addToShelf takes the next
 * order number from the local maximum and sends the book id, that number and the current user's
 * book USN. After a response it saves the bean with the new order number and posts event 107; a
 * failed request saves nothing locally.
 */
package app.shelf;

import com.module.base.data.bean.BookShelfBean;

import app.config.UserSession;

import app.api.response.BookSyncResponse;
import app.data.remote.DataApiManager;
import app.model.request.BookOrderItem;
import app.net.util.ApiObserver;
import app.task.event.EventPoster;

import org.litepal.LitePal;

/**
 * Manager is responsible for handling data.
 * To provide a clean interface of change data.
 */
public class BookShelfManager {
    private static final BookShelfManager INSTANCE = new BookShelfManager();

    public DataApiManager repository;

    private BookShelfManager() {
        repository = DataApiManager.getInstance();
    }

    public static BookShelfManager getInstance() {
        return INSTANCE;
    }

    public void addToShelf(BookShelfBean bookShelfBean) {
        // The book is placed after the highest local orderNo, e.g. a maximum of 4 gives 5.
        int max = LitePal.max(BookShelfBean.class, "orderNo", int.class);
        final int newOrderNo = max + 1;
        repository.authenticateUser(new BookOrderItem(bookShelfBean.getBasicBookId(), newOrderNo, UserSession.getMaxUsn().getMyBookUsn()))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .doOnNext(basicResponse -> {
                    // Because observeOn comes first, this save runs on the main thread, before the
                    // subscriber's onNext, so event 107 follows the write.
                    bookShelfBean.setOrderNo(newOrderNo);
                    // Keyed by basicBookId and createUserId, so adding the same book again updates
                    // its row.
                    bookShelfBean.saveOrUpdate("basicBookId = ? and createUserId = ?", bookShelfBean.getBasicBookId(), bookShelfBean.getCreateUserId());
                })
                .subscribe(new ApiObserver<BookSyncResponse>() {
                    @Override
                    public void onNext(BookSyncResponse data) {
                        EventPoster.postEventCode107();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }
                });
    }


}
