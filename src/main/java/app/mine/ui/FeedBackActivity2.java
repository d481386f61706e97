/*
 * Builds the feedback form: four category tabs act as a single-choice group, a text box holds the
 * message, and a three-column grid shows attached images. initView marks the first tab as selected
 * and sends every tab click to onTabClick, which moves the checked icon from the old tab to the
 * new one. Outside code sets up the title bar with its back and submit listeners, adds images
 * through addImage or showImages, and on submit reads getContent, getSelectedTabText and the image
 * adapter.
 */
package app.mine.ui;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.widget.stateview.StateView;
import com.module.base.widget.TitleCommonView;
import com.module.mine.R;
import com.module.mine.presenter.adapter.ReadThoughtsAdapter;

import base.ui.view.BaseActivity2;
import app.base.core.util.StatusBarHelper;
import app.form.validator.TextInputFilter;
import app.files.UriFiles;
import app.base.core.util.ToastUtils;
import app.data.bean.ReadThoughtsImageBean;
import app.navicon.NavIcons;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈
 */
public class FeedBackActivity2 extends BaseActivity2 {

    /**
     * The currently chosen category tab; initView sets it to the first tab and only onTabClick
     * replaces it.
     */
    private TextView selectedTab;
    private EditText contentEdit;
    private RecyclerView imageRecycler;
    private ReadThoughtsAdapter imageAdapter;
    private StateView stateView;
    private TitleCommonView titleView;

    private void onTabClick(View v) {
        TextView tab = (TextView) v;
        //选择item相同，无操作
        if (tab.getText().equals(selectedTab.getText())) {
            return;
        }
        //取消选择item
        setTabChecked(selectedTab, false);
        // The old tab is unchecked before the field is replaced, so only one tab shows the checked
        // icon at a time.
        selectedTab = tab;
        //设置选择item
        setTabChecked(selectedTab, true);
    }


    public TitleCommonView getTitleView() {
        return titleView;
    }

    /**
     * An empty list adds nothing and only syncs visibility: the grid stays visible if it already
     * holds images and is hidden if it holds none.
     */
    public void showImages(List<Uri> uris) {
        if (uris.isEmpty()) {
            if (imageAdapter.getItemCount() > 0) {
                imageRecycler.setVisibility(View.VISIBLE);
            } else {
                imageRecycler.setVisibility(View.GONE);
            }
            return;
        }
        imageRecycler.setVisibility(View.VISIBLE);
        List<ReadThoughtsImageBean> old = new ArrayList<>();
        for (Uri uri : uris) {
            // Each URI is resolved to a file; URIs with no file are skipped. For example, three
            // URIs where one has no file add two images.
            File file = UriFiles.getFile(activity, uri);
            if (file == null) {
                continue;
            }
            String url = file.getPath();
            // Each image is stored with an empty first field, the file path and the original URI.
            old.add(new ReadThoughtsImageBean("", url, uri));
        }
        // New images are appended after the ones already shown; they do not replace them.
        imageAdapter.addData(old);
    }

    public void setTabChecked(TextView tab, boolean checked) {
        Drawable drawable;
        // The checked or unchecked circle is placed as the tab's left compound drawable.
        if (checked) {
            drawable = ContextCompat.getDrawable(activity, R.drawable.shape_circle_check);
        } else {
            drawable = ContextCompat.getDrawable(activity, R.drawable.shape_circle_uncheck);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());//必须设置图片大小，否则不显示
        tab.setCompoundDrawables(drawable, null, null, null);
    }

    public void setupTitleBar(View.OnClickListener onBackListener, View.OnClickListener rightClickListener) {
        titleView.lock();
        // The builder wires the back and right-text listeners supplied by the caller, and takes
        // the title and the submit label from string resources.
        new TitleCommonView.Builder(titleView)
                .setRightClickListener(rightClickListener)
                .setBackClickListener(onBackListener)
                .addTab(activity.getString(R.string.feedback))
                .setBackIcon(NavIcons.getIconResource("return"))
                .setRightText(activity.getString(R.string.submit))
                .build();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    public void initView() {
        StatusBarHelper.getInstance().setColor(activity, Color.WHITE);
        stateView = findView(R.id.state_view);
        titleView = findView(R.id.rl_title);
        contentEdit = findView(R.id.et_content);
        imageRecycler = findView(R.id.recycler_view_img);
        TextView tab1 = findView(R.id.tv_1);
        TextView tab2 = findView(R.id.tv_2);
        TextView tab3 = findView(R.id.tv_3);
        TextView tab4 = findView(R.id.tv_4);
        imageAdapter = new ReadThoughtsAdapter(activity);

        // The grid's layout manager refuses vertical scrolling, so the image grid never scrolls by
        // itself inside the form.
        imageRecycler.setLayoutManager(new GridLayoutManager(activity, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        imageRecycler.setAdapter(imageAdapter);
        contentEdit.setFilters(new InputFilter[]{new TextInputFilter()});
        View.OnClickListener onTabClickListener = this::onTabClick;
        setTabChecked(tab1, true);
        setTabChecked(tab2, false);
        setTabChecked(tab3, false);
        setTabChecked(tab4, false);

        tab1.setOnClickListener(onTabClickListener);
        tab2.setOnClickListener(onTabClickListener);
        tab3.setOnClickListener(onTabClickListener);
        tab4.setOnClickListener(onTabClickListener);

        // This must be set before any click arrives, because onTabClick reads its text on the
        // first click.
        selectedTab = tab1;
    }

    public void addImage(Uri uri, String path) {
        // A null URI is ignored. Otherwise the image is appended using the path the caller passes,
        // and the URI is not resolved to a file.
        if (uri == null) {
            return;
        }
        imageRecycler.setVisibility(View.VISIBLE);
        List<ReadThoughtsImageBean> old = new ArrayList<>();
        old.add(new ReadThoughtsImageBean("", path, uri));
        imageAdapter.addData(old);
    }

    public String getContent() {
        // After a toast this returns null when the text is empty, so callers must check for null
        // before submitting. Text made only of spaces is not empty here.
        if (TextUtils.isEmpty(contentEdit.getText().toString())) {
            ToastUtils.getInstance().show("反馈内容是必填项");
            return null;
        } else {
            return contentEdit.getText().toString();
        }
    }

    public ReadThoughtsAdapter getImageAdapter() {
        return imageAdapter;
    }

    public String getSelectedTabText() {
        return selectedTab.getText().toString();
    }

    public StateView getStateView() {
        return stateView;
    }
}
