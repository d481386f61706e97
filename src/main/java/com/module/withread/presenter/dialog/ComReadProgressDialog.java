/*
 * Shows a book's checkpoint plan in a centered dialog with title, author and a list of items.
 * setBookInfo must be called before createDialog, which reads the stored items, name and author,
 * fills a ComReadProgressItemNewAdapter and sets the height of the background box. The computed
 * height is cached in dialogHeight between calls, and reset to -1 when the list is too short, so
 * the box wraps its content.
 */
package com.module.withread.presenter.dialog;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.base.base.DialogController;
import com.module.withread.R;
import com.module.withread.presenter.adapter.ComReadProgressItemNewAdapter;

import app.base.core.util.DensityUtil;
import app.log.LogUtils;
import reading.task.model.CheckpointItem;
import app.classes.DataInfoPresenter;
import app.base.core.util.ScreenUtil;

import java.util.List;

public class ComReadProgressDialog extends DialogController<DataInfoPresenter> implements View.OnClickListener {
    /**
     * -1 means no fixed height is cached, either because none was computed yet or because the last
     * show used wrap-content.
     */
    private int dialogHeight = -1;
    private List<CheckpointItem> items;
    private String bookName;
    private String bookAuthor;

    public void setBookInfo(List<CheckpointItem> items, String bookName, String bookAuthor) {
        this.items = items;
        this.bookName = bookName;
        this.bookAuthor = bookAuthor;
    }

    @Override
    public Dialog createDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_company_read_progress_new, null);
        Dialog dialog = showDialog(view);
        RelativeLayout rlyBg = this.findContentView(R.id.rl_bg);
        TextView tvBookName = this.findContentView(R.id.tv_book_name);
        TextView tvAuthor = this.findContentView(R.id.tv_book_author);
        ImageView ivClose = this.findContentView(R.id.iv_close);
        RecyclerView rv = this.findContentView(R.id.recycler_view_plan);
        ivClose.setOnClickListener(this);
        tvBookName.setText(bookName);
        // A null or empty author is shown as "佚名" (anonymous).
        tvAuthor.setText(TextUtils.isEmpty(bookAuthor) ? "佚名" : bookAuthor);

        AdapterPresenter<CheckpointItem> adapter = new ComReadProgressItemNewAdapter(getActivity());
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Item count from which the list gets a fixed height; it stays 7 unless the height is
        // computed during this call.
        int minShowSize = 7;//最少同时显示的条目数
        if (dialogHeight == -1) {
            if (screenMetrics == null) {
                // Starts from 5/7 of the screen height, taken from screenMetrics when it is set
                // and from ScreenUtil otherwise.
                dialogHeight = ScreenUtil.getScreenHeight() * 5 / 7;
            } else
                dialogHeight = screenMetrics.heightPixels * 5 / 7;
            // Estimates how many 50dp rows fit after reserving 115dp, and never goes below 7.
            // Example at 3x density on a 2100px screen: 1500 minus 345 is 1155, divided by 150
            // gives 7, so the height becomes 7×150 + 270 = 1320px.
            int screenMaxItemSize = (dialogHeight - DensityUtil.dp2px(115)) / DensityUtil.dp2px(50);
            minShowSize = Math.max(7, screenMaxItemSize);
            LogUtils.log("screenMaxItemSize=" + screenMaxItemSize + ", maxItemShowsSize=" + minShowSize);
            // The final height holds exactly minShowSize rows plus 90dp, replacing the 5/7
            // estimate.
            dialogHeight = DensityUtil.dp2px(50) * minShowSize + DensityUtil.dp2px(90);
        }


        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlyBg.getLayoutParams();
        // A fixed height is applied only when there are at least minShowSize items, so the list
        // scrolls inside it; shorter lists wrap their content and clear the cache. When a cached
        // height is reused, minShowSize stays 7. items must be non-null here.
        if (dialogHeight != -1 && items.size() >= minShowSize)
            layoutParams.height = dialogHeight;
        else {
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            dialogHeight = -1;
        }
        rlyBg.setLayoutParams(layoutParams);
        // The list is filled only after the box's layout params are set.
        adapter.clearData();
        adapter.addData(items);
        // The window wraps its content and is centered, so the background box's height sets the
        // dialog's height.
        applyWindowLayout(dialog);
        return dialog;
    }

    @Override
    public Class<DataInfoPresenter> getModelClass() {
        return DataInfoPresenter.class;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        }
    }

    @Override
    public void applyWindowLayout(Dialog dialog) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
    }
}
