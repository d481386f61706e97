/*
 * Displays the reading passage that comes before a group of questions and measures how long it is
 * on screen before the reader starts answering. The passage arrives as a string argument and is
 * handed to h_2.a together with htmlView. This fragment supplies that call with Glide bitmap
 * loading, drawables, a width and an image-tap handler. Time builds up in readTimeMillis from
 * resumeTimeMillis to each press of the start button. The host reads the total through getReadTime
 * and moves on through the listener.
 */
package com.module.evaluate.presenter.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.module.base.frame.base.BaseFragment;
import com.module.base.presenter.activity.imageloader.ImageLoaderActivity;
import com.module.evaluate.R;
import com.module.evaluate.presenter.activity.EvaluateTestActivity;

import app.base.core.util.DensityUtil;
import app.base.core.util.ScreenUtil;
import app.log.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import d.f.a.d_2;
import d.f.a.h_2;
import d.f.a.j_2;

import java.util.List;
import java.util.Locale;

/**
 * 阅读能力评测- 正文内容
 * <p>
 * {@link EvaluateTestActivity}
 */

public class QuContentFragment extends BaseFragment {
    private static final String KEY_NUMBER = "TAG_NUMBER";
    private static final String KEY_POSITION = "TAG_POSITION";
    private static final String KEY_DATA = "TAG_DATA";
    private int position;
    private EvaluateTestActivity.QuestionActionListener listener;
    private TextView htmlView,numberView, startButton;

    /**
     * The sum of every visible stretch that ended with a start-button press. It is reset to 0 each
     * time the view is created.
     */
    private long readTimeMillis; //耗时，毫秒
    /**
     * The start of the current visible stretch, set when the view is created and again each time
     * the fragment is shown.
     */
    private long resumeTimeMillis; //切换前台的时间戳 /计时参照值，毫秒

    public QuContentFragment() {
    }

    public static QuContentFragment newInstance(int pos, int number, String data) {
        QuContentFragment fragment = new QuContentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_POSITION, pos);
        bundle.putString(KEY_DATA, data);
        bundle.putInt(KEY_NUMBER, number);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(EvaluateTestActivity.QuestionActionListener listener) {
        this.listener = listener;
    }

    /**
     * Must only be called after onViewCreated; before that, startButton is still null.
     */
    public void updateStartButton(boolean isAnswered) {
        if (isAnswered) {
            startButton.setText("继续答题");
        } else {
            startButton.setText("开始答题");
        }
    }

    public long getReadTime() {
        LogUtils.e("countReadTime-" + readTimeMillis);
        return readTimeMillis;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_start) {
            // For example, shown at 1000 ms and started at 4000 ms adds 3000. Shown again at 10000
            // and started at 12000 brings the total to 5000. Time after the last press is never
            // counted.
            readTimeMillis += (System.currentTimeMillis() - resumeTimeMillis);
            listener.onNext(position);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_qu_content, container, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding adds nothing, and showing only restarts the stretch. Time spent hidden is
        // therefore never counted.
        if (!hidden) {
            resumeTimeMillis = System.currentTimeMillis();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        htmlView = get(R.id.tv_html);
        numberView = get(R.id.tv_qu_number_notice);
        startButton = get(R.id.tv_start);
        bindClickIds(new int[]{R.id.tv_start});

        position = getArguments().getInt(KEY_POSITION);
        h_2.a(getArguments().getString(KEY_DATA)
                , htmlView
                , new d_2() {
            @Override
            public void b(String url, final a_2 callback) {
                LogUtils.e("[loadImage] url=" + url);
                Glide.with(QuContentFragment.this.getContext())
                        .asBitmap()
                        .load(url)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                LogUtils.e("[onResourceReady]");
                                // Hands the decoded bitmap back through the callback given by the
                                // caller.
                                callback.b(resource);
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                LogUtils.e("[onLoadFailed]");
                            }
                        });
            }

            @Override
            public Drawable c() {
                LogUtils.e("[getFailureDrawable]");
                // c and d return the same icon drawable, each time fetched with this fragment's
                // context.
                return ContextCompat.getDrawable(QuContentFragment.this.getContext(), R.drawable.ic_video_default_icon);
            }

            @Override
            public Drawable d() {
                LogUtils.e("[getPlaceHolderDrawable]");
                return ContextCompat.getDrawable(QuContentFragment.this.getContext(), R.drawable.ic_video_default_icon);
            }

            @Override
            public int e() {
                // Screen width minus 52 dp; for example, 1080 px at density 3 gives 1080 - 156 =
                // 924 px.
                return ScreenUtil.getScreenWidth() - DensityUtil.dpToPx(52);
            }

            @Override
            public boolean a() {
                return false;
            }
        }, new j_2() {
            @Override
            public void a(Context context, List<String> imageUrls, int position) {
                LogUtils.e("onImageClick:" + imageUrls.get(position));
                ImageLoaderActivity.start(context, "预览", imageUrls.get(position));
            }

            @Override
            public void b(Context context, String url) {

            }
        });

        // Falls back to 0 when no count was passed, so the notice then reports zero related
        // questions.
        int testNumber = getArguments().getInt(KEY_NUMBER, 0);
        String notice = String.format(Locale.getDefault(), "温馨提示：本篇文章共关联%d道试题。", testNumber);
        numberView.setText(notice);
        readTimeMillis = 0;
        // Starts the first visible stretch, so the first start press measures from view creation.
        resumeTimeMillis = System.currentTimeMillis();
    }

}
