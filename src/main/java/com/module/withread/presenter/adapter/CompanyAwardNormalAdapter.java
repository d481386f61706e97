/*
 * Lists reward groups for the normal reward list, each row a condition title over a horizontal
 * CompanyAwardNormalItemAdapter list. updateItem swaps one group in place and notifies only its
 * row. Binding refreshes the title when one is present and refills the nested list when the group
 * has one.
 */
package com.module.withread.presenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.withread.R;

import app.data.bean.ChapterGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 包名：com.module.withread.presenter.adapter
 */
public class CompanyAwardNormalAdapter extends AdapterPresenter<ChapterGroup> {

    /**
     * 构造函数
     *
     * @param context 上下文内容
     */
    public CompanyAwardNormalAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new AwardNormalViewHolder(parent, R.layout.item_accompany_rewards_list, viewType);
    }

    /**
     * 更新单项
     */
    public void updateItem(ChapterGroup chapterGroup) {
        // Copies the items, putting the argument in place of the first group with an equal title
        // (null-safe via TextUtils.equals) and an equal orderNo. For a list of three where only
        // index 1 matches, the new list holds old[0], the argument and old[2], and row 1 is
        // redrawn.
        List<ChapterGroup> oldDataList = getItems();
        int index = -1;//需要修改的节点下标位置
        List<ChapterGroup> dataList = new ArrayList<>();
        for (int i = 0; i < getItemCount(); i++) {
            ChapterGroup oldData = oldDataList.get(i);
            if (index == -1 && TextUtils.equals(oldData.title, chapterGroup.title) && oldData.orderNo == chapterGroup.orderNo) {
                index = i;
                dataList.add(chapterGroup);
            } else {
                dataList.add(oldData);
            }
        }
        // With no match, the adapter keeps its list and sends no notification.
        if (index != -1) {
            items = dataList;
            notifyItemChanged(index);
        }
    }


    public static class AwardNormalViewHolder extends BaseViewHolder<ChapterGroup> {
        private TextView conditionView;/*条件文本*/
        private CompanyAwardNormalItemAdapter rewardsAdapter;

        public AwardNormalViewHolder(ViewGroup parent, int layoutId, int viewType) {
            super(parent, layoutId, viewType);
            conditionView = (TextView) get(R.id.tv_reward_condition);
            RecyclerView recyclerView = (RecyclerView) get(R.id.recycler_view_rewards);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            rewardsAdapter = new CompanyAwardNormalItemAdapter(getContext());
            recyclerView.setAdapter(rewardsAdapter);

        }

        /**
         * 文字不为空的时候设置文字
         */
        private void setTextIfNotEmpty(TextView textView, String str) {
            // A null or empty title keeps whatever text the view already had.
            if (!TextUtils.isEmpty(str)) // 检查字符串是否为null或长度为0
            {
                textView.setText(str);
            }
        }


        @Override
        public void onBindData(ChapterGroup data) {
            setTextIfNotEmpty(conditionView, data.title);
            // A null list skips both clear and addAll, so a reused holder keeps the rewards of the
            // group it showed before.
            if (data.list != null) {
                rewardsAdapter.clear();
                rewardsAdapter.addAll(data.list);
            }
        }
    }
}
