/*
 * Lets the user enter a keyword and shows a NoteBookListFragment for it in fl_content. The first
 * non-empty search creates the fragment with that keyword, and every later search reuses it by
 * passing the new keyword through setData. onDataLoaded ignores model data, so any results are
 * handled by the fragment.
 */
package com.module.mine.presenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.app.base.frame.mvp.presenter.ActivityPresenter;
import com.module.mine.R;
import com.module.mine.presenter.fragment.NoteBookListFragment;

import app.base.core.util.ToastUtils;
import app.account.BookSearchModel;
import app.mine.ui.NoteBookSearchFragment;

public class NoteBookSearchActivity extends ActivityPresenter<BookSearchModel, NoteBookSearchFragment> {

    /**
     * Null until the first non-empty search, then kept for all later searches.
     */
    private NoteBookListFragment noteBookFragment;

    public static void start(Context context) {
        Intent intent = new Intent(context, NoteBookSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    public Class<BookSearchModel> getModelClass() {
        return BookSearchModel.class;
    }

    @Override
    public Class<NoteBookSearchFragment> getPresenterClass() {
        return NoteBookSearchFragment.class;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setClickViews(new int[]{R.id.iv_title_back, R.id.tv_title_search});
    }

    public void search() {
        String keyword = getViewDelegate().getKeyword();
        // A null or empty keyword only shows a toast; no fragment is created or updated.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.getInstance().show("请输入要搜索的内容");
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The fragment is added only once; repeat searches change its keyword instead of replacing
        // it.
        if (noteBookFragment == null) {
            noteBookFragment = NoteBookListFragment.newInstance(keyword);
            fragmentTransaction.add(R.id.fl_content, noteBookFragment);
            fragmentTransaction.show(noteBookFragment);
            fragmentTransaction.commitAllowingStateLoss();

        } else {
            noteBookFragment.setData(keyword);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The back icon closes the screen directly.
        if (id == R.id.iv_title_back) {
            finish();
        } else if (id == R.id.tv_title_search) {
            search();
        }
    }

    @Override
    public <T> void onDataLoaded(T data) {

    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

}
