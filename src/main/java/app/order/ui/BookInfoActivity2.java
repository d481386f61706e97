/*
 * Drives the bottom action bar of a book detail screen from book data supplied by a caller.
 * initViews binds the bar's buttons and dividers. bindBookStoreInfo then shows the task-challenge
 * and audio entries and hands the numeric status to updateBuyButton. updateBuyButton picks the
 * main button's visibility, enabled state and label, and records bookStatus and buttonState for
 * callers to read back. The read-or-download choice depends on whether the book's file exists
 * under the download directory. initViews must run before either bind method, because those use
 * the view fields it fills.
 */
package app.order.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.base.widget.stateview.StateView;
import com.module.base.data.bean.BookShelfBean;
import com.module.homepage.R;

import app.files.FileUtils;
import base.ui.view.BaseActivity2;
import app.log.LogUtils;
import app.config.StoragePaths;
import app.data.bean.BookShelfItem;
import app.data.bean.EBook;
import app.book.BookExistChecker;
import app.base.core.util.StatusBarHelper;

public class BookInfoActivity2 extends BaseActivity2 {
    /**
     * 书籍状态
     */
    public interface BookStatus{
        /**
         * Values compared against the status passed to updateBuyButton; 0 and -1 are also handled
         * there but have no named constant here.
         */
        int STATUS_DOWNLOADING = 1;
        int STATUS_READABLE = 2;
        int STATUS_LOCAL = 3;
        int STATUS_PURCHASED = 4;

    }
    private LinearLayout bottomBar;
    private TextView buyButton;
    private View line1;
    private TextView buyPaperButton;
    private View line2;
    private TextView playAudioButton;
    private View line3;
    private TextView taskChallengeButton;
    private View line4;
    private StateView stateView;
    private View contentView;

    /**
     * Last action chosen for the main button: 2 when the local file exists (label 阅读), 3 when it
     * must be downloaded. Only the downloading/readable/local branch of updateBuyButton writes it,
     * so other statuses leave the previous value.
     */
    private int buttonState;

    public int getBookStatus() {
        return bookStatus;
    }

    private int bookStatus;



    /**
     * Builds the path by concatenating the download directory and the file name from
     * BookExistChecker; a null bean yields false without any file check.
     */
    private static boolean isLocalBookExists(BookShelfBean bookShelfBean) {
        if (bookShelfBean == null) {
            return false;
        }
        String localFileName = BookExistChecker.getBookFileName(bookShelfBean);
        return FileUtils.isFileExists(StoragePaths.DOWNLOAD_PATH + localFileName);
    }

    public void bindBookStoreInfo(BookShelfItem status, EBook bookStoreBookInfo) {

        // The shelf bean is built from the store record and the shelf item's id, then given the
        // shelf item's status so updateBuyButton works with that status.
        BookShelfBean bookShelfBean = bookStoreBookInfo.transToShelfBean(status.id);
        bookShelfBean.setStatus(status.bookStatus);
        LogUtils.debug("bookStoreBookInfo.paperIs=" + bookStoreBookInfo.paperIs);
        LogUtils.debug("bookStoreBookInfo.exist=" + bookStoreBookInfo.exist);
        // Only exist == 1 makes the task-challenge button and its divider visible; other values
        // leave them as the layout or an earlier call set them.
        if(bookStoreBookInfo.exist == 1){//true显示
            taskChallengeButton.setVisibility(View.VISIBLE);
            line4.setVisibility(View.VISIBLE);
        }

        LogUtils.debug("status.audioListenId=" + (TextUtils.isEmpty(status.audioListenId) ? "null" : status.audioListenId));
        //根据是否有audioListenId判断是否显示音频播放按钮
        bottomBar.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(status.audioListenId)) {
            playAudioButton.setVisibility(View.VISIBLE);
            line3.setVisibility(View.VISIBLE);
        } else {
            playAudioButton.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
        }
        // Runs after the audio visibility is set, so for a purchased book its hiding of the audio
        // button wins over the audioListenId check above.
        updateBuyButton(status.bookStatus, bookShelfBean);
    }

    /**
     * @param bookShelfBean 根据书籍状态更新按钮
     */
    public void updateBuyButton(int bookStatus, BookShelfBean bookShelfBean) {
        this.bookStatus = bookStatus;
        LogUtils.debug("bookStatus=" + bookStatus);
        // Purchased hides the main and audio buttons. Downloading, readable or local shows 阅读 or
        // 下载 depending on the file on disk. 0 disables the button, and -1 enables it with 下载. Any
        // other value changes only bookStatus. Example: status 3 with an epub and the file present
        // gives 阅读 and buttonState 2.
        if (bookStatus == BookStatus.STATUS_PURCHASED) {
            buyButton.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            playAudioButton.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
        } else if (bookStatus == BookStatus.STATUS_DOWNLOADING || bookStatus == BookStatus.STATUS_LOCAL || bookStatus == BookStatus.STATUS_READABLE) {
            LogUtils.debug("bookInfo.isExistEpub()=" + bookShelfBean.isExistEpub());
            // Without an epub the button is hidden and the method returns before buttonState is
            // touched, so the earlier value stays.
            if (!bookShelfBean.isExistEpub()) {
                buyButton.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);
                return;
            }
            buyButton.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            buyButton.setEnabled(true);//保持可点击状态
            LogUtils.debug("checkLocalBookExists=" + isLocalBookExists(bookShelfBean));
            if (isLocalBookExists(bookShelfBean)) {
                buyButton.setText("阅读");
                this.buttonState = 2;
            } else {
                buyButton.setText("下载");
                this.buttonState = 3;
            }
        } else if (bookStatus == 0) {
            buyButton.setEnabled(false);
        } else if (bookStatus == -1) {//可下载
            buyButton.setEnabled(true);//保持可点击状态
            buyButton.setText("下载");
        }
    }




    /**
     * @param buttonText 设置按钮 文字
     */
    public void setBuyButtonText(String buttonText) {
        buyButton.setText(buttonText);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_book_info;
    }

    @Override
    public void initViews() {
        StatusBarHelper.getInstance().setStatusBarColor(this.activity, ContextCompat.getColor(this.activity, R.color.themeColor));
        StatusBarHelper.getInstance().setStatusBarLightMode(this.activity,true);
        stateView = (StateView) findView(R.id.state_view);
        contentView = findView(R.id.ll_content_view);
        //初始化底部按钮栏
        bottomBar = (LinearLayout) findView(R.id.ll_bottom_bar);
        buyButton = (TextView) findView(R.id.tv_buy_book);
        line1 = findView(R.id.view_line_1);
        buyPaperButton = (TextView) findView(R.id.tv_buy_paper_book);
        line2 = findView(R.id.view_line_2);
        playAudioButton = (TextView) findView(R.id.tv_player_audio_book);
        line3 = findView(R.id.view_line_3);
        taskChallengeButton = (TextView) findView(R.id.tv_task_challenge);
        line4 = findView(R.id.view_line_4);
    }


    public int getButtonState() {
        return buttonState;
    }

    public View getContentView() {
        return contentView;
    }

    public StateView getStateView() {
        return stateView;
    }
}
