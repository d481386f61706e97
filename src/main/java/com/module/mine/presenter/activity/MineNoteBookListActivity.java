/*
 * Hosts one NoteBookListFragment, created with an empty keyword, in the fl_content container,
 * while the model and view delegate classes are supplied to the base presenter.
 */
package com.module.mine.presenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.app.base.frame.mvp.presenter.ActivityPresenter;
import com.module.mine.R;
import com.module.mine.presenter.fragment.NoteBookListFragment;

import app.account.BookSearchModel;
import app.mine.ui.NoteBookListActivity;

public class MineNoteBookListActivity extends ActivityPresenter<BookSearchModel, NoteBookListActivity> {

    public static void start(Context context) {
        Intent intent = new Intent(context, MineNoteBookListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public Class<BookSearchModel> getModelClass() {
        return BookSearchModel.class;
    }

    @Override
    public Class<NoteBookListActivity> getPresenterClass() {
        return NoteBookListActivity.class;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // After recreation the fragment manager has already restored the list into fl_content, so
        // adding another would stack a second list; this returns early instead.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_content) != null) {
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        NoteBookListFragment noteBookListFragment = NoteBookListFragment.newInstance("");
        fragmentTransaction.add(R.id.fl_content, noteBookListFragment);
        fragmentTransaction.show(noteBookListFragment);
        // commitAllowingStateLoss lets the commit go through even after state was saved, at the
        // cost of losing it if the activity is later restored from that saved state.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

}
