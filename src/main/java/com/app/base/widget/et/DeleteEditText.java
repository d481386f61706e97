/*
 * Edit text that shows a delete icon at its end while it holds text and clears the text when that
 * icon is tapped. A text watcher and a focus listener both toggle the icon and the iconVisible
 * flag, which onTouchEvent reads to decide whether a touch in the icon zone clears the text.
 * Callers can further limit input with setInputLimit, which whitelists characters and caps length
 * in a watcher, or with setSpaceFilters, which blocks typed spaces. Long press is disabled by
 * default, and setDeleteIcon swaps the icon and the focus listener.
 */
package com.app.base.widget.et;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.app.base.R;

/**
 *清楚删除编辑框
 */
public class DeleteEditText extends AppCompatEditText {

    private Drawable deleteIcon;

    private static final int ICON_MARGIN = 30;

    /**
     * Mirrors whether the end drawable is currently set, so onTouchEvent can read
     * getCompoundDrawables()[2] without checking for null.
     */
    private boolean iconVisible;

    public DeleteEditText(Context context) {
        this(context, null);
    }

    public DeleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        initListeners();
    }

    /**
     * The text watcher shows the icon for any non-empty text whatever the focus, while the focus
     * listener shows it only when the view is focused and has text.
     */
    private void initListeners() {
        //添加内容监听
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    iconVisible = true;
                    // setCompoundDrawablesWithIntrinsicBounds gives the icon its intrinsic size as
                    // bounds, which onTouchEvent later reads as the hit width.
                    setCompoundDrawablesWithIntrinsicBounds(null, null, deleteIcon, null);
                } else {
                    iconVisible = false;
                    setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
        });

        setOnFocusChangeListener((v, hasFocus) -> refreshIconOnFocus(v, hasFocus));
        // 禁止长按，可以禁用掉一般输入框长按复制粘贴等操作
        setLongClickable(false);
    }

    private void refreshIconOnFocus(View v, boolean hasFocus) {
        //is hasFocus is change, we should change the drawable
        if (hasFocus && getText().toString().length() > 0) {
            iconVisible = true;
            setCompoundDrawablesWithIntrinsicBounds(null, null, deleteIcon, null);
        } else {
            iconVisible = false;
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * Same as refreshIconOnFocus, except that when getText() is null it returns early and leaves
     * the icon and iconVisible unchanged.
     */
    private void refreshIconOnFocusChecked(View v, boolean hasFocus) {
        if(getText() == null) {
            return;
        }
        //is hasFocus is change, we should change the drawable
        if (hasFocus && getText().toString().length() > 0) {
            iconVisible = true;
            setCompoundDrawablesWithIntrinsicBounds(null, null, deleteIcon, null);
        } else {
            iconVisible = false;
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        super.addTextChangedListener(watcher);
    }

    public void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DeleteEditText);
        // Falls back to R.drawable.ic_delete when the layout gives no delIcon.
        int resId = typedArray.getResourceId(R.styleable.DeleteEditText_delIcon, R.drawable.ic_delete);
        deleteIcon = ContextCompat.getDrawable(context, resId);
        typedArray.recycle();

    }


    /**
     * 有内容时显示删除按钮
     * @param context
     * @param drawId
     */
    public final void setDeleteIcon(Context context, int drawId) {
        // The text watcher added in initListeners stays registered, so each call adds one more
        // watcher. The new icon only appears on the next text or focus change.
        deleteIcon = ContextCompat.getDrawable(context, drawId);

        //添加内容监听
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    iconVisible = true;
                    setCompoundDrawablesWithIntrinsicBounds(null, null, deleteIcon, null);
                } else {
                    iconVisible = false;
                    setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
        });

        // Replaces the focus listener from initListeners with the null-checked version.
        setOnFocusChangeListener((v, hasFocus) -> refreshIconOnFocusChecked(v, hasFocus));
        // 禁止长按，可以禁用掉一般输入框长按复制粘贴等操作
        setLongClickable(false);
    }

    /**
     * 输入限制：只允许输入指定的字符，并限制最大输入长度
     * @param inputLimitStr
     */
    public void setInputLimit(final String inputLimitStr, final int maxInputNum) {

        // Each call adds another watcher; earlier limits stay active.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s == null) return;
                // Too-long text is cut first. With maxInputNum 4, pasting "12345" gives "1234",
                // and setText runs this watcher again, so the character check happens in that
                // nested pass.
                if (s.length() > maxInputNum) {
                    CharSequence dirtyText = s;
                    dirtyText = s.subSequence(0, maxInputNum);
                    setText(dirtyText);
                    setSelection(dirtyText.length());
                } else {
                    // Every character is checked, and the first disallowed one is deleted; the
                    // watcher re-entered by the change removes any further ones.
                    try {
                        String str = s.toString();
                        for (int index = 0; index < str.length(); index++) {
                            char tempChar = str.charAt(index);
                            boolean isAllowedChar = false;
                            for (char tmpChar : inputLimitStr.toCharArray()) {
                                if (tmpChar == tempChar) {
                                    isAllowedChar = true;
                                    break;
                                }
                            }
                            if (!isAllowedChar) {
                                s.delete(index, index + 1);
                                setText(s.toString());
                                setSelection(s.length());
                                break;
                            }
                        }
                    } catch (Exception e) {
                    }
                }


            }
        });

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (iconVisible) {
            // Index 2 is the end (right) compound drawable, which is set whenever iconVisible is
            // true.
            Drawable drawable = getCompoundDrawables()[2];
            Rect rect = drawable.getBounds();
            int x = (int) event.getX();
            // The hit zone is everything right of the icon's left edge minus 30px and the right
            // padding.
            int startX = getWidth() - rect.width() - ICON_MARGIN - getPaddingRight();
            if (event.getAction() == MotionEvent.ACTION_DOWN && x > startX) {
                clearText();
                performClick();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private void clearText() {
        // Setting empty text also runs the watchers, which remove the icon; the flag is cleared
        // here as well.
        setText("");
        iconVisible = false;
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Focus is kept on the field so the user can type again right after clearing.
        requestFocus();
        findFocus();
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        super.setOnFocusChangeListener(l);
    }

    /**
     * setFilters replaces every existing filter, including a maxLength set in layout. Only a
     * source that is exactly one space is blocked: typing " " is dropped, but pasting "a b"
     * passes, because returning null keeps the source as is.
     */
    public void setSpaceFilters(boolean isSpaceLimit) {
        InputFilter inputFilter = (source, start, end, dest, dstart, dend) -> {
            if (isSpaceLimit && source.equals(" ")) {
                return "";
            }
            return null;
        };

        setFilters(new InputFilter[]{inputFilter});
    }

}
