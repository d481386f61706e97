/*
 * Compound label that inflates a layout holding a title TextView and a number badge TextView, and
 * exposes setters for their text, colour and the badge's visibility. Every constructor ends in
 * initViews, so both view fields are set before any public method can run.
 */
package com.app.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.base.R;

public class UINumorderLabelView extends FrameLayout {

    private TextView titleView;
    private TextView numView;

    public UINumorderLabelView(@NonNull Context context) {
        // Passes a null attribute set, and then default style 0, down the chain to the
        // three-argument constructor.
        this(context,null);
    }

    public UINumorderLabelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public UINumorderLabelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with a null root drops the layout_ attributes on the layout's root, so addView
        // gives it this FrameLayout's default params instead.
        View view= LayoutInflater.from(getContext()).inflate(R.layout.view_number_label,null);
        addView(view);
        titleView=view.findViewById(R.id.tv_title);
        numView=view.findViewById(R.id.tv_num);
    }
    /**
     * 获取标题的名字
     */
    public String getTitle(){
        // Leading and trailing whitespace is removed, so a title of " Orders " returns "Orders".
        return titleView.getText().toString().trim();
    }

    /**
     * 获取标题控件
     */
    public TextView getTitleLabel(){return titleView;}

    public void setLabelTexts(String up, String down){

    }

    /* *
     * 数字角标数量的显示
     */
    public void setLabelNum(String num){
        numView.setText(num);
    }

    /**
     * 传递true/false 分别设置控件的显示/隐藏
     *  @param isVisibal view true-显示 false-隐藏
     */
    public void setLabelViewVisiable(boolean isVisibal){
        // GONE rather than INVISIBLE, so a hidden badge takes no space in the layout.
        numView.setVisibility(isVisibal?View.VISIBLE:View.GONE);
    }

    public void setWordColor(int color){
        titleView.setTextColor(color);
    }

    /*
     * 文字内容的显示
     */
    public void setWordShow(String words){
        titleView.setText(words);
    }
}
