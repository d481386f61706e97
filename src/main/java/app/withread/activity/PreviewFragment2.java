/*
 * Preview screen for a companion reading book. It shows a task's intro video, guide text and
 * question list, a checkpoint's push date and push status, and a read button. bindTaskData fills
 * the content and wires the button. A click runs loadBookFromTask, then loadBookInfo to fetch the
 * book record, then openBook, which opens an already downloaded file or downloads it first.
 * setDownloadState is the only place that sets the button's label and enabled flag, and it
 * remembers the last state in downloadState. initView must run before any binding method, since
 * they all use the views it looks up.
 */
package app.withread.activity;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.widget.stateview.StateView;
import com.module.base.data.bean.BookShelfBean;
import com.module.withread.R;
import com.module.withread.presenter.adapter.ComReadQusAdapter;
import com.ixdalio.media.CommonVideoPlayer;

import base.ui.view.BaseActivity2;
import lib.base.core.view.click.listener.ClickListenerWrapper;
import app.base.core.util.ToastUtils;
import app.api.response.ReportResponse;
import app.analytics.EventRecorder;
import app.analytics.MobLogBean;
import app.book.BookExistChecker;
import app.book2.BookInfoFetcher;
import app.book2.DownloadBookUtil;
import app.book2.OpenBookUtils;
import app.cache.DebugLog;
import app.config.StoragePaths;
import app.data.behavior.FunctionBehavior;
import app.files.FileUtils;
import app.log.LogUtils;
import reading.task.model.CheckpointItem;
import app.download.core.callback.DownloadCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 描    述：伴读本预览Fragment
 */
public class PreviewFragment2 extends BaseActivity2 {
    // 阅读按钮的状态
    private static final int DOWNLOAD_STATE_ING = 0;
    private static final int DOWNLOAD_STATE_IDEL = 1;
    private static final int DOWNLOAD_STATE_DOWNLOADING = 2;
    private static final int DOWNLOAD_STATE_DOWNLOADING_FAIL = 3;

    /**
     * Last state applied by setDownloadState. It holds 0, the opening state, until initView sets
     * the idle state.
     */
    private int downloadState;

    private StateView stateView;

    private TextView pushTimeView;
    private TextView pushStartFlagView;

    private FrameLayout videoContainer;
    private CommonVideoPlayer videoPlayer;
    private TextView guideContentView;
    private TextView guideTitleView;
    private RecyclerView questionRecyclerView;
    private ComReadQusAdapter questionAdapter;
    private Button readButton;



    /**
     * 打开伴读本
     */
    private void openBook(ReportResponse datas, BookShelfBean bean) {
        // A missing book record ends the attempt with a toast and sends the button back to idle,
        // unless a download is running.
        if (bean == null) {
            ToastUtils.getInstance().show("加载失败");
            setDownloadState(DOWNLOAD_STATE_IDEL);
            return;
        }
        String downloadUrl = bean.getBookUrl();
        String fileName = BookExistChecker.getBookFileName(bean);
        // The local path is the download folder plus a name derived from the record. A book
        // downloaded earlier is therefore found at the same path and opened without downloading
        // again.
        String filePath = StoragePaths.DOWNLOAD_PATH + fileName;
        boolean downloadStatus = FileUtils.exists(filePath);
        LogUtils.debug("filePath=" + filePath);
        LogUtils.debug("downloadStatus=" + downloadStatus);
        if (downloadStatus) {
            // The task's book id and task id are copied onto the record before opening, on both
            // the existing-file branch and the download-success branch.
            bean.bigBookId = datas.data.bookId;

            bean.companyReadTaskId = datas.data.companyReadTaskId;

            setDownloadState(DOWNLOAD_STATE_ING);
            OpenBookUtils.getInstance().openOnlineBook(bean, filePath);
        } else {
            DownloadBookUtil.newInstance().setCallback(new DownloadCallback() {
                @Override
                public void onError(String error) {
                    // This message means a download is already under way. No failure toast is
                    // shown and the button keeps its current state.
                    if ("正在下载中".equals(error)) {
                        return;
                    }
                    ToastUtils.getInstance().show("下载失败，请检查网络连接后重试");
                    setDownloadState(DOWNLOAD_STATE_DOWNLOADING_FAIL);
                }

                @Override
                public void onSuccess(File saveFile) {
                    bean.bigBookId = datas.data.bookId;

                    bean.companyReadTaskId = datas.data.companyReadTaskId;
                    setDownloadState(DOWNLOAD_STATE_ING);
                    // Opens the file at filePath computed above, not saveFile. It relies on the
                    // download being saved under the folder and file name passed to startDownload.
                    OpenBookUtils.getInstance().openOnlineBook(bean, filePath);
                }

                @Override
                public void onProgress(long downLoadedSize, long totalSize, float progress) {
                    // Switches to the downloading label only once a positive total size is
                    // reported. Progress with a total of 0 or less leaves the button unchanged.
                    if (totalSize > 0) {
                        setDownloadState(DOWNLOAD_STATE_DOWNLOADING);
                    }
                }
            }).startDownload(1, StoragePaths.DOWNLOAD_PATH, fileName, downloadUrl);
        }

    }

    /**
     * 加载书籍信息
     */
    private void loadBookInfo(final ReportResponse info) {
        BookInfoFetcher bookInfoFetcher = new BookInfoFetcher();
        bookInfoFetcher.fetchBookInfo(info.data.bookInfoId, new BookInfoFetcher.BookInfoCallback() {
            @Override
            public void onLoaded(BookShelfBean shelfBean) {
                openBook(info, shelfBean);
            }
        });
    }

    /**
     * 是否隐藏视频
     */
    public void setVideoVisible(boolean isVisible) {
        // Passing true hides the video container and false shows it. The read button is made
        // visible in both cases.
        if (isVisible) {
            videoContainer.setVisibility(View.GONE);
        } else {
            videoContainer.setVisibility(View.VISIBLE);
        }
        readButton.setVisibility(View.VISIBLE);
    }

    /**
     * 绑定任务数据
     */
    public void bindTaskData(final ReportResponse data) {
        // Without a response body the screen shows the empty state and nothing else is bound.
        if (data == null || data.data == null) {
            stateView.showEmpty();
            return;
        }
        // Each bind loads the new video, resets progress to 0 and uses the cover image as the
        // thumbnail.
        videoPlayer.setUp(data.data.videoUrl, "");
        videoPlayer.setCurrentProgress(0);
        videoPlayer.setThumbImage(data.data.coverUrl);
        // Clearing first makes each bind replace the previous question list.
        questionAdapter.clear();
        questionAdapter.addAll(data.data.questionEvents);
        // Empty or null guide text hides the view instead of leaving a blank block.
        if (TextUtils.isEmpty(data.data.bookContent)) {
            guideContentView.setVisibility(View.GONE);
        } else {
            guideContentView.setVisibility(View.VISIBLE);
            guideContentView.setText(data.data.bookContent);
        }
        // The listener captures this call's data, so the button always opens the task from the
        // most recent bind.
        readButton.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadBookFromTask(PreviewFragment2.this, data);
            }
        }));
        // Content is shown only after every part has been bound.
        stateView.showContent();
    }

    /**
     * 设置指南标题
     */
    public void setGuideTitle(boolean isChallenge) {
        if (isChallenge) {
            guideTitleView.setText("挑战条件");
        } else {
            guideTitleView.setText("阅读指南");
        }
    }

    public void bindPushStatus(CheckpointItem checkpoint) {
        // Formats the push time as yyyy.MM.dd HH:mm in the device locale, shown after the label
        // 推送日期：.
        String result = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault())
                .format(checkpoint.pushTime);
        pushTimeView.setText(String.format("推送日期：%s", result));

        LogUtils.debug("status=" + checkpoint.status + ", type=" + checkpoint.type + ", pushTime=" + checkpoint.pushTime);
        // The flag applies only to type "edit", and any other type hides it. Status 1 shows 已推送
        // and 0 shows 未推送. Status 2 replaces the date with the paused text and hides the flag. Any
        // other status leaves the flag as it was.
        if (TextUtils.equals(checkpoint.type, "edit")) {
            if (checkpoint.status == 1) {
                pushStartFlagView.setVisibility(View.VISIBLE);
                pushStartFlagView.setText("已推送");
            } else if (checkpoint.status == 0) {
                pushStartFlagView.setVisibility(View.VISIBLE);
                pushStartFlagView.setText("未推送");
            } else if (checkpoint.status == 2) {
                pushTimeView.setText(buildPausedText());
                pushStartFlagView.setVisibility(View.GONE);
            }
        } else {
            pushStartFlagView.setVisibility(View.GONE);
        }
    }

    private SpannableString buildPausedText() {
        // The 8-character text splits at index 5. Characters 0 to 5 are the label 推送日期： in dark
        // gray, and 5 to 8 are 已暂停 in red, both in normal weight.
        SpannableString content = new SpannableString("推送日期：已暂停");
        content.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorTxtDarkGray)), 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        content.setSpan(new StyleSpan(Typeface.NORMAL), 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        content.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorRed)), 5, 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        content.setSpan(new StyleSpan(Typeface.NORMAL), 5, 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return content;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_preview;
    }

    @Override
    public void initView() {
        stateView = (StateView) findView(R.id.state_view_content);

        pushTimeView = (TextView) findView(R.id.tv_time);
        pushStartFlagView = (TextView) findView(R.id.tv_push_start_flag);

        videoPlayer = (CommonVideoPlayer) findView(R.id.video_player);
        guideContentView = (TextView) findView(R.id.tv_guide_content);
        guideTitleView = (TextView) findView(R.id.tv_guide_content_title);
        questionRecyclerView = (RecyclerView) findView(R.id.recycler_view_question);
        readButton = (Button) findView(R.id.btn_read_book);
        videoContainer = (FrameLayout) findView(R.id.fl_video_player);

        // Vertical scrolling is turned off, so the question list does not scroll by itself.
        questionRecyclerView.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        questionAdapter = new ComReadQusAdapter(context);
        questionRecyclerView.setAdapter(questionAdapter);

        // The listener removes itself on its first call. The player's normal size is therefore set
        // once, from the width measured after the first layout pass.
        videoPlayer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getVideoPlayer(PreviewFragment2.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                getVideoPlayer(PreviewFragment2.this).setNormalSize(getVideoPlayer(PreviewFragment2.this).getWidth());
            }
        });
        // Every playback start records an analytics event and writes a function-behavior debug log
        // entry.
        videoPlayer.setOnVideoPlayListener(new CommonVideoPlayer.PlayListener() {
            @Override
            public void start() {
                EventRecorder.getInstance().recordNativeEvent(new MobLogBean("9002"));
                DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("3427"));
            }

            @Override
            public void onStop() {

            }
        });

        // Starts the button enabled with the read label. The idle guard passes because
        // downloadState is still 0 at this point.
        setDownloadState(DOWNLOAD_STATE_IDEL);
    }

    public static CommonVideoPlayer getVideoPlayer(PreviewFragment2 previewFragment2) {
        return previewFragment2.videoPlayer;
    }

    /**
     * Entry point for the read button. It starts the fetch-then-open chain for the given task.
     */
    public static void loadBookFromTask(PreviewFragment2 previewFragment2, ReportResponse reportResponse) {
        previewFragment2.loadBookInfo(reportResponse);
    }

    public void setDownloadState(int state) {

        // States 0 (opening) and 2 (downloading) disable the button. States 1 (idle) and 3
        // (failed) enable it so the user can try again. Any other value changes no view but is
        // still stored.
        if (state == DOWNLOAD_STATE_ING) {
            readButton.setText("打开中...");
            readButton.setEnabled(false);

        } else if (state == DOWNLOAD_STATE_IDEL) {
            // 下载中不允许把按钮改回闲置状态
            if (downloadState == DOWNLOAD_STATE_DOWNLOADING) return;

            readButton.setText("阅读关联章节");
            readButton.setEnabled(true);
        } else if (state == DOWNLOAD_STATE_DOWNLOADING) {
            readButton.setText("下载中...");
            readButton.setEnabled(false);
        } else if (state == DOWNLOAD_STATE_DOWNLOADING_FAIL) {
            readButton.setText("下载失败");
            readButton.setEnabled(true);
        }

        // Stored after the view update. An idle request ignored during a download returns earlier,
        // so the stored state stays at downloading.
        downloadState = state;
    }

    public StateView getStateView() {
        return stateView;
    }
}
