/*
 * Shows the result of an e-book payment and tries to put the bought book on the shelf before the
 * user leaves. startSuccess passes the price, pay type, name and book id, while startFailure only
 * sets pay_success to false. On success, inCreate starts adding the book at once and records
 * success in addedToShelf. The back paths and the read button check that flag. While it is false
 * they try the add again before finishing or opening the bookshelf on the home screen. The static
 * helpers give the anonymous callbacks access to the flag and the private methods.
 */
package com.module.homepage.presenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.base.frame.mvp.presenter.ActivityPresenter;
import com.module.homepage.R;

import app.base.core.router.ActivityNav;
import app.base.core.util.ToastUtils;
import app.book2.BookAddPresenter;
import homepage.model.BookBuyModel;
import app.order.ui.PayStateEbookActivity;

public class PayStateEBookActivity extends ActivityPresenter<BookBuyModel, PayStateEbookActivity> {
    /**
     * Becomes true only through the add started in inCreate. While it is false, leaving or reading
     * triggers another add attempt.
     */
    private boolean addedToShelf;
    /**
     * Read from the intent only on the success path, and passed to every addBook call.
     */
    private String bookId;

    public static void startFailure(Activity activity) {
        Intent intent = new Intent(activity, PayStateEBookActivity.class);
        intent.putExtra("pay_success", false);
        activity.startActivity(intent);
    }

    public static void startSuccess(Activity activity, String price, int payType, String bookName, String bookId) {
        Intent intent = new Intent(activity, PayStateEBookActivity.class);
        intent.putExtra("price", price);
        intent.putExtra("pay_type", payType);
        intent.putExtra("book_name", bookName);
        intent.putExtra("book_id", bookId);
        activity.startActivity(intent);
    }

    /**
     * Writes the flag on the given presenter and returns the same value.
     */
    public static boolean setAddedToShelf(PayStateEBookActivity presenter, boolean added) {
        presenter.addedToShelf = added;
        return added;
    }

    public static void addToShelfAndFinish(PayStateEBookActivity presenter) {
        presenter.addToShelfOrFinish();
    }

    public static void goToBookshelf(PayStateEBookActivity presenter) {
        presenter.openBookshelf();
    }

    @Override
    public Class<BookBuyModel> getModelClass() {
        return BookBuyModel.class;
    }

    @Override
    public Class<PayStateEbookActivity> getViewClass() {
        return PayStateEbookActivity.class;
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return this;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        // Defaults to true because startSuccess never puts pay_success, so only the explicit false
        // from startFailure selects the failure state.
        boolean paySuccess = getIntent().getBooleanExtra("pay_success", true);
        if (paySuccess) {
            String price = getIntent().getStringExtra("price");
            int payType = getIntent().getIntExtra("pay_type", 0);
            String bookName = getIntent().getStringExtra("book_name");
            bookId = getIntent().getStringExtra("book_id");
            // State 0 is used on the success branch and state 1 on the failure branch below.
            getViewDelegate().setPayState(0);
            getViewDelegate().showPayResult(price, payType, bookName);

            // Add the purchased book to the shelf right away
            addedToShelf = false;
            BookAddPresenter presenter = new BookAddPresenter();
            presenter.setCallback(new BookAddPresenter.AddBookCallback() {
                @Override
                public void onSuccess() {
                    setAddedToShelf(PayStateEBookActivity.this, true);
                }

                // A failed add is not reported here. addedToShelf stays false, so a later back
                // press or read tap will retry the add.
                @Override
                public void onError(Throwable e) {
                }
            });
            presenter.addBook(bookId);
        } else {
            getViewDelegate().setPayState(1);
        }
        bindClickIds(R.id.pay_fail_back, R.id.pay_success_back, R.id.pay_success_goto_read);
        // The listener captures paySuccess. After a failed payment it just closes the screen.
        // After a successful one it goes through the same add-then-finish check as
        // pay_success_back.
        getViewDelegate().setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paySuccess) {
                    addToShelfAndFinish(PayStateEBookActivity.this);
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public <T> void onDataLoaded(T result) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.pay_fail_back) {
            finish();
        } else if (id == R.id.pay_success_back) {
            addToShelfOrFinish();
        } else if (id == R.id.pay_success_goto_read) {
            // If the first add has not been confirmed, the book is added again and the bookshelf
            // opens only after that succeeds. On error a toast is shown and the screen stays open.
            if (addedToShelf) {
                openBookshelf();
            } else {
                BookAddPresenter presenter = new BookAddPresenter();
                presenter.setCallback(new BookAddPresenter.AddBookCallback() {
                    @Override
                    public void onSuccess() {
                        goToBookshelf(PayStateEBookActivity.this);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.getInstance().show("加入书架失败");
                    }
                });
                presenter.addBook(bookId);
            }
        }
    }

    /**
     * Finishes at once if the shelf add already succeeded. Otherwise it retries the add, finishes
     * only on success, and on failure shows a toast and keeps the user here. This retry does not
     * set addedToShelf.
     */
    private void addToShelfOrFinish() {
        if (addedToShelf) {
            finish();
        } else {
            BookAddPresenter presenter = new BookAddPresenter();
            presenter.setCallback(new BookAddPresenter.AddBookCallback() {
                @Override
                public void onSuccess() {
                    finish();
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.getInstance().show("加入书架失败");
                }
            });
            presenter.addBook(bookId);
        }
    }

    /**
     * Opens the home screen through ARouter with to_bookshelf set to true. This screen is finished
     * only in onArrival, after the navigation reports arrival.
     */
    private void openBookshelf() {
        ActivityNav.navigate(PayStateEBookActivity.this, ARouter.getInstance().build("/app_home/activity/HomeActivity")
                .withBoolean("to_bookshelf", true), new ActivityNav.ArouterNavigationCallback(PayStateEBookActivity.this) {
            @Override
            public void onArrival(Postcard postcard) {
                super.onArrival(postcard);
                PayStateEBookActivity.this.finish();
            }
        });
    }
}
