/*
 * Backs a ListView of audio chapters. setChapters supplies the list, and getView draws each row as
 * a numbered chapter label followed by the chapter's detail text. The row whose contentId matches
 * the selected content is drawn in the theme colour, and every other row uses dark gray. Selection
 * is set by object or by id, and either way the list is redrawn when chapters exist. Row taps pass
 * through a wrapper listener to the registered OnItemClickListener with only the position. The
 * index helpers tell callers where a content id sits and whether it is first or last.
 */
package app.ui.chapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.module.base.R;

import lib.base.core.view.click.listener.ClickListenerWrapper;
import app.base.core.frame.adapter.listener.OnItemClickListener;
import app.data.bean.AudioContent;
import app.util.ChineseNumberConverter;

import java.util.ArrayList;
import java.util.List;

public class ChapterListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Starts empty, so getCount returns 0 before setChapters; the list passed later is kept as
     * given, not copied.
     */
    private List<AudioContent> chapters = new ArrayList<>();
    /**
     * Compared by contentId in getView, so a different object with the same id still highlights
     * the row.
     */
    private AudioContent selectedContent;
    private OnItemClickListener onItemClickListener;

    public ChapterListAdapter(Context context) {
        this.context = context;
    }

    public static class ViewHolder {
        public TextView titleView;
    }

    private String formatChapterTitle(int index) {
        // Numbering is one-based: position 0 passes 1 to the converter.
        return "第" + ChineseNumberConverter.toChineseNumber(index + 1) + "章";
    }

    /**
     * Linear search by contentId; an empty id or no match both return 0, the same as a match at
     * the first position, so isFirstContent is true for them.
     */
    public int indexOfContent(String contentId) {
        if (TextUtils.isEmpty(contentId)) {
            return 0;
        }

        for (int i = 0; i < chapters.size(); i++) {
            if (contentId.equals(chapters.get(i).contentId)) {
                return i;
            }
        }

        return 0;
    }

    @Override
    public int getCount() {
        return chapters.size();
    }

    @Override
    public AudioContent getItem(int position) {
        return chapters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public boolean isLastContent(String contentId) {
        // With an empty list, size minus one is -1 while indexOfContent returns 0, so this is
        // false.
        return indexOfContent(contentId) == chapters.size() - 1;
    }

    public boolean isFirstContent(String contentId) {
        return indexOfContent(contentId) == 0;
    }

    private void onItemClicked(int index, View v) {
        if (onItemClickListener != null) {
            // Only the position is forwarded; the adapter-view argument is null.
            onItemClickListener.onItemClick(null, index);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is offered; the holder stored as the tag lets
        // recycled rows skip findViewById.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_audio_chapter, null);
            ViewHolder holder = new ViewHolder();
            holder.titleView = convertView.findViewById(R.id.tv_chapter_name);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        AudioContent chapter = chapters.get(position);

        holder.titleView.setText(String.format("%s    %s", formatChapterTitle(position), chapter.contentsDetail));

        if (selectedContent == null || !chapter.contentId.equals(selectedContent.contentId)) {
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.colorTxtDarkGray));
        } else {
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.themeColor));
        }

        // Set on every bind because a recycled row may now show a different position.
        convertView.setOnClickListener(new ClickListenerWrapper(v -> onItemClicked(position, v)));

        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setSelectedContent(AudioContent audioContent) {
        // Ignored while the list is empty, so a selection made before setChapters is not kept.
        if (chapters.size() > 0) {
            selectedContent = audioContent;
            notifyDataSetChanged();
        }
    }

    public void selectContentById(String contentId) {
        // Without a matching id the previous selection stays, but the list is still redrawn.
        if (chapters.size() > 0) {
            for (AudioContent chapter : chapters) {
                if (chapter.contentId.equals(contentId)) {
                    this.selectedContent = chapter;
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    public void setChapters(List<AudioContent> chapters) {
        this.chapters = chapters;
        notifyDataSetChanged();
    }
}
