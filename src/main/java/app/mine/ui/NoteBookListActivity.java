/*
 * Sets up the header of the note book list: a white status bar in light mode, the title text, a
 * visible search icon on the right, and two click handlers. Back finishes the host activity, and
 * the search icon opens NoteBookSearchActivity through its start method.
 */
package app.mine.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.mine.R;
import com.module.mine.presenter.activity.NoteBookSearchActivity;

import base.ui.view.BaseActivity2;
import app.base.core.util.StatusBarHelper;

/**
 * 错题本（笔记列表）
 */
public class NoteBookListActivity extends BaseActivity2 {

    private void onBackClick(View v) {
        activity.finish();
    }

    private void onSearchClick(View v) {
        NoteBookSearchActivity.start(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_note_book_list;
    }

    @Override
    public void initView() {
        StatusBarHelper.getInstance().setColor(activity, Color.WHITE);
        StatusBarHelper.getInstance().setLightMode(activity, true);
        TextView title = findView(R.id.tv_title);
        title.setText("我的错题本");
        ImageView rightImg = findView(R.id.iv_title_right);
        rightImg.setImageResource(R.drawable.ic_search);
        rightImg.setVisibility(View.VISIBLE);
        findView(R.id.iv_title_back).setOnClickListener(this::onBackClick);
        // Both handlers are method references that take the clicked view and ignore it.
        rightImg.setOnClickListener(this::onSearchClick);
    }
}
