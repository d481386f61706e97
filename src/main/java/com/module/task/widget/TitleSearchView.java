/*
 * A title bar that holds a back button, a single-line search field and a search button. The
 * children are found by id only in onFinishInflate, so each setter needs the layout to have been
 * inflated first. A tap on the search button reads the field and hands any non-empty text to the
 * listener; otherwise it shows a toast with the tip given, or a built-in prompt. Builder gathers
 * text, hint, tip and listeners, then pushes them all to the view in apply.
 */
package com.module.task.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.base.widget.et.DeleteEditText;
import com.module.task.R;

import app.base.core.util.ToastUtils;
import app.form.validator.TextInputFilter;

public class TitleSearchView extends RelativeLayout {
    /**
     * Kept so that setHint can look up the default hint string.
     */
    private Context context;

    private ImageView backButton;
    private DeleteEditText searchInput;
    private TextView searchButton;

    private void onSearchClick(String emptyTip, OnSearchListener listener, View v) {
        String keyword = searchInput.getText().toString();

        // TextUtils.isEmpty only tests for null or zero length, so a keyword made only of spaces
        // still reaches the listener.
        if (!TextUtils.isEmpty(keyword)) {
            listener.onSearch(keyword);
        } else {
            // Builder defaults emptyTip to "", so this built-in prompt is used unless a tip was
            // set through setSearchListenerWithTip.
            if (TextUtils.isEmpty(emptyTip)) {
                ToastUtils.getInstance().show("输入要搜索的内容");
            } else {
                ToastUtils.getInstance().show(emptyTip);
            }
            searchInput.setFocusable(true);
        }
    }

    private void initViews() {
        // These ids must be present among the inflated children; a missing id leaves the field
        // null, and later setters fail on it.
        backButton = (ImageView) findViewById(R.id.iv_title_back);
        searchInput = (DeleteEditText) findViewById(R.id.et_search);
        searchButton = (TextView) findViewById(R.id.tv_title_search);

        // setFilters replaces any filters already on the field with just this one.
        searchInput.setFilters(new InputFilter[]{new TextInputFilter()});
        searchInput.setSingleLine(true);
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Each constructor only stores the context, because the child views do not exist until
     * inflation finishes.
     */
    public TitleSearchView(Context context) {
        super(context);
        this.context = context;
    }

    public TitleSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public TitleSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public void setSearchListener(OnSearchListener l, String emptyTip) {
        // Each call replaces the earlier click handler; the lambda captures this listener and tip.
        searchButton.setOnClickListener((View v) -> onSearchClick(emptyTip, l, v));
    }

    public String getEtContent() {
        return searchInput.getText().toString();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // In the layout editor preview, the child lookup and field setup are skipped.
        if (isInEditMode()) {
            return;
        }
        initViews();
    }

    public void setBackListener(View.OnClickListener listener) {
        this.backButton.setOnClickListener(listener);
    }

    public void setEtContent(String keyword) {
        // A null or empty keyword is ignored, so the field keeps whatever text it already had.
        if (!TextUtils.isEmpty(keyword)) {
            searchInput.setText(keyword);
        }
    }

    public void setHint(String hint) {
        // A null or empty hint falls back to the string resource.
        if (TextUtils.isEmpty(hint)) {
            hint = context.getString(R.string.search_et_hint);
        }
        searchInput.setHint(hint);
    }

    public interface OnSearchListener {
        void onSearch(String keyword);
    }

    /**
     * Holds the settings until apply; the strings start as "", so if nothing is set, apply leaves
     * the text alone, uses the default hint and uses the built-in empty prompt.
     */
    public static class Builder {
        private TitleSearchView view;
        private OnSearchListener listener;
        private String etContent;
        private String hint;
        private String emptyTip;
        private OnClickListener backListener;

        public Builder(TitleSearchView searchView) {
            view = searchView;
            etContent = "";
            hint = "";
            emptyTip = "";
        }

        /**
         * Call this only after the view has been inflated, because every setter it calls works on
         * the child views.
         */
        public void apply() {
            view.setEtContent(etContent);
            view.setHint(hint);
            view.setSearchListener(listener, emptyTip);
            view.setBackListener(backListener);
        }

        public Builder setBackListener(OnClickListener backListener) {
            this.backListener = backListener;
            return this;
        }

        public Builder setEtContent(String etContent) {
            this.etContent = etContent;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder setSearchListener(OnSearchListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Sets the listener together with the toast text shown when the search field is empty.
         */
        public Builder setSearchListenerWithTip(
                OnSearchListener listener, String emptyTip) {
            this.listener = listener;
            this.emptyTip = emptyTip;
            return this;
        }
    }
}
