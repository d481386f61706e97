/*
 * A transparent title bar whose child views come from XML. Their references are bound in
 * onFinishInflate, which then hides every optional element. Callers either use the show and set
 * methods directly or fill a TransparentBuilder, whose apply hides everything and shows only what
 * was configured. The value -1 (NO_ICON) acts as the "unset" marker: it selects the default back
 * icon, a transparent background or a white text color, and in the builder it also means "no
 * icon".
 */
package com.module.base.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import com.module.base.R;

import java.lang.reflect.Field;

public class TitleCommonTransparentView extends RelativeLayout {
    private Context context;
    private TextView titleText;
    private RelativeLayout titleLayout;
    private ImageView backButton;
    private TextView leftText;
    private ImageView rightIcon;
    private TextView rightText;

    private int defaultBackIcon;

    public static final int NO_ICON = -1;

    /**
     * The constructors only store the context; the child fields are assigned in onFinishInflate,
     * so the show and set methods need the view inflated from XML with the expected child ids.
     */
    public TitleCommonTransparentView(Context context) {
        super(context);
        this.context = context;
    }

    public TitleCommonTransparentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public TitleCommonTransparentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private void initViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title_transparent);
        backButton = (ImageView) findViewById(R.id.iv_title_back);
        leftText = (TextView) findViewById(R.id.tv_title_left);
        rightIcon = (ImageView) findViewById(R.id.iv_title_right);
        rightText = (TextView) findViewById(R.id.tv_title_right);
        titleText = (TextView) findViewById(R.id.tv_title_name);

        // This icon replaces a back icon of -1 in showBackButton.
        defaultBackIcon = R.drawable.ic_back_white;

        // 默认都隐藏
        hideAll();
    }

    /** 隐藏所有可变元素视图 */
    public void hideAll() {
        backButton.setVisibility(GONE);
        leftText.setVisibility(GONE);
        rightIcon.setVisibility(GONE);
        rightText.setVisibility(GONE);

        titleText.setVisibility(GONE);

        // Elevation exists only from Lollipop on, and setElevation takes pixels, so this is 5 px
        // whatever the screen density.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
            setElevation(5);
        }
    }

    /** 显示返回按钮 */
    public void showBackButton(int resId, OnClickListener clickListener) {
        backButton.setVisibility(VISIBLE);
        // A resId of -1 selects the default white back icon.
        resId = (resId == -1)? defaultBackIcon: resId;
        backButton.setImageResource(resId);
        // A null listener leaves any earlier listener attached instead of clearing it.
        if(clickListener != null) {
            backButton.setOnClickListener(clickListener);
        }
    }

    /** 显示左侧文字 */
    public void showLeftText(String text, OnClickListener clickListener) {
        leftText.setVisibility(VISIBLE);
        leftText.setText(text);
        if(clickListener != null) {
            leftText.setOnClickListener(clickListener);
        }
    }

    /** 显示右侧图标 */
    public void showRightIcon(int resId, OnClickListener clickListener) {
        rightIcon.setVisibility(VISIBLE);
        rightIcon.setImageResource(resId);
        if(clickListener != null) {
            rightIcon.setOnClickListener(clickListener);
        }
    }

    /** 显示右侧文字 */
    public void showRightText(String text, OnClickListener clickListener) {
        rightText.setVisibility(VISIBLE);
        rightText.setText(text);
        if(clickListener != null) {
            rightText.setOnClickListener(clickListener);
        }
    }

    /** 显示popupwindow */
    public void showPopupMenu(int resMenuId, final PopupMenu.OnMenuItemClickListener clickListener) {
        // The popup is anchored to the right icon, so it opens from that position.
        PopupMenu popup = new PopupMenu(context, rightIcon);
        popup.getMenuInflater().inflate(resMenuId, popup.getMenu());
        popup.setOnMenuItemClickListener(clickListener);
        try {
            // Reflection reaches PopupMenu's private mPopup helper to force item icons to show. If
            // the field is missing or inaccessible, the stack trace is printed and the menu still
            // opens without forced icons.
            Field field = popup.getClass().getDeclaredField("mPopup");
            field.setAccessible(true);
            MenuPopupHelper helper = (MenuPopupHelper) field.get(popup);
            helper.setForceShowIcon(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        popup.show();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // In the layout editor preview the lookups are skipped, so the fields stay null there.
        if (!isInEditMode()) {
            initViews();
        }
    }

    /** 设置TVText */
    public void setTitle(String titleName) {
        titleText.setVisibility(VISIBLE);
        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleText.setText(titleName);
    }

    /** 设置标题背景 */
    public void setTitleBgColor(int color) {
        // -1 selects transparent. Because -1 is also the ARGB value of opaque white (0xFFFFFFFF),
        // white cannot be passed explicitly through this method.
        color = (color == -1)? ContextCompat.getColor(context, R.color.colorTransparent): color;
        titleLayout.setBackgroundColor(color);
    }

    /** 设置Title字体颜色 */
    public void setTitleColor(int color) {
        // One color is applied to the title and both side texts; -1 selects white, with the same
        // clash with opaque white as the background color.
        color = (color == -1)? ContextCompat.getColor(context, R.color.colorWhite): color;
        titleText.setTextColor(color);
        leftText.setTextColor(color);
        rightText.setTextColor(color);
    }

    /**
     * Collects title settings and pushes them to the view in one apply call. Every icon and color
     * starts at NO_ICON and every text starts empty, so unset values fall back to the view's
     * defaults or stay hidden.
     */
    public static class TransparentBuilder {
        private TitleCommonTransparentView view;
        private int bgColor;
        private int titleColor;
        private int backIcon;
        private int rightIcon;
        private View.OnClickListener backClickListener;
        private View.OnClickListener rightClickListener;
        private String title;
        private String leftText;
        private String rightText;

        public TransparentBuilder(TitleCommonTransparentView view){
            this.view = view;
            backIcon = NO_ICON;
            rightIcon = NO_ICON;
            // NO_ICON also serves as the unset color, matching the -1 checks in setTitleColor and
            // setTitleBgColor.
            titleColor = NO_ICON;
            bgColor = NO_ICON;
            title = "";
            leftText = "";
            rightText = "";
        }

        public TransparentBuilder setBgColor(int color) {
            this.bgColor = color;
            return this;
        }

        public TransparentBuilder setTitleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public TransparentBuilder setBackIcon(int resId) {
            this.backIcon = resId;
            return this;
        }

        public TransparentBuilder setRightIcon(int resId) { this.rightIcon = resId; return this; }

        /**
         * Writes the same field as setBackIcon, so whichever is called last wins.
         */
        public TransparentBuilder setBackIconRes(int resId) {
            this.backIcon = resId;
            return this;
        }

        public TransparentBuilder setBackClickListener(View.OnClickListener clickListener) {
            this.backClickListener = clickListener;
            return this;
        }

        public TransparentBuilder setRightClickListener(View.OnClickListener clickListener) {
            this.rightClickListener = clickListener;
            return this;
        }

        public TransparentBuilder setLeftText(String text) {
            this.leftText = text;
            return this;
        }

        public TransparentBuilder setRightText(String text) {
            this.rightText = text;
            return this;
        }

        public TransparentBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Hiding first clears elements shown by an earlier apply. The background and title colors
         * are always applied, so unset ones return to transparent and white.
         */
        public void apply() {
            view.hideAll();

            if(!TextUtils.isEmpty(title)) {
                view.setTitle(title);
            }

            view.setTitleBgColor(bgColor);

            view.setTitleColor(titleColor);

            // On each side the icon takes precedence over the text, and both left choices share
            // backClickListener; for example, a back icon set together with left text "Cancel"
            // shows only the icon.
            if(backIcon != NO_ICON) {
                view.showBackButton(backIcon, backClickListener);
            } else if(!TextUtils.isEmpty(leftText)) {
                view.showLeftText(leftText, backClickListener);
            }

            if(rightIcon != NO_ICON) {
                view.showRightIcon(rightIcon, rightClickListener);
            } else if(!TextUtils.isEmpty(rightText)) {
                view.showRightText(rightText, rightClickListener);
            }
        }
    }
}
