/*
 * Shows four fixed tabs from an inflated layout and keeps at most one of them highlighted. setTabs
 * must run first: it needs exactly four GradeAreaOption items, writes their names, clears every
 * highlight and attaches click handlers. A click on a tab other than the current one highlights it
 * and reports the option's gradeAreaType, not the tab index, to the listener.
 * selectByGradeAreaType highlights by type without calling the listener. Both paths read and write
 * selectedIndex, which is -1 while nothing is highlighted.
 */
package com.module.withread.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.module.withread.R;

import lib.base.core.view.click.listener.ClickListenerWrapper;
import reading.task.model.GradeAreaOption;

import java.util.ArrayList;
import java.util.List;

public class CompanyReadTabLayout extends LinearLayout {
    private RelativeLayout firstTabLayout;
    private TextView firstTabText;
    private View firstTabLine;
    private RelativeLayout secondTabLayout;
    private TextView secondTabText;
    private View secondTabLine;
    private RelativeLayout thirdTabLayout;
    private TextView thirdTabText;
    private View thirdTabLine;
    private RelativeLayout fourthTabLayout;
    private TextView fourthTabText;
    private View fourthTabLine;
    /**
     * Index of the highlighted tab, from 0 to 3, or -1 when none is highlighted.
     */
    private int selectedIndex;
    private OnTabSelectedListener tabListener;
    /**
     * Holders for the four tabs in layout order; a holder's list position is the tab index used by
     * every selection method.
     */
    private List<TabHolder> tabHolders;
    private List<GradeAreaOption> gradeAreas;

    public static class TabHolder {
        public TextView tabText;
        public View tabLine;
        public RelativeLayout tabLayout;

        public TabHolder(TextView textView, View view, RelativeLayout relativeLayout) {
            this.tabText = textView;
            this.tabLine = view;
            this.tabLayout = relativeLayout;
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int i);
    }

    public CompanyReadTabLayout(Context context) {
        super(context);
        this.tabHolders = new ArrayList();
        initViews();
    }

    /**
     * Static forwarders that the click handlers in setTabs use to read and change the selection.
     */
    public static int getSelectedIndex(CompanyReadTabLayout companyReadTabLayout) {
        return companyReadTabLayout.selectedIndex;
    }

    public static void selectTabAt(CompanyReadTabLayout companyReadTabLayout, int i) {
        companyReadTabLayout.highlightTab(i);
    }

    private void initViews() {
        // Inflating with a null parent drops the root's layout_ attributes, so addView gives it
        // this LinearLayout's default params instead.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.view_company_read_tab, (ViewGroup) null);
        addView(inflate);
        this.firstTabLayout = (RelativeLayout) inflate.findViewById(R.id.rl_1);
        this.firstTabText = (TextView) inflate.findViewById(R.id.tv_name);
        this.firstTabLine = inflate.findViewById(R.id.select_tab_line);
        this.secondTabLayout = (RelativeLayout) inflate.findViewById(R.id.rl_2);
        this.secondTabText = (TextView) inflate.findViewById(R.id.tv_name_2);
        this.secondTabLine = inflate.findViewById(R.id.select_tab_line_2);
        this.thirdTabLayout = (RelativeLayout) inflate.findViewById(R.id.rl_3);
        this.thirdTabText = (TextView) inflate.findViewById(R.id.tv_name_3);
        this.thirdTabLine = inflate.findViewById(R.id.select_tab_line_3);
        this.fourthTabLayout = (RelativeLayout) inflate.findViewById(R.id.rl_4);
        this.fourthTabText = (TextView) inflate.findViewById(R.id.tv_name_4);
        this.fourthTabLine = inflate.findViewById(R.id.select_tab_line_4);
        this.tabHolders.clear();
        this.tabHolders.add(new TabHolder(this.firstTabText, this.firstTabLine, this.firstTabLayout));
        this.tabHolders.add(new TabHolder(this.secondTabText, this.secondTabLine, this.secondTabLayout));
        this.tabHolders.add(new TabHolder(this.thirdTabText, this.thirdTabLine, this.thirdTabLayout));
        this.tabHolders.add(new TabHolder(this.fourthTabText, this.fourthTabLine, this.fourthTabLayout));
        this.selectedIndex = -1;
    }

    /**
     * Greys out the previous tab if one is selected, then colours tab i and shows its line. i must
     * be 0 to 3, or the list lookup throws.
     */
    private void highlightTab(final int i) {
        if (this.selectedIndex >= 0 && this.selectedIndex < 4) {
            this.tabHolders.get(this.selectedIndex).tabText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray));
            this.tabHolders.get(this.selectedIndex).tabLine.setVisibility(View.INVISIBLE);
        }
        this.tabHolders.get(i).tabText.setTextColor(ContextCompat.getColor(getContext(), R.color.themeColor));
        this.tabHolders.get(i).tabLine.setVisibility(View.VISIBLE);
        this.selectedIndex = i;
    }

    public void setTabs(final List<GradeAreaOption> list, final OnTabSelectedListener onTabSelectedListener) {
        // Any other count is ignored outright, and the labels and click handlers stay as they
        // were.
        if (list.size() != 4) {
            return;
        }
        this.gradeAreas = list;
        this.tabListener = onTabSelectedListener;
        // Every tab is reset to unselected here, so after setTabs nothing is highlighted until a
        // click or a call to selectByGradeAreaType.
        this.selectedIndex = -1;
        for (int i = 0; i < this.tabHolders.size(); i++) {
            TabHolder tabHolder = this.tabHolders.get(i);
            tabHolder.tabText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray));
            tabHolder.tabText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tabHolder.tabLine.setVisibility(View.INVISIBLE);
            tabHolder.tabText.setText(list.get(i).name);
            final int index = i;
            tabHolder.tabLayout.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click on the tab that is already highlighted does nothing and does not
                    // notify the listener.
                    if (index == getSelectedIndex(CompanyReadTabLayout.this)) {
                        return;
                    }
                    selectTabAt(CompanyReadTabLayout.this, index);
                    onTabSelectedListener.onTabSelected((list.get(index)).gradeAreaType);
                }
            }));
        }
    }

    /**
     * Needs setTabs to have stored the options, otherwise gradeAreas is null. Picks the first tab
     * whose type equals i; if none matches, it falls back to the last tab of type 0, or else tab
     * 0. For example, types 1, 0, 2, 3 with i = 5 highlight tab 1.
     */
    public void selectByGradeAreaType(final int i) {
        int defaultTabIndex = 0;
        for (int index = 0; index < this.gradeAreas.size(); index++) {
            int gradeAreaType = this.gradeAreas.get(index).gradeAreaType;
            if (gradeAreaType == i) {
                highlightTab(index);
                return;
            } else if (gradeAreaType == 0) {
                defaultTabIndex = index;
            }
        }
        highlightTab(defaultTabIndex);
    }

    public CompanyReadTabLayout(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        this.tabHolders = new ArrayList();
        initViews();
    }

    public CompanyReadTabLayout(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.tabHolders = new ArrayList();
        initViews();
    }
}
