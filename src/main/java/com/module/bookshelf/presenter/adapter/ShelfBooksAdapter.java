/*
 * Binds bookshelf entries into grid item holders that show the cover, download and audio markers,
 * reading progress, download progress and, in edit mode, a selection marker. Selection state lives
 * in one map keyed by the basic book id, which is shared by the adapter methods and every holder.
 * setEditMode and selectAll change that map and redraw. Holders read the map in bindData and flip
 * entries in updateSelectStatus. Each bind also looks up the current user's reading progress in
 * LitePal.
 */
package com.module.bookshelf.presenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.module.base.data.bean.BookShelfBean;
import com.module.bookshelf.R;
import com.module.bookshelf.widget.DownloadProgressView;

import app.files.FileUtils;
import app.base.core.util.DensityUtil;
import app.config.ServerConfig2;
import app.config.StoragePaths;
import app.config.UserSession;
import app.image.request.ImageRequests;
import app.book.BookExistChecker;

import java.util.HashMap;
import java.util.Objects;

import org.geometerplus.android.fbreader.db.BookReadProgress;
import org.litepal.LitePal;

public class ShelfBooksAdapter extends AdapterPresenter<BookShelfBean> {
    /**
     * Read by every holder during bind and toggle; setEditMode is the path that also clears the
     * selection and redraws.
     */
    public boolean editMode = false;
    /**
     * Keys are basic book ids and true means selected; entries set to false stay in the map, so a
     * present key does not by itself mean selected.
     */
    private final HashMap<String,Boolean> selectedItems = new HashMap<>();
    public ShelfBooksAdapter(@NonNull Context context) {
        super(context);
    }

    /**
     * Description 编辑模式下设置全部item的选中状态
     */
    public void selectAll(boolean isAll){
        // Outside edit mode the map is left untouched, so nothing can be preselected while the
        // markers are hidden.
        if (!editMode){
            return;
        }
        // Entries sharing a basic book id collapse into one key.
        for (BookShelfBean bookShelfBean:dataList) {
            selectedItems.put(bookShelfBean.getBasicBookId(),isAll);
        }
        // Redraw so each holder's showSelectIcon reads the updated map.
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        return new SelfBooksViewHolder(parent,R.layout.item_book_self_gv,viewType);
    }

    /**
     * Does not redraw, so callers must notify the adapter themselves, as setEditMode does.
     */
    public void clearSelection(){
        selectedItems.clear();
    }
    public HashMap<String, Boolean> getSelectedBooks() {
        // Returns the whole map, false entries included, once any value is true. For example,
        // {a:true, b:false} comes back with both keys. It returns null when the map is empty or
        // every value is false, so callers must filter by value.
        if (selectedItems == null) return null;
        if(selectedItems.size() == 0) return null;
        for (String key:selectedItems.keySet()){
            if (selectedItems.get(key)){
                return selectedItems;
            }
        }
        return null;
    }

    public boolean isAllSelected() {
        if (selectedItems == null || dataList == null) return false;

        int allNumber = 0;
        for (String key: selectedItems.keySet()){
            if (selectedItems.get(key)) allNumber++;
        }

        // Compares the count of true values with the list size. Three books all selected gives 3
        // == 3, which is true. With no books and no selection it also returns true, because 0 ==
        // 0.
        return allNumber == dataList.size();
    }

    public void setEditMode(boolean isEditMode) {
        this.editMode = isEditMode;
        // The selection is dropped on every switch, so entering or leaving edit mode starts with
        // nothing selected.
        clearSelection();
        notifyDataSetChanged();
    }

    public class SelfBooksViewHolder extends BaseViewHolder<BookShelfBean> {
        private TextView nameText = get(R.id.tv_book_name);
        private ImageView coverImage = get(R.id.iv_book_cover);
        private ImageView downloadIcon = get(R.id.iv_bookshelf_download);
        private ProgressBar readProgressBar = get(R.id.read_progress_bar);
        private DownloadProgressView downloadProgressView = get(R.id.download_progress_bar);
        private ImageView selectIcon = get(R.id.iv_select);
        private ImageView audioIcon = get(R.id.iv_bookshelf_audio_book);
        private View coverMask = get(R.id.v_book_cover_mask);

        /**
         * The mask and the audio marker start hidden; bindData shows the audio marker again
         * through updateAudioState.
         */
        public SelfBooksViewHolder(@NonNull ViewGroup parent, int layoutId, int viewType) {
            super(parent, layoutId, viewType);
            coverMask.setVisibility(View.GONE);
            audioIcon.setVisibility(View.GONE);
        }

        /**
         * Description 更新item的选择状态
         */
        public void updateSelectStatus(String bookId) {
            if (editMode) {
                selectIcon.setVisibility(View.VISIBLE);
                // Flips the stored state rather than reading it, so two calls for the same id
                // restore the original state.
                boolean selected = toggleSelect(bookId);
                if (selected) {
                    selectIcon.setImageResource(R.drawable.ic_bookshelf_item_selected);
                } else {
                    selectIcon.setImageResource(R.drawable.ic_bookshelf_all_select);
                }
            } else {
                selectIcon.setVisibility(View.INVISIBLE);
            }
        }

        private boolean toggleSelect(String bookId) {
            // A missing key counts as unselected, so the first toggle of an id stores true.
            boolean isSelectedTarget = !isSelected(bookId);
            selectedItems.put(bookId,isSelectedTarget);
            return isSelectedTarget;
        }

        @Override
        public void bindData(BookShelfBean bookShelfBean) {

            nameText.setText(bookShelfBean.getBookName());
            ImageRequests.with(getContext())
                    .load(ServerConfig2.getCoverUrl(bookShelfBean.getCoverUrl()))
                    .apply(
                            RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dpToPx(4.0f))) // 转成圆角
                                    .placeholder(R.drawable.ic_default_cover)
                                    .error(R.drawable.ic_default_cover)
                    )
                    .into(coverImage);
            // The download marker and lighter name colour appear only for non-audio books with no
            // local file.
            if (!isBookDownloaded(bookShelfBean) && !bookShelfBean.isAudioBook()) {
                downloadIcon.setVisibility(View.VISIBLE);
                nameText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTxtGray));
            } else {
                downloadIcon.setVisibility(View.GONE);
                nameText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray));
            }
            // Made visible first, then setReadProgress may hide it again, because holders are
            // reused.
            readProgressBar.setVisibility(View.VISIBLE);
            // Matches the current user and either the bookinfoid or the bookId column against the
            // same basic id; findFirst yields the first match or null.
            BookReadProgress bookReadProgress = LitePal.where("userId=? and (bookinfoid = ? or bookId = ?)", UserSession.getCurrentUser().userId, bookShelfBean.getBasicBookId(), bookShelfBean.getBasicBookId()).findFirst(BookReadProgress.class);
            setReadProgress(bookReadProgress);
            // Passing 0 hides any download progress left from the holder's previous item.
            setDownloadProgress(0);
            showSelectIcon(bookShelfBean.getBasicBookId());
            // Runs last so that an audio book hides the download marker even after the earlier
            // branch showed it.
            updateAudioState(bookShelfBean.isAudioBook());
        }

        private boolean isBookDownloaded(BookShelfBean bookShelfBean) {
            String fileName = BookExistChecker.getBookFileName(bookShelfBean);
            // The file name is appended directly to DOWNLOAD_PATH, with no separator added here.
            return FileUtils.exists(StoragePaths.DOWNLOAD_PATH + fileName);
        }

        // 设置是否为有声和是否已下载
        private void updateAudioState(boolean isAudio) {
            if (isAudio) {
                audioIcon.setVisibility(View.VISIBLE);
                downloadIcon.setVisibility(View.GONE);
            } else {
                audioIcon.setVisibility(View.GONE);
            }
        }

        /**
         * Description 进入编辑模式的逻辑
         */
        private void showSelectIcon(String bookId) {
            // Only reads the selection, unlike updateSelectStatus. isSelected is reached only in
            // edit mode.
            if (editMode) {
                // 显示编辑按钮
                selectIcon.setVisibility(View.VISIBLE);
                boolean selected = isSelected(bookId);
                if (selected) {
                    selectIcon.setImageResource(R.drawable.ic_bookshelf_item_selected);
                } else {
                    selectIcon.setImageResource(R.drawable.ic_bookshelf_all_select);
                }
            } else {
                // INVISIBLE keeps the marker's space in the layout.
                selectIcon.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Description 判断该item是否在选择列表中，即是否已选
         */
        private boolean isSelected(String bookId) {
            // A null or empty id throws, so in edit mode every bound entry needs a non-empty basic
            // book id.
            if(TextUtils.isEmpty(bookId)) throw new NullPointerException("bookId is null");
            Objects.requireNonNull(selectedItems,"SelectedItemsMap is null");
            if(selectedItems.containsKey(bookId)){
                return selectedItems.get(bookId);
            }
            return false;
        }
        public void setReadProgress(BookReadProgress bookReadProgress) {
            // Hidden when there is no record or zero words have been read.
            if (bookReadProgress != null && bookReadProgress.getCurrentWords() > 0) {
                readProgressBar.setVisibility(View.VISIBLE);
                // The percentage is currentWords * 100 / totalWords. For example, 250 of 1000
                // words gives 25.
                int currentProgress = (int) (bookReadProgress.getCurrentWords() * 100 / bookReadProgress.getTotalWords());
                readProgressBar.setProgress(currentProgress);
            } else {
                readProgressBar.setVisibility(View.INVISIBLE);
            }
        }

        public void setDownloadProgress(int curProgress) {
            // At 0 or below the bar is hidden. At 100 or above the bar and the download marker are
            // both hidden. A value in between, for example 40, is shown on the bar.
            if (curProgress <= 0) {
                downloadProgressView.setVisibility(View.INVISIBLE);
            } else {
                if (curProgress >= 100) {
                    downloadProgressView.setVisibility(View.INVISIBLE);
                    downloadIcon.setVisibility(View.GONE);
                } else {
                    downloadProgressView.setVisibility(View.VISIBLE);
                    downloadProgressView.setProgress(curProgress);
                }
            }
        }
    }
}
