/*
 * Binds one community post to an inflated card: cover image, title, HTML content, author name and
 * school, and update time. The child views are looked up in onFinishInflate, so the card must come
 * from an XML layout holding these ids, and setGoodWork must run only after inflation. Each call
 * to setGoodWork sets visibility for the cover and school views in both branches. Title and
 * content are only written when non-empty, so empty values leave whatever text the views already
 * hold.
 */
package com.module.homepage.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.module.homepage.R;

import app.base.core.util.DensityUtil;
import app.data.bean.CommunityDynamicBean;
import app.image.request.ImageRequests;
import app.common.html.HtmlTextUtil;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * 精品赏读控件
 **/
public class GoodWorkLayout extends RelativeLayout {

    /**
     * 文章图片
     */
    private ImageView coverImage;

    /**
     * 文章标题
     */
    private TextView titleText;

    /**
     * 文章内容
     */
    private TextView contentText;

    /**
     * 作者姓名
     */
    private TextView writerNameText;

    /**
     * 作者学校
     */
    private TextView writerSchoolText;

    /**
     * 时间
     */
    private TextView timeText;


    public GoodWorkLayout(Context context) {
        super(context);
    }

    public GoodWorkLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodWorkLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * These lookups are the only place the fields are assigned; a card built with a constructor in
     * code, without inflation, leaves them null.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        titleText = findViewById(R.id.tv_good_work_title);
        contentText = findViewById(R.id.tv_good_work_content);
        coverImage = findViewById(R.id.iv_cover);
        writerNameText = findViewById(R.id.tv_writer_name);
        writerSchoolText = findViewById(R.id.tv_writer_school);
        timeText = findViewById(R.id.tv_time);
    }

    /**
     * 设置数据
     */
    public void setGoodWork(CommunityDynamicBean bean) {
        // 图片
        List<CommunityDynamicBean.DynamicAttachmentBean> attachmentBeans = bean.attachments;
        // The cover is shown only when the first attachment exists; later attachments are ignored.
        if (attachmentBeans != null
                && attachmentBeans.size() > 0
                && bean.attachments.get(0) != null) {
            ImageRequests.withContext(getContext())
                    .load(bean.attachments.get(0).url)
                    .placeholder(R.drawable.ic_placeholder_cover_big)
                    .error(R.drawable.ic_placeholder_cover_big)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dp2px(4f))))
                    .into(coverImage);
            coverImage.setVisibility(View.VISIBLE);
        } else {
            coverImage.setVisibility(View.GONE);
        }
        // 标题
        if (!TextUtils.isEmpty(bean.dynamicTitle)) {
            titleText.setText(bean.dynamicTitle);
        }
        // 内容
        if (!TextUtils.isEmpty(bean.dynamicContent)) {
            // The HTML content is rendered into the text view, then capped at two lines with a
            // trailing ellipsis.
            HtmlTextUtil.setHtmlText(bean.dynamicContent, contentText, null, null);
            contentText.setMaxLines(2);
            contentText.setEllipsize(TextUtils.TruncateAt.END);
        }
        // 作者
        if (bean.user == null) {
            writerNameText.setText("佚名 / ");
            writerSchoolText.setVisibility(View.GONE);
        } else {
            // The " / " suffix separates the name from the school even when the school is hidden.
            writerNameText.setText(bean.user.fullName + " / ");
            if (TextUtils.isEmpty(bean.user.schoolName)) {
                writerSchoolText.setVisibility(View.GONE);
            } else {
                writerSchoolText.setText(bean.user.schoolName);
                writerSchoolText.setVisibility(View.VISIBLE);
            }
        }
        // 时间
        timeText.setText(bean.updateTime);
    }
}
