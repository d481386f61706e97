/*
 * Lists local files with a checkbox each and tracks which ones are selected. A checkbox click in a
 * row calls selectItem, which updates selectedItems, writes the flag back into the bean and its
 * dataList slot, and notifies the SelectionListener when the selection changes between empty and
 * non-empty. The listener must be set before the first click that triggers such a notification.
 */
package com.module.task.presenter.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.task.R;

import app.data.bean.LocalFileBean;

import java.util.ArrayList;
import java.util.List;

public class LocalFileAdapter extends AdapterPresenter<LocalFileBean> {
    private SelectionListener listener;

    /**
     * Selected beans in click order; getSelectedItems returns this same list, not a copy.
     */
    private List<LocalFileBean> selectedItems = new ArrayList<>();

    public LocalFileAdapter(Context c) {
        super(c);
    }

    @Override
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        return new LocalFileViewHolder(parent, R.layout.item_local_file, viewType);
    }

    public List<LocalFileBean> getSelectedItems() {
        return selectedItems;
    }

    public void selectItem(boolean isChecked, LocalFileBean bean) {
        if (isChecked) {
            // The size is checked before adding. Example: with 0 selected, checking one calls
            // onEmptyChanged(true) and then the size becomes 1.
            if (selectedItems.size() == 0) {
                listener.onEmptyChanged(true);
            }
            selectedItems.add(bean);
        } else {
            // Unchecking the only selected item calls onEmptyChanged(false), and the removal then
            // leaves 0.
            if (selectedItems.size() == 1) {
                listener.onEmptyChanged(false);
            }
            selectedItems.remove(bean);
        }
        bean.setSelected(isChecked);
        // bean.getIndex() must be the bean's position in dataList, or another row's entry is
        // overwritten.
        dataList.set(bean.getIndex(), bean);
        Log.e("test", "" + dataList.get(bean.getIndex()).toString());
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    public interface SelectionListener {
        // true when the first item gets selected, false when the last one is deselected
        void onEmptyChanged(boolean hasSelection);
    }

    public class LocalFileViewHolder extends BaseViewHolder<LocalFileBean> {
        private ImageView coverView;
        private TextView titleView;
        private TextView sizeView;
        private CheckBox checkBox;

        public LocalFileViewHolder(ViewGroup parent, int layoutRes, int viewType) {
            super(parent, layoutRes, viewType);

            coverView = (ImageView) get(R.id.iv_file_cover);
            titleView = (TextView) get(R.id.tv_file_title);
            sizeView = (TextView) get(R.id.tv_file_size);
            checkBox = (CheckBox) get(R.id.check_box);
        }

        /**
         * Reads the checkbox's state after the click has toggled it, so the new state is what gets
         * applied.
         */
        private void onCheckChanged(LocalFileBean bean, View view) {
            Log.e("test", "=====" + bean.isSelected() + "," + checkBox.isChecked());
            LocalFileAdapter.this.selectItem(((CheckBox) view).isChecked(), bean);
        }

        private void setFileIcon(String fileName) {
            // Matching is case-sensitive, and any other ending leaves the icon unchanged.
            if (fileName.endsWith(".epub")) {
                coverView.setImageResource(R.drawable.ic_epub);
            } else if (fileName.endsWith(".fb2")) {
                coverView.setImageResource(R.drawable.ic_fb2);
            } else if (fileName.endsWith(".mobi")) {
                coverView.setImageResource(R.drawable.ic_mobi);
            } else if (fileName.endsWith(".txt")) {
                coverView.setImageResource(R.drawable.ic_txt);
            } else if (fileName.endsWith(".doc")) {
                coverView.setImageResource(R.drawable.ic_doc);
            } else if (fileName.endsWith(".rtf")) {
                coverView.setImageResource(R.drawable.ic_rtf);
            }
        }

        @Override
        public void setData(LocalFileBean item) {
            Log.e("test", "[setData] " + item.toString());
            setFileIcon(item.getFileName());
            titleView.setText(item.getFileName());
            sizeView.setText(Formatter.formatFileSize(getContext(), item.getFileSize()));
            // The checked state comes from the bean, so a reused row shows the right state. The
            // listener is replaced on each bind so a click acts on the current item, and
            // setChecked cannot trigger it because it is a click listener.
            checkBox.setChecked(item.isSelected());
            checkBox.setOnClickListener(v -> onCheckChanged(item, v));
        }

    }
}
