/*
 * Drives the audio player screen. getLayoutId supplies the layout, and initView looks up the
 * controls, sizes the blurred cover backdrop and attaches the chapter list with a header, then
 * waits for the first layout pass to set the slide-up panel's offsets. bindBookData fills
 * everything from a book response, picking either the first chapter or the saved one. setDuration,
 * setProgress and setPlayingState keep the time texts, seek bar and play button in step. Play and
 * bookshelf state live in the tags of their icons, which isPlaying and isBookShelfChecked read
 * back.
 */
package app.audio.presenter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.base.widget.lv.NoScrollListView;
import com.app.base.widget.scroll.ScrollLayout;
import com.base.core.image.transform.blur.BlurTransformation;
import base.ui.view.BaseActivity2;
import app.base.core.util.DensityUtil;
import app.base.core.util.ScreenUtil;
import app.base.core.util.StatusBarHelper;
import app.base.core.util.ViewMarginUtil;
import com.module.base.R;
import com.module.base.widget.AudioPlayChapterHeaderView;
import app.common.MusicSource;
import app.common.TrackInfo;
import app.shelf.AudioProgressManager;
import app.data.bean.AudioContent;
import com.bumptech.glide.RequestBuilder;
import app.image.request.ImageRequests;
import app.api.response.AudioBookResponse;
import app.ui.chapter.ChapterListAdapter;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class AudioPlayActivity2 extends BaseActivity2 {
    private ImageView coverBgView;//封面背景图片
    private ImageView titleRightIcon;//书架图片
    private TextView chapterNameText;//章节名字

    private ImageView coverImage;//封面图片
    private TextView playTimeText;//播放时间
    private SeekBar seekBar;//播放进度
    private TextView totalTimeText;//总时长

    private ImageView playButton;//播放按钮
    private ImageView lastButton;//上一首
    private ImageView nextButton;//下一首

    private ScrollLayout scrollLayout;//上滑布局
    private LinearLayout topPlayerView;//上滑布局顶部UI

    private AudioPlayChapterHeaderView listHeaderView, chapterHeaderView;//上滑布局头部view

    private ChapterListAdapter adapter;//章节列表

    /**
     * Length of the current chapter in milliseconds, as last passed to setDuration; the same value
     * is the seek bar maximum.
     */
    private long duration;

    @Override
    public int getLayoutId() {
        return R.layout.activity_audio_play;
    }

    @Override
    public void initView() {
        //默认状态
        StatusBarHelper.getInstance().setTransparent(activity);
        StatusBarHelper.getInstance().setLightMode(activity, true);

        coverBgView = findView(R.id.iv_cover_bg);
        titleRightIcon = findView(R.id.iv_title_right);
        chapterNameText = findView(R.id.tv_chapter_name);

        coverImage = findView(R.id.iv_cover);

        playTimeText = findView(R.id.tv_play_time);
        seekBar = findView(R.id.seek_bar_play);
        totalTimeText = findView(R.id.tv_total_time);

        playButton = findView(R.id.iv_play);
        lastButton = findView(R.id.iv_last);
        nextButton = findView(R.id.iv_next);

        scrollLayout = findView(R.id.scroll_layout);
        topPlayerView = findView(R.id.ll_top_player_view);

        chapterHeaderView = findView(R.id.audio_chapter_header_view);
        NoScrollListView listView = findView(R.id.list_view);
        // Pushes the top player below the status bar, which is made transparent just above.
        ViewMarginUtil.setMargins(topPlayerView, 0, ScreenUtil.getStatusBarHeight(), 0, 0);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) coverBgView.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidth();
        // Keeps a 102:146 width-to-height ratio at full screen width; for example a 1080 px screen
        // gives 1080 * 146 / 102 = 1545 px after integer division.
        layoutParams.height = ScreenUtil.getScreenWidth() * 146 / 102;
        coverBgView.setLayoutParams(layoutParams);

        // This header scrolls with the list, while chapterHeaderView sits in the layout itself;
        // bindBookData binds both with the same book data.
        listHeaderView = new AudioPlayChapterHeaderView(activity);
        listView.addHeaderView(listHeaderView);
        adapter = new ChapterListAdapter(activity);
        listView.setAdapter(adapter);
        // The panel offsets depend on measured heights, so they are set from a layout listener
        // rather than here.
        addLayoutListeners();
    }


    public void addLayoutListeners() {
        topPlayerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the offsets come only from the first layout pass, not from
                // later layout changes.
                topPlayerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Screen height minus the top player and the status bar's height.
                // Exit and max offsets are set equal, so the layout cannot scroll past the exit
                // point.
                int exitOffset = ScreenUtil.getScreenHeight() - topPlayerView.getHeight() - StatusBarHelper.getInstance().getStatusBarHeight(activity);
                // For example a 1920 px screen with a 200 px top player and a 60 px status bar
                // gives 1920 - 200 - 60 = 1660.
                scrollLayout.setExitOffset(exitOffset);
                scrollLayout.setMaxOffset(exitOffset);
                scrollLayout.requestLayout();
                scrollLayout.invalidate();
                // Moves the panel to the exit offset just set, after the new layout has been
                // requested.
                scrollLayout.scrollToExit();
            }
        });

        scrollLayout.setOnScrollChangedListener(new ScrollLayout.OnScrollChangedListener() {
            @Override
            public void onStatusChanged(ScrollLayout.Status currentStatus) {
                // Every status change restarts the marquee on both headers, whichever status was
                // reached.
                chapterHeaderView.startMarquee();
                listHeaderView.startMarquee();
            }

            @Override
            public void onScrollProgressChanged(float exitPercent) {
                // The fixed header shows only at exactly zero exit percent; any other value hides
                // it, leaving only the header inside the list.
                if (exitPercent == 0) {
                    chapterHeaderView.setVisibility(View.VISIBLE);
                } else {
                    chapterHeaderView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onChildScroll(int direction) {
            }
        });
    }

    public final boolean isBookShelfChecked() {
        // A missing tag, before setBookShelfChecked has ever run, reads as not on the shelf.
        return titleRightIcon.getTag() == null ? false : (Boolean) titleRightIcon.getTag();
    }

    public final boolean isPlaying() {
        // A missing tag, before setPlayingState has ever run, reads as not playing.
        return playButton.getTag() == null ? false : (Boolean) playButton.getTag();
    }

    /**
     * 设置加入书架图标的状态
     *
     * @param checked 是否已经添加进书架
     */
    public void setBookShelfChecked(boolean checked) {
        if (checked) {
            titleRightIcon.setImageResource(R.drawable.ic_add_book_check);
        } else {
            titleRightIcon.setImageResource(R.drawable.ic_add_book);
        }
        // Also records the flag in the shared AudioProgressManager, so the icon and that state
        // change together.
        AudioProgressManager.getInstance().setInBookShelf(checked);
        titleRightIcon.setTag(checked);
    }

    /**
     * 设置上一首下一首按钮的状态，当播放章节为首章时置灰上一首按钮，当播放章节为末章时置灰下一首按钮
     */
    public void updatePrevNextButtons(String contentId) {
        // The ends are judged against the adapter's chapter list, which bindBookData sets before
        // calling this; an id matching neither end enables both buttons.
        if (adapter.isFirstContent(contentId)) {
            lastButton.setImageResource(R.drawable.ic_last);
            lastButton.setClickable(false);
        } else {
            lastButton.setImageResource(R.drawable.ic_last_check);
            lastButton.setClickable(true);
        }
        if (adapter.isLastContent(contentId)) {
            nextButton.setImageResource(R.drawable.ic_next);
            nextButton.setClickable(false);
        } else {
            nextButton.setImageResource(R.drawable.ic_next_check);
            nextButton.setClickable(true);
        }
    }

    public void setChapterName(String name) {
        if (TextUtils.isEmpty(name)) {
            chapterNameText.setVisibility(View.INVISIBLE);
        } else {
            chapterNameText.setVisibility(View.VISIBLE);
            chapterNameText.setText(name);
        }
    }


    public void setAudioItem(AudioContent audioContent) {
        // Only marks the chapter as selected in the list; duration, progress and name are set by
        // their own methods.
        adapter.setSelectedContent(audioContent);
    }

    /**
     * Looks the chapter up in the play list that AudioPlayPresenter.loadAudioList placed in
     * MusicSource; an unknown id leaves the selection unchanged.
     */
    public void setAudioFromSerialized(String contentId) {
        TrackInfo track = MusicSource.findTrack(contentId);
        if (track == null) return;
        // Only url, time, id and detail are copied; every other field of the new AudioContent
        // keeps its default.
        AudioContent audioContent = new AudioContent();
        audioContent.audioListenUrl = track.audioListenUrl;
        audioContent.audioListenUrlTime = track.audioListenUrlTime;
        audioContent.contentId = track.contentId;
        audioContent.contentsDetail = track.contentsDetail;
        //更新
        adapter.setSelectedContent(audioContent);
    }

    /**
     * Takes milliseconds: the text shows whole seconds, so 125000 becomes 125 s and reads 02:05,
     * while the seek bar gets the raw value measured against the maximum from setDuration.
     */
    public void setProgress(long currentProgress) {
        if (playTimeText != null) {
            playTimeText.setText(DateUtils.formatElapsedTime(currentProgress / 1000));
        }
        if (seekBar != null) {
            seekBar.setProgress((int) currentProgress);
        }
    }

    public void updateProgressTime(long currentProgress) {
        // While playing it does nothing; the text changes only when the play tag is false or
        // unset, and the seek bar is never touched here.
        if (isPlaying()) return;
        playTimeText.setText(DateUtils.formatElapsedTime(currentProgress / 1000));
    }

    public void bindBookData(AudioBookResponse response) {
        setBookShelfChecked(response.data.bookshelf);
        setChapterName(response.data.currentContentsDetail);
        RequestBuilder<Drawable> loadRequestBuilder = ImageRequests.withActivity(activity).load(response.data.coverUrl).
                apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dp2px(4.0F))));
        loadRequestBuilder.placeholder(R.drawable.ic_default_cover)
                .error(R.drawable.ic_default_cover).into(coverImage);
        // A blurred copy of the same cover fills the backdrop sized in initView, with the Glide
        // request tied to listHeaderView.
        com.bumptech.glide.Glide.with(listHeaderView).load(response.data.coverUrl).
                apply(RequestOptions.bitmapTransform(new BlurTransformation(5, 1)).
                        error(R.drawable.ic_default_cover)).into(coverBgView);
        listHeaderView.bind(response.data.bookName, response.data.chapterCnt, response.data.bookId);
        chapterHeaderView.bind(response.data.bookName, response.data.chapterCnt, response.data.bookId);
        // Chapters must be in the adapter before the selection and the end checks in
        // updatePrevNextButtons below.
        adapter.setChapters(response.data.listenUrlList);
        // Without a saved chapter id, playback starts at the first chapter from zero, which needs
        // a non-empty chapter list because get(0) throws otherwise; with one, the values merged in
        // by AudioPlayPresenter.loadAudioList from saved progress are used.
        if (TextUtils.isEmpty(response.data.currentContentId)) {
            AudioContent item = response.data.listenUrlList.get(0);
            setAudioItem(item);
            setDuration(item.audioListenUrlTime);
            setProgress(0);
            setChapterName(item.contentsDetail);
            updatePrevNextButtons(item.contentId);
        } else {
            adapter.selectContentById(response.data.currentContentId);
            setDuration(response.data.audioListenUrlTime);
            setProgress(response.data.currentAudioTime);
            setChapterName(response.data.currentContentsDetail);
            updatePrevNextButtons(response.data.currentContentId);
        }
    }

    /**
     * Time is in milliseconds, the same unit setProgress uses; the int cast caps the seek bar at
     * 2147483647 ms, about 24.8 days.
     */
    public void setDuration(long time) {
        if (totalTimeText != null) {
            totalTimeText.setText(DateUtils.formatElapsedTime(time / 1000));
        }
        if (seekBar != null) {
            seekBar.setMax((int) time);
        }
        duration = time;
    }

    public void setPlayingState(boolean playing) {
        if (playing) {
            playButton.setImageResource(R.drawable.ic_audio_pause);
        } else {
            playButton.setImageResource(R.drawable.ic_audio_play);
        }
        // This tag is what isPlaying and updateProgressTime read.
        playButton.setTag(playing);
    }

    public final ChapterListAdapter getAdapter() {
        return adapter;
    }

    public long getDuration() {
        return duration;
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }
}
