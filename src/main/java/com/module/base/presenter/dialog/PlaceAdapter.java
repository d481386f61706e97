/*
 * Shows a list of IdName items as rows. onCreateViewHolder inflates item_place for each row, and
 * each PlaceViewHolder looks up its text view once, then writes the item's name into it on every
 * bind.
 */
package com.module.base.presenter.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.base.R;

import app.data.bean.IdName;

public class PlaceAdapter extends AdapterPresenter<IdName> {
    public PlaceAdapter(@NonNull Context mContext) {
        super(mContext);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlaceViewHolder(parent, R.layout.item_place, viewType);
    }

    public static class PlaceViewHolder extends BaseViewHolder<IdName> {

        private TextView placeText;

        public PlaceViewHolder(ViewGroup parent, int res, int viewType) {
            super(parent, res, viewType);
            // Looked up once here, so bind only sets text each time the holder is reused for
            // another row.
            placeText = (TextView) get(R.id.tv_place);

        }

        @Override
        public void bind(IdName idName) {
            placeText.setText(idName.name);
        }
    }
}
