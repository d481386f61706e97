/*
 * Sends a book-shelf update request and, once it succeeds, posts a BookShelfFile built from the
 * given shelf bean and path.
 */
package homepage.model;

import com.module.base.data.bean.BookShelfBean;

import app.mvp.BasePresenter;
import app.base.net.BaseResponse;
import app.form.validator.NetworkValidator;
import app.form.validator.ValidatorHelper;
import app.data.remote.DataApiManager;
import app.net.util.ApiObserver;
import app.model.request.MyBook;
import app.bookshelf.file.BookShelfFile;

public class BookShelfUpdateModel extends BasePresenter {

    public DataApiManager bookRepository;

    public BookShelfUpdateModel() {
        bookRepository = DataApiManager.getInstance();
    }

    /**
     * shelfBean and path are not sent in the request; they are only wrapped into the result on
     * success. When offline the method returns without posting anything, and a failed request
     * posts the string updateBookShelf_fail through postResult rather than postError.
     */
    public void updateBookShelf(MyBook request, BookShelfBean shelfBean, String path) {
        if (ValidatorHelper.getInstance().checkHasError(
                new NetworkValidator())) {
            return;
        }
        bookRepository.submitRating(request).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ApiObserver<BaseResponse>() {
            @Override
            public void onNext(BaseResponse baseResponse) {
                super.onNext(baseResponse);
                postResult(new BookShelfFile(shelfBean, path));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                postResult("updateBookShelf_fail");
            }
        });
    }
}
