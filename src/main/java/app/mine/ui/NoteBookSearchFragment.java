/*
 * Sets up the note book search screen: the status bar turns white in light mode, and the search
 * box gets an input filter, stays on one line, shows a search action key and starts empty.
 * getKeyword reads the trimmed text, so blank input gives an empty string, and it needs initView
 * to have run first.
 */
package app.mine.ui;

import android.graphics.Color;
import android.text.InputFilter;
import android.view.inputmethod.EditorInfo;

import com.app.base.widget.et.DeleteEditText;
import com.module.mine.R;

import base.ui.view.BaseActivity2;
import app.base.core.util.StatusBarHelper;
import app.form.validator.TextInputFilter;

/**
 * 错题本（笔记搜索）
 */
public class NoteBookSearchFragment extends BaseActivity2 {
    private DeleteEditText searchEdit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_note_book_search;
    }

    @Override
    public void initView() {
        StatusBarHelper.getInstance().setColor(activity, Color.WHITE);
        StatusBarHelper.getInstance().setLightMode(activity, true);

        searchEdit = findView(R.id.et_search);
        searchEdit.setFilters(new InputFilter[]{new TextInputFilter()});
        searchEdit.setSingleLine(true);
        // Together with single-line mode, this makes the keyboard show a search action instead of
        // a newline key.
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setText("");
    }

    //获取搜索关键字
    public String getKeyword() {
        return searchEdit.getText().toString().trim();
    }
}
