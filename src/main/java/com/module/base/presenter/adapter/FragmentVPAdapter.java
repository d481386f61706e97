/*
 * Pages a fixed list of fragments through FragmentPagerAdapter. The count is 0 for a null list,
 * and getItem wraps the position with modulo, so position 5 with 3 fragments returns the fragment
 * at index 2.
 */
package com.module.base.presenter.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentVPAdapter extends FragmentPagerAdapter {

    // 要显示的fragments
    private List<Fragment> fragments;

    public FragmentVPAdapter(FragmentManager fm, List<Fragment> fragments){
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount(){
        return fragments == null ? 0 : fragments.size();
    }

    /**
     * Return the Fragment associated with a specified position.
     */
    @Override
    public Fragment getItem(int position){
        // Returning null for an empty list also avoids a modulo by zero below.
        if (getCount() == 0){
            return null;
        }
        int newPos = position % fragments.size();
        return fragments.get(newPos);
    }
}
