/*
 * Header for an audio player that shows a scrolling chapter caption and a book-info link, which
 * opens a book detail screen through the router. Every constructor calls init, which clears the
 * children and inflates the layout, so the view references exist before bind or setVisibility run.
 * bind formats the caption and attaches the click target. The marquee is restarted on bind, on
 * startMarquee and whenever the view becomes visible.
 */
package com.module.base.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.base.widget.text.MarqueeTextView;
import com.module.base.R;

import app.base.core.router.ActivityNav;
import app.webpath.WebAppUrls;

public class AudioPlayChapterHeaderView extends LinearLayout {
    private Context context;
    private MarqueeTextView chapterNumberView;
    private TextView bookInfoView;

    public AudioPlayChapterHeaderView(Context context) {
        super(context);
        init(context);
    }

    private void openBookInfo(String bid, View view) {
        String url = WebAppUrls.buildBookDetailUrl(bid);
        // The detail url built from bid travels as the "url" extra. NEW_TASK lets the start work
        // from a non-activity context, and CLEAR_TOP brings an existing instance forward, closing
        // the activities above it.
        Postcard options = ARouter.getInstance().build("/module_home/activity/BookInfoActivity").withString("url", url).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityNav.start(getContext(), options);
    }

    @SuppressLint("DefaultLocale")
    private void setChapterText(String text, int number) {
        // Formats the text followed by the number in parentheses, so ("Chapter", 3) gives
        // "Chapter(3)".
        chapterNumberView.setContent(String.format("%s(%d)", text, number));
        chapterNumberView.startScroll();
    }

    public void init(Context context) {
        this.context = context;
        // Clearing the children first means a repeat call to init does not stack a second inflated
        // layout.
        removeAllViews();

        View contentView = LayoutInflater.from(context).inflate(R.layout.view_audio_play_chapter_header, null);
        addView(contentView);

        chapterNumberView = (MarqueeTextView) contentView.findViewById(R.id.tv_audio_chapter_number);
        bookInfoView = (TextView) contentView.findViewById(R.id.tv_book_info);
    }

    public void bind(String text, int number, String bid) {
        setChapterText(text, number);
        // The listener captures bid, so each bind replaces the previous target book.
        bookInfoView.setOnClickListener(v -> openBookInfo(bid, v));
    }

    public void startMarquee() {
        chapterNumberView.startScroll();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            chapterNumberView.startScroll();
        }
    }

    public AudioPlayChapterHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AudioPlayChapterHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
