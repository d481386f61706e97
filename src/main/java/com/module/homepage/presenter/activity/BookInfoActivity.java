/*
 * Shows a book's detail page in an embedded web view and lets the user buy, download, shelve,
 * review or listen to the e-book. The page's script calls the inner JavaScript bridge, whose
 * initBottomBar parses the book JSON into bookInfo, bookShelfBean and audioId, and the native
 * click handlers read those fields, so most actions depend on that call having run. Payment goes
 * through a PaymentPopup; its results arrive either through onResult or as EventBus events that
 * onMessageEvent passes into onResult, which then reaches handlePayState after a short delay on
 * the main thread. The view delegate's button state decides whether the buy button pays, downloads
 * or adds to the shelf, and paperBookMode stops payment events from the paper-book screen from
 * being treated as e-book results.
 */
package com.module.homepage.presenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.module.base.audio.AudioService;
import com.module.base.base.AgentWebActivityPresenter;
import com.module.base.base.EasyWebActivity;
import com.module.base.data.bean.BookShelfBean;
import com.module.base.presenter.activity.audio.AudioPlayActivity;
import com.module.base.util.web.method.JsMethod;
import com.module.homepage.R;

import com.just.agentweb.AgentWeb;
import app.download.core.callback.DownloadCallback;
import app.base.core.util.ToastUtils;
import d.n.a.k.q.e.ReviewUrlBuilder;
import app.webview.WebNavigator;
import app.config.ServerConfig;
import app.config.StoragePaths;
import app.config.UserSession;
import app.data.bean.BookShelfItem;
import app.data.bean.EBook;
import app.data.behavior.DownloadBehavior;
import app.data.behavior.FunctionBehavior;
import app.model.request.MyBook;
import app.bookshelf.file.BookShelfFile;
import app.net.util.JsonUtils;
import app.book.BookExistChecker;
import app.book2.DownloadBookUtil;
import app.book2.OpenBookUtils;
import app.analytics.EventRecorder;
import app.webpath.WebAppUrls;
import app.cache.DebugLog;
import app.log.LogUtils;
import app.eventbus.core.EventBusHelper;
import app.eventbus.core.EventHolder;
import app.eventbus.core.Subscribe;
import payment.result.PaymentCallback;
import payment.result.PaymentStatus;
import payment.popup.PaymentPopup;
import payment.config.PayConfig;
import homepage.model.BookShelfUpdateModel;
import app.order.ui.BookInfoActivity2;

import java.io.File;
import java.net.SocketTimeoutException;

import org.geometerplus.android.fbreader.bookrating.BookRatingPublishActivity;
import org.litepal.LitePal;

@Route(path = "/module_home/activity/BookInfoActivity")
public class BookInfoActivity extends AgentWebActivityPresenter<BookShelfUpdateModel, BookInfoActivity2>
        implements PaymentCallback {
    public static final String TAG = "BookInfoActivity";
    private PaymentPopup payManager;
    /**
     * Set by the bridge's initBottomBar from the page's book JSON, and null until then; the
     * paper-book and challenge buttons read it.
     */
    private EBook bookInfo;
    /**
     * Built from bookInfo in initBottomBar; payment, download, shelving and the native review
     * button all read it, so it must be filled before those actions run.
     */
    private BookShelfBean bookShelfBean;
    /**
     * Audio id from the same bridge call; the audio button only starts playback when it is
     * non-empty.
     */
    private String audioId;
    /**
     * Passed to DownloadBehavior when logging a download; onInit sets it to "1" when the caller
     * gave no "from" extra.
     */
    private String fromSource;
    /**
     * Result code to return to the caller on back, where -1 means the caller asked for none and
     * setResult is skipped.
     */
    private int responseCode = -1;
    // 纸质书的支付监听
    private boolean paperBookMode;
    /**
     * Page address from the "url" extra, handed to the base class through getUrl.
     */
    private String originalUrl;

    @Override
    public Class<BookShelfUpdateModel> getModelClass() {
        return BookShelfUpdateModel.class;
    }

    @Override
    public Class<BookInfoActivity2> getDelegateClass() {
        return BookInfoActivity2.class;
    }


    @Override
    public void onInit(Bundle savedInstanceState) {
        // Extras are read before super.onInit so that originalUrl, which getUrl returns, and the
        // other fields are already set when the base initialisation runs.
        originalUrl = getIntent().getStringExtra("url");
        responseCode = getIntent().getIntExtra("ResponseCode", -1);
        fromSource = getIntent().getStringExtra("from");
        if (TextUtils.isEmpty(fromSource)) {
            fromSource = "1";
        }
        super.onInit(savedInstanceState);

        EventBusHelper.getDefault().register(this);
        // 初始化一个用于支付的管理器
        PayConfig.getInstance().setMode(UserSession.getCurrentUser().isTea() ? "tea" : "stu");
        // The payment mode is chosen from the user's role ("tea" or "stu") before the popup is
        // built; this activity is passed as the host and as the PaymentCallback that receives
        // onResult.
        payManager = new PaymentPopup(ServerConfig.SERVER_APP_ADDRESS, this, this);
        // A retry on the error view reloads the current page in the web view.
        getViewDelegate().getStateView().setRetryListener(this::reloadWebPage);
        // onClick branches on all six of these ids: back and write-review from the first call, and
        // buy, audio, paper book and challenge from the second.
        setWebClickListeners(R.id.iv_title_back, R.id.tv_write_book_review);
        setOnClickListeners(R.id.tv_buy_book, R.id.tv_player_audio_book, R.id.tv_buy_paper_book, R.id.tv_task_challenge);
    }



    @Override
    public void onRelease() {
        super.onRelease();
        // Pairs with the registration in onInit, so payment events stop arriving once the screen
        // is released.
        EventBusHelper.getDefault().unregister(this);
    }

    @Override
    public <T> void onSuccess(T result) {
        super.onSuccess(result);
        // A BookShelfFile result opens the local file in the reader. The only string result acted
        // on is "updateBookShelf_fail", which shows a toast; any other string is ignored.
        if (result instanceof BookShelfFile) {
            BookShelfFile shelfFile = (BookShelfFile) result;
            OpenBookUtils.getInstance().openLocalBook(shelfFile.getBookShelfBean(), shelfFile.getFilePath());
        } else if (result instanceof String) {
            switch ((String) result) {
                case "updateBookShelf_fail":
                    ToastUtils.get().show("加入书架失败");
                    break;
            }
        }
    }


    @SuppressWarnings("NullableProblems")

    @Override
    public JsMethod createJsMethod(AgentWeb agentWeb) {
        // The bridge gets this activity both as its WebNavigator and as the host FragmentActivity.
        return new BookInfoJsMethod(this, this, agentWeb);
    }


    private void reloadWebPage() {
        getAgentWeb().getWebCreator().getWebView().reload();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls the page's refreshbookreview function each time the screen returns to the
        // foreground, for example after the review screen closes.
        getAgentWeb().getJsAccessEntrace().quickCallJs("refreshbookreview");
    }

    private void handlePayState(PaymentStatus status) {
        // On success the buy button moves to state 3, the same state onClick treats as "download",
        // and the success screen shows price, pay type, name and id. Every other status opens the
        // failure screen.
        if (status == PaymentStatus.Success) {
            getViewDelegate().updateBuyButton(3, bookShelfBean);
            PayStateEBookActivity.startSuccess(getActivity(), String.valueOf(bookShelfBean.getPrice()),
                    payManager.getPayType(), bookShelfBean.getBookName(), bookShelfBean.getBasicBookId());
        } else {
            PayStateEBookActivity.startFailure(getActivity());
        }
    }

    /**
     * 处理支付结果
     *
     * @param status 支付状态
     */
    @Override
    public void onResult(PaymentStatus status, String detailResult) {
        // Start only logs and records analytics and returns without touching the UI. Any other
        // status reaches handlePayState about 100 ms later through the main looper.
        if (status == PaymentStatus.Start) {
            DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("1025",
                    bookShelfBean.getBasicBookId()));
            EventRecorder.getInstance().recordEventId("6006");
            return;
        }
        // 创建一个 Handler 对象，并将其与主线程的 Looper 关联
        new Handler(getMainLooper())
                .postDelayed(() -> postPayState(status), 100);
    }

    /**
     * This already runs on the main looper, so runOnUiThread calls handlePayState directly instead
     * of posting it again.
     */
    private void postPayState(PaymentStatus status) {
        runOnUiThread(() -> handlePayState(status));
    }

    /**
     * 根据与webNavigate约定好的函数名，与业务js注入交互
     */
    private class BookInfoJsMethod extends JsMethod {

        BookInfoJsMethod(WebNavigator webNavigator, FragmentActivity presenter, AgentWeb agentWeb) {
            super(webNavigator, presenter, agentWeb);
        }

        /**
         * 打开目录页面
         */
        @SuppressWarnings("ConstantConditions")
        @JavascriptInterface
        public void goCatalogActivity(String url) {
            // The catalog and review entry points both build their target address with
            // ReviewUrlBuilder, one from a url and one from a book id.
            LogUtils.debug("web_test", "[goCatalogActivity] " + url);
            EasyWebActivity.start(getActivity(), new ReviewUrlBuilder().build(url));
        }

        /**
         * 打开书评页面
         */
        @JavascriptInterface
        public void goBookReviewActivity(String bookId) {
            LogUtils.debug("web_test", "[goBookReviewActivity] " + bookId);
            EasyWebActivity.start(getActivity(), new ReviewUrlBuilder().build(bookId));
        }

        /**
         * 在界面线程打开写书评页面
         */
        @JavascriptInterface
        public void goWriteBookReviewActivity(final String bookId) {
            // Starting an activity is moved to the UI thread because this is called from the
            // bridge thread.
            LogUtils.debug("web_test", "[goWriteBookReviewActivity] bookId=" + bookId);
            runOnUi(() -> openBookReview(bookId));
        }

        /**
         * 打开约户点评
         */
        private void openBookReview(String bookId) {
            // Uses the same extras as the native write-review button in onClick, but takes the
            // book id from the page rather than from bookShelfBean.
            Intent reviewIntent = new Intent(getActivity(), BookRatingPublishActivity.class);
            reviewIntent.putExtra("userId", UserSession.getCurrentUser().userId);
            reviewIntent.putExtra("bookId", bookId);
            reviewIntent.putExtra("FROM_ACTIVITY", "transToNext");
            BookInfoActivity.this.startActivity(reviewIntent);
        }

        /**
         * 初始化底部购买按钮
         */
        @JavascriptInterface
        public void initBottomBar(String json, String bookInfoJson) {
            // json holds the shelf item and bookInfoJson the e-book. The shelf bean is derived
            // from the e-book with the item's id, and its status is then overwritten with the
            // item's bookStatus. Fields are assigned on the bridge thread, and only the view
            // binding runs on the UI thread.
            LogUtils.json("web_test", "bookData:" + bookInfoJson);
            BookShelfItem bookData = JsonUtils.fromJson(json, BookShelfItem.class);
            bookInfo = JsonUtils.fromJson(bookInfoJson, EBook.class);
            bookShelfBean = bookInfo.transToShelfBean(bookData.id);
            bookShelfBean.setStatus(bookData.bookStatus);
            audioId = bookData.audioListenId;
            runOnUi(() -> bindBookStore(bookData)); // ui
        }

        private void bindBookStore(BookShelfItem bookData) {
            getViewDelegate().bindBookStoreInfo(bookData, bookInfo);
        }
    }

    @NonNull
    @Override
    public ViewGroup getWebContainer() {
        return findViewById(R.id.container);
    }


    @Nullable
    @Override
    public String getUrl() {
        LogUtils.debug(TAG, "originalUrl=" + originalUrl);
        return originalUrl;
    }

    @Override
    public void onLoadStart() {
        getViewDelegate().getStateView().showLoading();
    }

    @Override
    public void onLoadFinish() {
        getViewDelegate().getStateView().showContent();
    }


    @Override
    public void onPageError(int errorCode, String description) {
        // Timeout, connect and host-lookup failures show the error view, whose retry reloads the
        // page. Any other error code still shows the content.
        switch (errorCode) {
            case WebViewClient.ERROR_TIMEOUT:
            case WebViewClient.ERROR_CONNECT:
            case WebViewClient.ERROR_HOST_LOOKUP:
                getViewDelegate().getStateView().showError(new SocketTimeoutException());
                break;
            default:
                getViewDelegate().getStateView().showContent();
        }
    }


    /**
     * 接收eventbus对象的方法
     */
    @Subscribe
    public void onMessageEvent(EventHolder eventHolder) {
        // While paperBookMode is set, the event belongs to the paper-book purchase, so it is
        // neither reported nor used to close the popup.
        if (paperBookMode) {
            // 纸质书支付不处理
            return;
        }
        // Code 0 maps to success and -2 to a user cancel. Any other code is reported as a failure
        // only while the popup is showing, and its payload is used as the message.
        if (eventHolder.code == 0) {
            // Call the onResult method with the PaymentStatus.Success status and "支付成功"
            onResult(PaymentStatus.Success, "支付成功");
        } else if (eventHolder.code == -2) {
            // Call the onResult method with the PaymentStatus.Failer status and "用户取消支付"
            onResult(PaymentStatus.Failer, "用户取消支付");
        } else if (payManager != null && payManager.isShowing()) {
            // Call the onResult method with the PaymentStatus.Failer status and the error message
            onResult(PaymentStatus.Failer, (String) eventHolder.payload);
        }

        // If the payManager is not null, dismiss it
        if (payManager != null) {
            // Reached for every event outside paperBookMode, whatever its code.
            payManager.dismiss();
        }
    }

    /**
     * 包装点击触发事件
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Behaves the same as the hardware back key in onKeyDown.
        if (id == R.id.iv_title_back) {
            if (responseCode != -1) {
                setResult(responseCode);
            }
            finish();
        } else if (id == R.id.tv_write_book_review) {
            // Guards against a tap before the page's initBottomBar call has filled bookShelfBean.
            if (bookShelfBean == null) {
                ToastUtils.getInstance().show("暂未完成数据加载，请稍候再试！");
                return;
            }
            EventRecorder.getInstance().recordEventId("6009");
            Intent reviewIntent = new Intent(this, BookRatingPublishActivity.class);
            reviewIntent.putExtra("userId", UserSession.getCurrentUser().userId);
            reviewIntent.putExtra("bookId", bookShelfBean.getBasicBookId());
            reviewIntent.putExtra("FROM_ACTIVITY", "transToNext");
            startActivity(reviewIntent);
        } else if (id == R.id.tv_buy_book) {
            // State 1 opens the payment popup unless it is already showing, state 3 downloads the
            // file, and state 2 adds the book to the shelf. Any other state does nothing.
            int state = getViewDelegate().getButtonState();
            boolean payCondition = state == 1;
            boolean fromOrder = state == 2;
            boolean downloadCondition = state == 3;
            // paperBookMode is cleared here, so EventBus payment results are handled again for
            // this e-book purchase.
            if (payCondition) {
                EventRecorder.getInstance().recordEventId("6004");
                DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("1024",
                        bookShelfBean.getBasicBookId()));
                paperBookMode = false;
                // 悬浮支付框
                if (payManager != null && !payManager.isShowing()) {
                    payManager.show(getViewDelegate().getContentView(), UserSession.getCurrentUser().userId,
                            bookShelfBean.getBasicBookId(), bookShelfBean.getBookName(), bookShelfBean.getPrice());
                }
            } else if (downloadCondition) {
                EventRecorder.getInstance().recordEventId("6005");
                DebugLog.log("BEH-", DownloadBehavior.getJsonSerial(fromSource, bookShelfBean.getBasicBookId()));
                DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("1026",
                        bookShelfBean.getBasicBookId()));
                // The target name comes from BookExistChecker; the folder and name are passed
                // separately here.
                startDownload(StoragePaths.DOWNLOAD_PATH, BookExistChecker.getBookFileName(bookShelfBean),
                        bookShelfBean.getBookUrl(), bookShelfBean, audioId);
            } else if (fromOrder) {
                EventRecorder.getInstance().recordEventId("6007");
                DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("1027",
                        bookShelfBean.getBasicBookId()));
                // 上书架
                String parentPath = StoragePaths.DOWNLOAD_PATH;
                // The path is plain concatenation with no separator added: with a folder "/books/"
                // and name "a.epub" it gives "/books/a.epub".
                String downloadPath = parentPath + BookExistChecker.getBookFileName(bookShelfBean);
                addToBookShelf(bookShelfBean, downloadPath);
            }
        } else if (id == R.id.tv_player_audio_book) {
            // This reads the delegate's book status, not the buy-button state. Statuses 1 and 2
            // prompt the user to buy, 3 plays the audio, and any other value does nothing.
            int bookStatus = getViewDelegate().getBookStatus();
            if (bookStatus == 2 || bookStatus == 1) {
                ToastUtils.getInstance().show("还未购买图书哦，快去下单吧");
            } else if (bookStatus == 3) {
                if (!TextUtils.isEmpty(audioId)) {
                    EventRecorder.getInstance().recordEventId("6002");
                    DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("1023",
                            audioId));
                    AudioPlayActivity.startWithBookId(getActivity(), audioId);
                }
            }
        } else if (id == R.id.tv_buy_paper_book) {
            // Set before opening the paper-book screen, so payment events raised there are ignored
            // here until the next e-book pay tap clears it.
            paperBookMode = true;
            EventRecorder.getInstance().recordEventId("6003");
            PaperBookBuyActivity.start(getActivity(), bookInfo);
        } else if (id == R.id.tv_task_challenge) {
            EventRecorder.getInstance().recordEventId("6008");
            EasyWebActivity.startWithType(getActivity(), WebAppUrls.buildChallengeUrl(bookInfo.id),
                    0);
        }
    }

    // 上书架功能
    public void addToBookShelf(BookShelfBean bookShelfBean, String downloadPath) {
        // Looks up the user's newest local record (highest orderno) for this book. If one exists,
        // its myBookId and the record itself replace the passed bean; otherwise myBookId is empty.
        // The request and the local path then go to the model.
        AudioService.bind(this.getActivity());
        final BookShelfBean localBook = LitePal.where("createuserid=? and basicBookId=?",
                        UserSession.getCurrentUser().userId, bookShelfBean.getBasicBookId())
                .order("orderno desc")
                .findFirst(BookShelfBean.class);
        String myBookId;
        if (localBook != null) {
            myBookId = localBook.getMyBookId();
            bookShelfBean = localBook;
        } else {
            myBookId = "";
        }
        MyBook book = new MyBook(bookShelfBean.getBasicBookId(), myBookId, 1);
        getModel().updateBookShelf(book, bookShelfBean, downloadPath);
    }


    private void startDownload(String saveFilePath, String fileName, String downloadUrl,
                               final BookShelfBean bookShelfBean, final String audioId) {
        DownloadBookUtil.newInstance().setCallback(new DownloadCallback() {
            @Override
            public void onError(String msg) {
                // "正在下载中" (already downloading) is ignored. Any other error shows a network toast
                // and sets button state -1.
                if (!"正在下载中".equals(msg)) {
                    ToastUtils.getInstance().show("下载失败，请检查网络连接后重试");
                    getViewDelegate().updateBuyButton(-1, bookShelfBean);
                }
            }

            @Override
            public void onStart(long totalSize, long fileSize, float pro) {
                super.onStart(totalSize, fileSize, pro);
                // Button state 0 is applied only when the start report carries a positive
                // fileSize.
                if (fileSize > 0) {
                    getViewDelegate().updateBuyButton(0, bookShelfBean);
                }
            }

            @Override
            public void onProgress(long totalSize, long fileSize, float pro) {
                super.onProgress(totalSize, fileSize, pro);
                // pro is inserted as-is, so 42.5 shows as "下载中(42.5%)...".
                getViewDelegate().setBuyButtonText("下载中(" + pro + "%)...");
            }

            @Override
            public void onSuccess(File file) {
                super.onSuccess(file);
                // State 3 marks the book as ready, the same state handlePayState sets after
                // payment.
                getViewDelegate().updateBuyButton(3, bookShelfBean);
            }
        }).startDownload(1, saveFilePath, fileName, downloadUrl);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key and finishes, returning responseCode first when the caller
        // supplied one.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (responseCode != -1) {
                setResult(responseCode);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
    }

    @Override
    public FragmentActivity getHostActivity() {
        return this;
    }
}
