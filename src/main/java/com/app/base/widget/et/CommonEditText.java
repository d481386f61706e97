/*
 * Wraps an AppCompatEditText with an optional start icon that switches image with focus, an
 * optional end icon that appears when there is text and clears it when tapped, and an optional
 * whitelist for typed characters. Layout attributes are read once in the constructor; after that
 * the shared flags startIconChanged and endIconHidden are changed by the focus wrapper and by the
 * text watcher, and refreshDrawables redraws both icons from them. The start icon follows focus
 * only after setOnFocusChangeListener has been called at least once, even with null, because that
 * call installs the wrapper.
 */
package com.app.base.widget.et;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.app.base.R;

import app.base.core.util.DensityUtil;

public class CommonEditText extends AppCompatEditText implements TextWatcher {

    //   边框图标和输入距离
    private static final int ICON_MARGIN = 30;
    //  开始的图标
    private Drawable startIconNormal;
    /**
     * Drawn in place of startIconNormal while startIconChanged is true; it may stay null.
     */
    private Drawable startIconChangedDrawable;
    private Drawable endIcon;
    //   文本区域的边框焦点状态
    private boolean startIconChanged = false;
    /**
     * When false, setStartIconChanged does nothing, so the start icon never switches.
     */
    private boolean startIconChangeEnabled;
    /**
     * True while the text is empty; the end icon is drawn only when this is false.
     */
    private boolean endIconHidden = true;
    //    字符过滤
    private String inputCharFilter;
    /**
     * When false, setEndIconHidden does nothing and the touch handler ignores the end zone.
     */
    private boolean endIconEnabled;

    public CommonEditText(Context context) {
        this(context,null);
    }

    public CommonEditText(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CommonEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context,attrs);
    }

    /**
     * setCompoundDrawables draws each drawable at its own bounds, which loadDrawable has already
     * set, so no size is computed here.
     */
    private void refreshDrawables() {
        setCompoundDrawables(startIconChanged ? startIconChangedDrawable : startIconNormal,
                null,
                endIconHidden ? null : endIcon,
                null);
    }

    private void setEndIconHidden(boolean endIconHidden) {
        if (endIconEnabled) {
            this.endIconHidden = endIconHidden;
            refreshDrawables();
        }
    }

    /**
     * Icon sizes default to 16dp in pixels when no width or height attribute is given, and a
     * resource id of 0 means no icon for that slot.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        int defaultWidthHeight = DensityUtil.dp2px(16.0F);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonEditText);
        int startIconNormalResId = typedArray.getResourceId(R.styleable.CommonEditText_iconStartNormal, 0);
        int startIconChangedResId = typedArray.getResourceId(R.styleable.CommonEditText_iconStartChanged, 0);
        int startIconWidth = (int)typedArray.getDimension(R.styleable.CommonEditText_iconStartWidth, defaultWidthHeight);
        int startIconHeight = (int)typedArray.getDimension(R.styleable.CommonEditText_iconStartHeight,defaultWidthHeight);
        startIconChangeEnabled = typedArray.getBoolean(R.styleable.CommonEditText_iconStartChangeEnable, true);

        int endIconResId = typedArray.getResourceId(R.styleable.CommonEditText_iconEndNormal, 0);
        int endIconWidth = (int)typedArray.getDimension(R.styleable.CommonEditText_iconEndWidth, defaultWidthHeight);
        int endIconHeight = (int)typedArray.getDimension(R.styleable.CommonEditText_iconEndHeight, defaultWidthHeight);
        endIconEnabled = typedArray.getBoolean(R.styleable.CommonEditText_iconEndEnable, true);
        typedArray.recycle();

        Rect startRect = new Rect(0,0,startIconWidth, startIconHeight);
        startIconNormal = loadDrawable(startIconNormalResId, startRect);
        startIconChangedDrawable = loadDrawable(startIconChangedResId, startRect);
        // A changed start icon is not accepted without a normal one, and inflation fails with this
        // exception.
        if(startIconNormal == null && startIconChangedDrawable != null) {
            throw new RuntimeException("need set normalResId before set changedResId by start icon");
        }

        Rect endRect = new Rect(0,0,endIconWidth,endIconHeight);
        endIcon = loadDrawable(endIconResId, endRect);
        // Text given in the layout is already set by the super constructor, so the end icon's
        // first state matches it.
        endIconHidden = TextUtils.isEmpty(getText());
        setCompoundDrawables(startIconNormal,
                null, endIconEnabled && endIconHidden ? null : endIcon, null);
        setGravity(Gravity.CENTER_VERTICAL);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // The watcher is registered last, so none of the setup above runs the filter or the icon
        // update.
        addTextChangedListener (this);
    }

    /**
     * Returns null when the id is 0 or no drawable is found; otherwise sets the given bounds
     * before returning the drawable.
     */
    private Drawable loadDrawable(int resId, Rect rect) {
        if (0 != resId) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
            if (drawable != null) {
                drawable.setBounds(rect);
                return drawable;
            }
        }
        return null;
    }

    /**
     * Only the last character is checked against inputCharFilter. With filter "0123456789", typing
     * "12a" deletes 'a' to leave "12"; the delete and setText run afterTextChanged again, and that
     * pass checks '2', which is allowed. The cursor then moves to the end.
     */
    private void setFilterChars(Editable editable) {
        if (!TextUtils.isEmpty(inputCharFilter) && (editable != null)) {
            if(editable.toString().length() == 0) return;
            String str = editable.toString();
            char tempChar = str.substring(str.length() -1).toCharArray()[0];
            char[] chars = inputCharFilter.toCharArray();
            boolean isAllowedChar = false;
            for(char tmpChar : chars) {
                if(tmpChar == tempChar) {
                    isAllowedChar = true;
                    break;
                }
            }
            if(!isAllowedChar) {
                editable.delete(str.length() -1, str.length());
                setText(editable.toString ());
                setSelection(editable.length());
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Icon visibility is set from the length before filtering; the nested pass after a
        // deletion sets it again from the shorter text.
        setEndIconHidden(s.length() == 0);
        setFilterChars(s);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Called by FocusListenerWrapper with the focus state, and can also be called directly.
     */
    public void setStartIconChanged(boolean changed) {
        if(startIconChangeEnabled) {
            startIconChanged = changed;
            refreshDrawables();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Focus is requested on every touch event, not only on a tap.
        requestFocus();
        if (endIconEnabled && !endIconHidden && endIcon != null) {
            Drawable drawable = (endIcon);
            Rect rect = drawable.getBounds();
            int x = (int) event.getX();
            // The clear zone starts 30px plus the right padding left of the end icon. With width
            // 600, icon width 48 and padding 20, startX is 502, so a down at x=510 clears the
            // text.
            int startX = getWidth() - rect.width() - ICON_MARGIN - getPaddingRight();
            if (event.getAction() == MotionEvent.ACTION_DOWN && x > startX) {
                setText("");
                // The down event is consumed here, so the super handler never receives it.
                performClick();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置允许输入的字符，其他字符会被删除
     * @param filterChars
     */
    public void setInputCharFilter(String filterChars) {
        inputCharFilter = filterChars;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        // A null listener is allowed and is still wrapped, which still gives focus-driven start
        // icons.
        super.setOnFocusChangeListener(new FocusListenerWrapper(l));
    }


    /**
     * Updates the start icon before passing the focus change on to the caller's listener, when
     * there is one.
     */
    public class FocusListenerWrapper implements OnFocusChangeListener {

        private final OnFocusChangeListener delegate;

        public FocusListenerWrapper(OnFocusChangeListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            setStartIconChanged(hasFocus);
            if (delegate != null) {
                delegate.onFocusChange(v, hasFocus);
            }
        }
    }

}
