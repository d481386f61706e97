/*
 * Bottom dialog that opens a book by id. showDialog shows the layout and calls loadBook, which
 * looks for the current user's LitePal shelf record and otherwise fetches the book info remotely.
 * openOrDownload opens a file already under DOWNLOAD_PATH and closes the dialog a second later;
 * otherwise it downloads the file. Download callbacks hop to the UI thread to update the status
 * and progress. After a successful download, fillBookInfo runs on the io scheduler to fill in
 * name, author and publisher before the book is opened. The loading flag blocks a repeat
 * showDialog until dismiss.
 */
package com.module.base.presenter.dialog;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.module.base.R;
import com.module.base.data.bean.BookShelfBean;

import app.book.BookExistChecker;

import app.book2.BookInfoFetcher;
import app.book2.DownloadBookUtil;
import app.book2.OpenBookUtils;
import app.config.StoragePaths;
import app.config.UserSession;
import app.files.BookFormatFilter;
import app.net.util.ApiObserver;

import app.download.core.callback.DownloadCallback;

import app.epub.reader.EpubMetadataReader;
import app.epub.core.model.EpubBook;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.io.File;

import org.litepal.LitePal;

public class OpenNetBookDialog extends AlertDialog {

    private Activity activity;
    private TextView tipsView, progressText;
    private ProgressBar progressBar;
    /**
     * Set by showDialog and cleared only in dismiss.
     */
    private boolean loading;

    public OpenNetBookDialog(@NonNull Activity context) {
        super(context);
        activity = context;
    }

    /**
     * @param weIdOrCSourceId 图书id
     */
    public void showDialog(String weIdOrCSourceId) {
        // A second call while a book is loading is ignored, so one dialog handles one book at a
        // time.
        if(loading) {
            //正在加载时不重复操作
            return;
        }

        loading = true;
        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_open_net_book, null);
        // The view is added with zero spacing, and the window attributes are changed after show()
        // because the window is set up by then.
        setView(layout, 0, 0, 0, 0);
        setCancelable(true);
        show();
        WindowManager.LayoutParams LayoutParams = getWindow().getAttributes();
        LayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        LayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        LayoutParams.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(LayoutParams);
        setCanceledOnTouchOutside(true);

        // Views are looked up after show(), once the dialog content exists.
        tipsView = findViewById(R.id.tv_tips);
        progressText = findViewById(R.id.tv_progress);
        progressBar = findViewById(R.id.progress_bar);
        Button btnSubmit = findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(view -> OpenNetBookDialog.this.onCancelClick(view));

        loadBook(weIdOrCSourceId);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        loading = false;
    }

    private void loadBook(String weIdOrCSourceId) {
        // The match needs both the current user's id and the book id, so another user's record is
        // not reused.
        BookShelfBean bookFromDB = LitePal
                .where("createuserid=? and basicBookId=?", UserSession.getCurrentUser().userId, weIdOrCSourceId)
                .findFirst(BookShelfBean.class);

        if(bookFromDB == null) {
            //未在数据库中
            new BookInfoFetcher().fetchBookInfo(weIdOrCSourceId, book -> OpenNetBookDialog.this.onBookLoaded(book));
        }else {
            openOrDownload(bookFromDB);
        }
    }

    private void onBookLoaded(BookShelfBean book) {
        if(book == null) {
            showStatus("加载失败");
        }else {
            openOrDownload(book);
        }
    }

    private void openOrDownload(BookShelfBean book) {
        String fileName = BookExistChecker.getBookFileName(book);
        String filePath = StoragePaths.DOWNLOAD_PATH + fileName;
        File file = new File(filePath);
        // Existence of the file decides open versus download; the path is the storage directory
        // joined directly to the checker's file name.
        if(file.exists()) {
            showStatus("打开中...");
            progressText.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);

            //打开file
            OpenBookUtils.getInstance().openLocalBook(book, filePath);

            //延迟一秒后关闭
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    OpenNetBookDialog.this.dismiss();
                }
            }, 1000);
        }else {
            //下载
            download(book, fileName);
        }
    }

    private void showStatus(String status) {
        tipsView.setVisibility(View.VISIBLE);
        tipsView.setText(status);

        // Any status containing the "opening" text also closes the dialog a second later; for
        // example, the parse-success status closes it after the book is opened.
        if(status.contains("打开中")) {
            tipsView.postDelayed(() -> OpenNetBookDialog.this.dismissDelayed(), 1000);
        }
    }

    private void dismissDelayed() {
        dismiss();
    }

    private void download(BookShelfBean book, String fileName) {
        int type = book.getType();
        String bookUrl = book.getBookUrl();
        // Any URL containing "http" forces type 0; otherwise the book's own type is passed to the
        // downloader.
        if(bookUrl.contains("http")) {
            type = 0;
        }

        DownloadBookUtil.newInstance().setCallback(new DownloadCallback() {
            @Override
            public void onError(String errorDesc) {
                // The download callbacks touch views, so each one hops to the UI thread through
                // the activity.
                activity.runOnUiThread(() -> showDownloadError());
            }

            @Override
            public void onProgress(long totalBytes, long downloadedBytes, float progress) {
                // Progress is a float percentage; for example, 42.5 shows "42.5%" and sets the bar
                // to 42 by truncation.
                activity.runOnUiThread(() -> updateParseProgress(progress));
            }

            @Override
            public void onSuccess(File file) {
                activity.runOnUiThread(() -> parseBook(book, file));
            }

            @Override
            public void onStart(long totalBytes, long downloadedBytes, float progress) {
                activity.runOnUiThread(() -> showDownloading(progress));
            }

            private void parseBook(BookShelfBean book, File file) {
                showStatus("下载成功，解析图书中...");

                // Emits one value and no completion; fillBookInfo runs on the io scheduler and the
                // result is delivered on the main thread.
                Observable.<BookShelfBean>create(emitter -> {
                    BookShelfBean finalBook = fillBookInfo(book, file.getPath());
                    emitter.onNext(finalBook);
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiObserver<BookShelfBean>() {
                            @Override
                            public void onNext(BookShelfBean bookShelfBean) {
                                super.onNext(bookShelfBean);
                                // Null means the epub metadata could not be read.
                                if(bookShelfBean == null) {
                                    showStatus("解析图书失败");
                                }else {
                                    showStatus("解析图书成功，打开中...");
                                    OpenBookUtils.getInstance().openLocalBook(book, file.getPath());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                showStatus("解析图书失败");
                            }
                        });
            }

            private void showDownloadError() {
                showStatus("下载出错");
                progressText.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }

            private void showDownloading(float progress) {
                showStatus("正在下载...");
                progressText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);

                progressText.setText(progress + "%");
                progressBar.setProgress((int) progress);
            }

            private void updateParseProgress(float progress) {
                progressText.setText(progress + "%");
                progressBar.setProgress((int) progress);
            }


        }).startDownload(type, StoragePaths.DOWNLOAD_PATH, fileName, bookUrl);


    }


    private void onCancelClick(View v) {
        dismiss();
    }

    private BookShelfBean fillBookInfo(BookShelfBean book, String path) {
        // Non-epub files only get the extension removed from their name, and no parsing is done.
        if(!path.toLowerCase().endsWith(".epub")){
            //不是epub
            book.setBookName(stripExtension(book.getBookName()));
            return book;
        }

        // A book that already has an author skips epub parsing and is returned unchanged.
        if(!TextUtils.isEmpty(book.getAuthor())) {
            //已有作者信息，无需解析
            return book;
        }

        EpubBook epubBook = new EpubMetadataReader().parseEpub(path);
        if(epubBook != null) {
            book.setBookName(epubBook.getTitle());
            book.setAuthor(epubBook.getCreator());
            book.setPublisher(epubBook.getPublisher());
        }else {
            // A failed epub parse returns null, which the subscriber reports as a parse failure.
            return null;
        }

        return book;
    }

    private String stripExtension(String fileName) {
        BookFormatFilter filter = new BookFormatFilter();
        // Only names the BookFormatFilter accepts are cut at the last dot, so "a.b.pdf" becomes
        // "a.b" if accepted; other names are returned unchanged.
        if(filter.accept(new File(fileName))) {
            return fileName.substring(0, fileName.lastIndexOf("."));
        }else {
            return fileName;
        }
    }

}
