/*
 * Loads a paged book list and a single book's detail for this presenter's listeners. Both methods
 * post an Exception with the message net_error and skip the request when the connectivity check
 * fails; otherwise the call runs on the io scheduler, and its response or error is posted from the
 * main thread.
 */
package homepage.model;

import app.mvp.BasePresenter;
import app.form.validator.NetworkValidator;
import app.form.validator.ValidatorHelper;
import app.data.remote.DataApiManager;
import app.net.util.ApiObserver;
import app.api.response.LessonListResponse;
import app.api.response.SchoolDetailResponse;

public class BookListModel extends BasePresenter {
    public DataApiManager bookRepository;

    public BookListModel() {
        bookRepository = DataApiManager.getInstance();
    }

    /**
     * currentPage and pageSize go to fetchOnlineUsers unchanged, and the LessonListResponse is
     * posted whole, so any paging logic is left to the receiver.
     */
    public void loadBooks(int currentPage, int pageSize) {
        if (ValidatorHelper.getInstance().checkHasError(
                new NetworkValidator())) {
            postError(new Exception("net_error"));
            return;
        }
        bookRepository.fetchOnlineUsers(currentPage,
                pageSize).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<LessonListResponse>() {
                    @Override
                    public void onNext(LessonListResponse listResponse) {
                        postResult(listResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        postError(e);
                    }
                });
    }

    public void loadBookDetail(String bookId) {
        if (ValidatorHelper.getInstance().checkHasError(
                new NetworkValidator())) {
            postError(new Exception("net_error"));
            return;
        }
        // bookId is passed straight to fetchBookCatalog; a failed request is posted through
        // postError after ApiObserver's own onError has run.
        bookRepository.fetchBookCatalog(bookId).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ApiObserver<SchoolDetailResponse>() {
            @Override
            public void onNext(SchoolDetailResponse schoolDetailResponse) {
                super.onNext(schoolDetailResponse);
                postResult(schoolDetailResponse);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                postError(e);
            }
        });
    }
}
