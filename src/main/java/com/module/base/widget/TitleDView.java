/*
 * A fixed-height title bar, built as a FrameLayout whose children are all created in code: a left
 * text, a left icon, a right text, a right icon, a centred title and a bottom divider. The
 * constructor first creates and positions the children with default sizes and colours. It then
 * reads the XML attributes and rebinds the texts, the icons and the divider's visibility. Later
 * changes go through the public setters or a Builder, and both reach the same bindTxt and bindIcon
 * helpers. Taps on the four side children are reported to one TitleListener, with a string tag
 * naming the tapped child.
 */
package com.module.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.module.base.R;

public class TitleDView extends FrameLayout {

    /**
     * Lets the static Builder read this instance's bgColor. Nothing in the class reassigns
     * bgColor, so it stays "#FFFFFF".
     */
    private static String getBgColor(TitleDView view) { return view.bgColor; }

    /**
     * Bar height in pixels, from 48dp. onMeasure forces this height, and the left icon's vertical
     * padding is derived from it.
     */
    private final int titleBarHeight;

    /**
     * Horizontal padding in pixels, from 18dp, applied on both sides of the icons and the side
     * texts.
     */
    private int iconPadding;

    /**
     * Held in sp, not px, because it is passed to setTextSize with COMPLEX_UNIT_SP.
     */
    private int titleSize = 18;
    private String titleColor = "#333333";

    private int subTxtSize = 15;
    private String subTxtColor = "#333333";
    private String bgColor = "#FFFFFF";

    private View bottomLine;
    private ImageView leftIconView;
    private ImageView rightIconView;

    private TextView leftTxtView;
    private TextView rightTxtView;
    private TextView titleTxtView;

    private TitleListener listener;

    public TitleDView(@NonNull Context context) {
        this(context, null);
    }

    public TitleDView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters here. The pixel sizes must exist before initViews uses them for layout params
     * and padding, and initViews must run before initAttrs, which writes into the child views.
     */
    public TitleDView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.titleBarHeight = dpToPx(48);
        this.iconPadding = dpToPx(18);
        initViews();
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleDView);
        // 文字
        final String title = ta.getString(R.styleable.TitleDView_title);
        final String tCor = ta.getString(R.styleable.TitleDView_titleColor);
        // getDimension returns pixels, so the default is given in pixels and the result is divided
        // back to sp. With scaledDensity 3 and no attribute, 18*3=54 and 54/3=18. An attribute of
        // 20sp gives 60px and then 20.
        final float sd = context.getResources().getDisplayMetrics().scaledDensity;
        titleSize = Math.round(ta.getDimension(R.styleable.TitleDView_titleSize, titleSize * sd) / sd);
        final String leftTxt = ta.getString(R.styleable.TitleDView_leftTxt);
        final String rightTxt = ta.getString(R.styleable.TitleDView_rightTxt);
        final String sCor = ta.getString(R.styleable.TitleDView_subTxtColor);
        subTxtSize = Math.round(ta.getDimension(R.styleable.TitleDView_subTxtSize, subTxtSize * sd) / sd);
        // 图片
        final int leftIcon = ta.getResourceId(R.styleable.TitleDView_leftImage, R.drawable.ic_back_dark);
        final int rightIcon = ta.getResourceId(R.styleable.TitleDView_rightImage, -1);
        // 底部线条
        final boolean showLine = ta.getBoolean(R.styleable.TitleDView_showBottomLine, true);
        // All reads finish before recycling, because the TypedArray must not be touched after
        // recycle.
        ta.recycle();

        // A missing or empty colour attribute keeps the "#333333" default.
        if(!TextUtils.isEmpty(tCor)) {
            titleColor = tCor;
        }
        if(!TextUtils.isEmpty(sCor)) {
            subTxtColor = sCor;
        }

        // bindTxt makes each text view VISIBLE even when its attribute was absent, since
        // getContent turns null into "". All three text views are therefore shown, possibly empty.
        bindTxt(titleTxtView, new TxtCreator(title, titleSize, titleColor));
        bindTxt(leftTxtView, new TxtCreator(leftTxt, subTxtSize, subTxtColor));
        bindTxt(rightTxtView, new TxtCreator(rightTxt, subTxtSize, subTxtColor));
        bindIcon(leftIconView, new ImageCreator(leftIcon));
        bindIcon(rightIconView, new ImageCreator(rightIcon));
        bottomLine.setVisibility(showLine ? View.VISIBLE : View.GONE);
    }

    /**
     * FrameLayout draws children in the order they are added. So the left icon sits above the left
     * text, the right icon above the right text, and the title and line are on top.
     */
    private void initViews() {
        initLeftTxt();
        initLeftIcon();
        initRightTxt();
        initRightIcon();
        initTitleTxt();
        initBottomLine();
    }

    private void initBottomLine() {
        bottomLine = new View(getContext());
        // The line is 1dp high, spans the full width and is pinned to the bottom edge.
        final LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(1));
        params.gravity = Gravity.BOTTOM;
        bottomLine.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorLineGray));
        addView(bottomLine, params);
    }

    private void initLeftIcon() {
        leftIconView = new ImageView(getContext());
        // The width is a 12dp icon area plus iconPadding on each side. At density 2 that is
        // 24+36*2=96px, and the height is the full bar.
        final LayoutParams params = new LayoutParams(dpToPx(12) + iconPadding * 2, titleBarHeight);
        params.gravity = Gravity.CENTER_VERTICAL;
        addView(leftIconView, params);

        final int iconSize = dpToPx(16);
        // Centres a 16dp-high image area vertically. At density 2, (96-32)/2=32px of padding goes
        // above and below.
        final int vp = (titleBarHeight - iconSize) / 2;
        leftIconView.setPadding(iconPadding, vp, iconPadding, vp);
        leftIconView.setOnClickListener(this::onLeftClick);
    }

    private void initLeftTxt() {
        leftTxtView = new TextView(getContext());
        final LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT
        );
        params.gravity = Gravity.START;
        addView(leftTxtView, params);
        styleTxt(leftTxtView);
        // The left text reports CANCEL, while the left icon reports BACK.
        leftTxtView.setOnClickListener(this::onCancelClick);
    }

    private void initTitleTxt() {
        titleTxtView = new TextView(getContext());
        final LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT
        );
        params.gravity = Gravity.CENTER;
        addView(titleTxtView, params);
        // The title is styled with the field defaults here. initAttrs later rebinds it with any
        // attribute values.
        titleTxtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
        titleTxtView.setTextColor(Color.parseColor(titleColor));
        titleTxtView.setGravity(Gravity.CENTER);
    }

    private void initRightIcon() {
        rightIconView = new ImageView(getContext());
        final LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT
        );
        // The right icon wraps its image width, fills the height and is anchored to the end edge.
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        addView(rightIconView, params);
        rightIconView.setPadding(iconPadding, 0, iconPadding, 0);
        rightIconView.setOnClickListener(this::onSubmitClick);
    }

    private void initRightTxt() {
        rightTxtView = new TextView(getContext());
        final LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT
        );
        params.gravity = Gravity.END;
        addView(rightTxtView, params);
        styleTxt(rightTxtView);
        rightTxtView.setOnClickListener(this::onSureClick);
    }

    private int dpToPx(int dp) {
        final DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds to nearest instead of truncating. For example,
        // density 2.625 times 18dp is 47.25, plus 0.5 gives 47.
        return (int)(metrics.density * dp + 0.5);
    }

    private void bindIcon(ImageView iv, ImageCreator icon) {
        if (icon == null) {
            return;
        }

        // A resource id of -1 means no image, and the view keeps whatever image it already had. A
        // null creator changes nothing.
        if (ImageCreator.resIdOf(icon) != -1) {
            iv.setImageResource(icon.getResId());
        }
    }

    private void styleTxt(TextView txtView) {
        txtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, subTxtSize);
        txtView.setTextColor(Color.parseColor(subTxtColor));
        txtView.setGravity(Gravity.CENTER_VERTICAL);
        // The side texts get the same horizontal padding as the icons, so a text and an icon on
        // the same side line up.
        txtView.setPadding(iconPadding, 0, iconPadding, 0);
    }

    private void bindTxt(TextView txtView, TxtCreator txt) {
        if (txt == null) {
            return;
        }

        int size;
        String color;

        // The title view is recognised by reference comparison with the field.
        if (txtView == titleTxtView) {
            size = titleSize;
            color = titleColor;

            // Titles longer than 10 characters are cut to their first 9 plus "...". "ABCDEFGHIJK"
            // (11 characters) becomes "ABCDEFGHI...". A title of exactly 10 characters is shown
            // whole.
            if (txt.getContent().length() > 10) {
                txtView.setText(String.format("%s...", txt.getContent().substring(0, 9)));
            } else {
                txtView.setText(txt.getContent());
            }
        } else {
            size = subTxtSize;
            color = subTxtColor;

            txtView.setText(txt.getContent());
        }

        // A txtSize of 0 falls back to this view's default size. A null or empty colour falls back
        // to its default colour. Color.parseColor throws IllegalArgumentException on a string it
        // cannot parse.
        txtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, txt.getTxtSize() != 0 ? txt.getTxtSize() : size);
        txtView.setTextColor(Color.parseColor(TextUtils.isEmpty(txt.getColor()) ? color : txt.getColor()));
        // Binding any text, even an empty one, makes the view visible again and undoes an earlier
        // setXxxVisible(GONE).
        txtView.setVisibility(VISIBLE);
    }

    private void onLeftClick(View v) {
        if (listener != null) {
            listener.onClick(v, TitleListener.BACK);
        }
    }

    private void onCancelClick(View v) {
        if(listener != null) {
            listener.onClick(v, TitleListener.CANCEL);
        }
    }

    private void onSubmitClick(View v) {
        if (listener != null) {
            listener.onClick(v, TitleListener.SUBMIT);
        }
    }

    private void onSureClick(View v) {
        if(listener != null) {
            listener.onClick(v, TitleListener.SURE);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to exactly titleBarHeight, whatever the parent or the layout params
        // ask for. The width spec passes through unchanged.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(titleBarHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // ======= 公共方法分隔线 ==========
    /**
     * 对于可重复的属性支持分别设置。例如：图片、文字等。<br/>
     * 对于无意义重复的属性，合并配置即可。
     */

    public void setLeftIv(ImageCreator leftIv) {
        // Delegates to bindIcon, so a null argument is ignored.
        bindIcon(leftIconView, leftIv);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE and passes it straight to the child.
     */
    public void setLeftIvVisible(int visible) {
        leftIconView.setVisibility(visible);
    }

    public void setLeftTxt(TxtCreator leftTxt) {
        bindTxt(leftTxtView, leftTxt);
    }

    public void setLeftTxtVisible(int visible) {
        leftTxtView.setVisibility(visible);
    }

    public void setRightIv(ImageCreator rightIv) {
        bindIcon(rightIconView, rightIv);
    }

    public void setRightIvVisible(int visible) {
        rightIconView.setVisibility(visible);
    }

    public void setRightTxt(TxtCreator rightTxt) {
        bindTxt(rightTxtView, rightTxt);
    }

    public void setRightTxtVisible(int visible) {
        rightTxtView.setVisibility(visible);
    }

    /**
     * A null listener is allowed. Every click handler checks for null before calling.
     */
    public void setTitleListener(TitleListener listener) {
        this.listener = listener;
    }

    public void setTitleTxt(TxtCreator title) {
        bindTxt(titleTxtView, title);
    }

    public void setTitleTxtVisible(int visible) {
        titleTxtView.setVisibility(visible);
    }

    // ======= 公共接口或类 =========
    public static class ImageCreator {
        /**
         * bindIcon reads only the resource id, and -1 means no image.
         */
        private int resId;
        private int width;
        private int height;

        public ImageCreator(int resId) {
            this(resId, 0, 0);
        }

        public ImageCreator(int resId, int width, int height) {
            this.resId = resId;
            this.width = width;
            this.height = height;
        }

        /**
         * Throws NullPointerException on null. bindIcon checks for null before calling it.
         */
        public static int resIdOf(ImageCreator icon) {
            return icon.resId;
        }

        public int getHeight() {
            return height;
        }

        public int getResId() {
            return resId;
        }

        public int getWidth() {
            return width;
        }

        /**
         * Mutates this same instance and returns it for chaining. A creator that has already been
         * bound is not re-applied by this call.
         */
        public ImageCreator withHeight(int height) {
            this.height = height;

            return this;
        }

        public ImageCreator withResId(int resId) {
            this.resId = resId;

            return this;
        }

        public ImageCreator withWidth(int width) {
            this.width = width;

            return this;
        }

        @Override
        public String toString() {
            return "ImageCreator{" +
                    "resId=" + resId +
                    ", width=" + width +
                    ", height=" + height +
                    '}';
        }
    }

    /**
     * Null content reads as "". A txtSize of 0 and a null or empty colour tell bindTxt to use the
     * target view's defaults.
     */
    public static class TxtCreator {
        private String content;
        private int txtSize;
        private String color;

        public TxtCreator(String content) {
            this(content, 0, null);
        }

        public TxtCreator(String content, int txtSize) {
            this(content, txtSize, null);
        }

        public TxtCreator(String content, String color) {
            this(content, 0, color);
        }

        public TxtCreator(String content, int txtSize, String color) {
            this.content = content;
            this.txtSize = txtSize;
            this.color = color;
        }

        public String getColor() {
            return color;
        }

        public String getContent() {
            // Returning "" for null keeps bindTxt's length check and setText free of null.
            return content == null ? "" : content;
        }

        public int getTxtSize() {
            return txtSize;
        }

        public TxtCreator withColor(String txtColor) {
            this.color = txtColor;

            return this;
        }

        public TxtCreator withContent(String contentTxt) {
            this.content = contentTxt;

            return this;
        }

        public TxtCreator withTxtSize(int txtSize) {
            this.txtSize = txtSize;

            return this;
        }

        @Override
        public String toString() {
            return "TxtCreator{" +
                    "content='" + content + '\'' +
                    ", txtSize=" + txtSize +
                    ", color='" + color + '\'' +
                    '}';
        }
    }

    /**
     * Tags passed to onClick: BACK for the left icon, CANCEL for the left text, SUBMIT for the
     * right icon and SURE for the right text.
     */
    public interface TitleListener {
        /** 返回键 */
        String BACK = "back";
        /** 取消按钮 */
        String CANCEL = "cancel";
        /** 提交按钮 */
        String SUBMIT = "submit";
        /** 确认按钮 */
        String SURE = "sure";

        void onClick(View v, String tag);
    }

    /**
     * Collects settings and pushes them to the view in apply. Unset texts and icons stay null, and
     * the bind helpers skip null, so those children keep their current content.
     */
    public static class Builder {

        private final TitleDView view;

        private TxtCreator titleTxt;
        private TxtCreator leftTxt;
        private TxtCreator rightTxt;

        private ImageCreator leftIcon;
        private ImageCreator rightIcon;

        private TitleListener listener;
        private String bgColor;

        public Builder(TitleDView view) {
            this.view = view;
        }

        /**
         * The listener is set even when null, which replaces any listener set earlier. After that
         * come the texts, the icons and finally the background.
         */
        public void apply() {
            view.setTitleListener(listener);

            applyTxt(view, getLeftTxtView(view), leftTxt);
            applyTxt(view, getRightTxtView(view), rightTxt);
            applyTxt(view, getTitleTxtView(view), titleTxt);

            applyIcon(view, getLeftIconView(view), leftIcon);
            applyIcon(view, getRightIconView(view), rightIcon);

            // With no colour given, the background falls back to the view's bgColor. A string that
            // Color.parseColor cannot parse throws IllegalArgumentException.
            view.setBackgroundColor(Color.parseColor(TextUtils.isEmpty(bgColor)
                    ? getBgColor(view)
                    : bgColor));
        }

        /**
         * Returns nothing, unlike the with methods, so it cannot sit inside a with chain.
         */
        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        public Builder withLeftIcon(ImageCreator icon) {
            this.leftIcon = icon;

            return this;
        }

        public Builder withLeftTxt(TxtCreator leftTxt) {
            this.leftTxt = leftTxt;

            return this;
        }

        public Builder withRightIcon(ImageCreator icon) {
            this.rightIcon = icon;

            return this;
        }

        public Builder withRightTxt(TxtCreator rightTxt) {
            this.rightTxt = rightTxt;

            return this;
        }

        public Builder withListener(TitleListener listener) {
            this.listener = listener;

            return this;
        }

        public Builder withTitleTxt(TxtCreator title) {
            this.titleTxt = title;

            return this;
        }
    }

    /**
     * These static accessors give the Builder access to the private child views.
     */
    private static TextView getLeftTxtView(TitleDView view) {
        return view.leftTxtView;
    }

    private static TextView getTitleTxtView(TitleDView view) {
        return view.titleTxtView;
    }

    private static TextView getRightTxtView(TitleDView view) {
        return view.rightTxtView;
    }

    private static ImageView getLeftIconView(TitleDView view) {
        return view.leftIconView;
    }

    private static ImageView getRightIconView(TitleDView view) {
        return view.rightIconView;
    }

    /**
     * Routes Builder calls into the instance bind helpers, so the Builder and the public setters
     * behave the same.
     */
    private static void applyTxt(TitleDView view, TextView txtView, TxtCreator txt) {
        view.bindTxt(txtView, txt);
    }

    private static void applyIcon(TitleDView view, ImageView iconView, ImageCreator icon) {
        view.bindIcon(iconView, icon);
    }
}
