/*
 * Circular avatar with an optional decorative frame image that opens the user's personal space
 * page when tapped. The constructors funnel into the three-argument one, which inflates the
 * layout, caches the two image views and a 3dp border, and starts with the frame hidden.
 * loadAvatar records the user id used by the click handler. It then either shows the frame with a
 * zero border or hides it and restores the border, and loads the avatar with a circle crop and a
 * fallback image. setAvatar reads the frame url from the current session user.
 */
package com.module.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.module.base.R;
import com.module.base.base.EasyWebActivity;

import app.base.core.util.DensityUtil;
import app.log.LogUtils;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import app.image.request.ImageRequests;
import app.webpath.WebAppUrls;
import app.config.UserSession;

import de.hdodenhof.circleimageview.CircleImageView;

public class AvatarLayout extends FrameLayout {
    private CircleImageView avatarView;
    private ImageView avatarBoxView;
    /**
     * Border width in pixels used while no frame is shown. It starts at 3dp.
     */
    private int borderWidth;
    private String userId;

    public AvatarLayout(@NonNull Context context) {
        this(context, null);
    }

    private void initView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_avatar_layout, null);
        LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(params);
        addView(contentView);

        avatarView = (CircleImageView) contentView.findViewById(R.id.iv_avatar);
        avatarBoxView = (ImageView) contentView.findViewById(R.id.iv_avatar_box);
        borderWidth = DensityUtil.dpToPx(3);
        hideAvatarBox();

        setOnClickListener(v -> onAvatarClick(v));
    }

    private void onAvatarClick(View view) {
        // Taps do nothing when the session user's isTea() is true. Otherwise they open the page
        // for the userId stored by the last loadAvatar call.
        if (UserSession.getCurrentUser().isTea()) {
            return;
        }
        EasyWebActivity.start(getContext(), WebAppUrls.buildPersonalSpaceUrl(userId));
    }

    public void showAvatarBox() {
        avatarBoxView.setVisibility(VISIBLE);
        avatarView.setBorderColor(Color.WHITE);
        // With the frame visible the border width is zero, so the frame image alone outlines the
        // avatar.
        avatarView.setBorderWidth(0);
    }

    public void hideAvatarBox() {
        avatarBoxView.setVisibility(INVISIBLE);
        avatarView.setBorderColor(Color.WHITE);
        avatarView.setBorderWidth(borderWidth);
    }

    public void setBorderWidth(int borderWidth) {
        // Only stores the value. It takes effect at the next hideAvatarBox, or at the next
        // loadAvatar with an empty frame url, not on the border already drawn.
        this.borderWidth = borderWidth;
    }

    public void disableClick() {
        setClickable(false);
        // An empty listener replaces the one set in initView, so taps no longer navigate.
        setOnClickListener(v -> {
        });
    }

    public AvatarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setAvatar(String avatarUrl, String userId) {
        LogUtils.log("avatarUrl=" + avatarUrl + ", userId=" + userId);
        // The frame url comes from the session user, not from the userId passed in.
        String avatarBoxUrl = UserSession.getCurrentUser().avatarBoxUrl;
        loadAvatar(avatarUrl, avatarBoxUrl, userId);
    }

    public void loadAvatar(String avatarUrl, String avatarBoxUrl, String userId) {
        this.userId = userId;
        LogUtils.log("avatarBoxUrl=" + avatarBoxUrl);
        // A null or empty frame url leaves the view in the same state as hideAvatarBox. Otherwise
        // the frame is shown and loaded into its own view.
        if (TextUtils.isEmpty(avatarBoxUrl)) {
            avatarBoxView.setVisibility(INVISIBLE);
            avatarView.setBorderColor(Color.WHITE);
            avatarView.setBorderWidth(borderWidth);
        } else {
            showAvatarBox();
            ImageRequests.withContext(getContext()).load(avatarBoxUrl).into(avatarBoxView);
        }

        // If the url fails to load, the default avatar drawable is shown. CircleCrop rounds the
        // bitmap before it reaches the circular view.
        ImageRequests.withContext(getContext()).load(avatarUrl)
                .error(R.drawable.ic_default_avatar)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(avatarView);
    }
}
