/*
 * Edit screen for a piece of writing with an optional title, body text and a three-column grid of
 * images. initView attaches input filters and a text watcher that updates the character count and
 * submit state. It also adds touch handling so long body text scrolls inside its own field, and a
 * layout listener that sizes the body field to the surrounding scroll view. restoreDraft fills the
 * fields and records the starting body and images that updateSubmitState compares against, while
 * addImage and setImages append images. buildPublishRequest turns the current input into a form
 * bean, or an empty bean when there is neither body text nor an image.
 */
package app.task.view;

import android.graphics.Color;
import android.net.Uri;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.widget.stateview.StateView;
import com.module.base.widget.TitleCommonView;
import com.module.task.R;
import com.module.task.presenter.adapter.ReadThoughtsAdapter;

import base.ui.view.BaseActivity2;
import app.data.bean.ReadThoughtsFormBean;
import app.data.bean.ReadThoughtsImageBean;
import app.files.UriFiles;
import app.form.validator.TextInputFilter;
import app.input.MaxLengthFilter;
import app.input.SpecialCharFilter;
import app.log.LogUtils;
import app.model.request.DynamicRequest;
import app.navicon.NavIcons;
import app.base.core.util.ToastUtils;
import app.base.core.util.DensityUtil;
import app.base.core.util.ScreenUtil;
import app.base.core.util.StatusBarHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReadThoughtsPage extends BaseActivity2 {

    private TitleCommonView titleView;
    private EditText titleInput;
    private EditText contentInput;
    private TextView textCountTips;
    private RecyclerView imageRecycler;
    private StateView stateView;
    private ReadThoughtsAdapter imageAdapter;
    private ScrollView resizeLayout;
    /**
     * Largest height seen so far for resizeLayout; the layout listener compares each new height
     * with it to tell the full height from a reduced one.
     */
    private int lastLayoutHeight;

    /**
     * Baseline for updateSubmitState; it stays empty, and initialContent stays "", unless
     * restoreDraft receives non-empty values.
     */
    private List<ReadThoughtsImageBean> initialImages = new ArrayList<>();
    private String initialContent = "";

    public EditText getContentInput() {
        return contentInput;
    }

    public ReadThoughtsAdapter getImageAdapter() {
        return imageAdapter;
    }

    public StateView getStateView() {
        return stateView;
    }

    public TitleCommonView getTitleView() {
        return titleView;
    }

    /**
     * True if the title, the body or at least one image is present; the title counts here,
     * although buildPublishRequest and updateSubmitState ignore it.
     */
    public boolean hasContent() {
        if (!TextUtils.isEmpty(titleInput.getText().toString())) {
            return true;
        }
        if (!TextUtils.isEmpty(contentInput.getText().toString())) {
            return true;
        }
        return imageAdapter.getItemCount() > 0;
    }

    /**
     * Compares element by element with equals, so the same images in a different order give false;
     * two empty lists give true and different sizes give false.
     */
    public boolean isSameImages(List<ReadThoughtsImageBean> images1, List<ReadThoughtsImageBean> images2) {
        if (images1.size() == images2.size()) {
            for (int i = 0; i < images1.size(); i++) {
                ReadThoughtsImageBean image1 = images1.get(i);
                ReadThoughtsImageBean image2 = images2.get(i);
                if (!image1.equals(image2)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Checks the body first, then the images, against the baseline from restoreDraft; each branch
     * sets the submit text to the dark colour and makes it clickable.
     */
    public void updateSubmitState() {
        if (!initialContent.equals(contentInput.getText().toString())) {
            titleView.getTvRight().setTextColor(ContextCompat.getColor(context, R.color.colorTxtDarkGray));
            titleView.getTvRight().setClickable(true);
            return;
        }
        if (!isSameImages(initialImages, imageAdapter.getItems())) {
            titleView.getTvRight().setTextColor(ContextCompat.getColor(context, R.color.colorTxtDarkGray));
            titleView.getTvRight().setClickable(true);
            return;
        }
        titleView.getTvRight().setTextColor(ContextCompat.getColor(context, R.color.colorTxtDarkGray));
        titleView.getTvRight().setClickable(true);
    }

    /**
     * The third parameter is the title. Each part is applied only when non-empty, and the cursor
     * moves to the end of any restored text. Restored images replace the adapter's contents as
     * beans holding only a path, and become the image baseline.
     */
    public void restoreDraft(List<String> imagePaths, String content, String str) {
        if (!TextUtils.isEmpty(str)) {
            titleInput.setText(str);
            titleInput.setSelection(str.length());
        }
        if (!TextUtils.isEmpty(content)) {
            contentInput.setText(content);
            // If setSelection throws, the error is logged and restoring goes on with the images.
            try {
                contentInput.setSelection(content.length());
            } catch (Exception e) {
                LogUtils.d("test", "" + e.toString());
            }
            initialContent = content;
        }
        if (imagePaths != null && !imagePaths.isEmpty()) {
            imageAdapter.clear();
            imageRecycler.setVisibility(View.VISIBLE);
            List<ReadThoughtsImageBean> imageBeans = new ArrayList<>();
            for (String str2 : imagePaths) {
                ReadThoughtsImageBean imageBean = new ReadThoughtsImageBean(str2, "", null);
                imageBeans.add(imageBean);
            }
            imageAdapter.setData(imageBeans);
            initialImages = imageBeans;
        }
    }

    /**
     * A null uri is ignored; otherwise one bean with an empty first field, the given string and
     * the uri is appended, and the submit state is recomputed.
     */
    public void addImage(Uri uri, String str) {
        if (uri != null) {
            imageRecycler.setVisibility(View.VISIBLE);
            List<ReadThoughtsImageBean> newImageList = new ArrayList<>();
            newImageList.add(new ReadThoughtsImageBean("", str, uri));
            imageAdapter.addData(newImageList);
            updateSubmitState();
        }
    }

    /**
     * An empty body with no images fails; the toast is optional and focus moves to the body. A
     * bean with a null request and an empty list is returned instead of null, so callers must
     * check its contents; a title alone does not count as content.
     */
    public ReadThoughtsFormBean buildPublishRequest(boolean showToast) {
        if (TextUtils.isEmpty(contentInput.getText().toString()) && imageAdapter.getItems().isEmpty()) {
            if (showToast) {
                ToastUtils.getInstance().show("请输入作品内容或添加图片！");
            }
            contentInput.requestFocus();
            return new ReadThoughtsFormBean(null, new ArrayList());
        } else {
            ReadThoughtsFormBean readThoughtsRequest = new ReadThoughtsFormBean();
            // The image list is set only when images exist; the title and body go into a
            // DynamicRequest whose other three fields are empty.
            if (imageAdapter.getItems().size() > 0) {
                readThoughtsRequest.setImgList(imageAdapter.getItems());
            }
            String content = contentInput.getText().toString();
            String title = titleInput.getText().toString();
            readThoughtsRequest.setReadThoughts(new DynamicRequest("", content, title, "", ""));
            return readThoughtsRequest;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_read_thoughts;
    }

    @Override
    public void initView() {
        StatusBarHelper.getInstance().setStatusBarColor(context, Color.WHITE);
        StatusBarHelper.getInstance().setStatusBarLightMode(context, true);
        titleView = findViewById(R.id.rl_title);
        titleInput = findViewById(R.id.et_task_title);
        contentInput = findViewById(R.id.et_task_content);
        textCountTips = findViewById(R.id.tv_task_text_tips);
        imageRecycler = findViewById(R.id.recycler_view);
        stateView = findViewById(R.id.state_view);
        resizeLayout = findViewById(R.id.resize_layout);
        imageRecycler.setVisibility(View.GONE);
        imageAdapter = new ReadThoughtsAdapter(context);
        // Three columns, with vertical scrolling turned off so the outer ScrollView does all the
        // scrolling of the grid.
        imageRecycler.setLayoutManager(new GridLayoutManager(context, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        imageRecycler.setAdapter(imageAdapter);
        // The body gets TextInputFilter only, so unlike the title it has no length cap.
        contentInput.setFilters(new InputFilter[]{new TextInputFilter()});
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                ReadThoughtsPage.this.updateSubmitState();
                // The count is editable.length(), the number of chars after each change.
                getTextCountTips(ReadThoughtsPage.this).setText("当前已输入" + editable.length() + "个字");
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        contentInput.setOnTouchListener((view, motionEvent) -> {
            // Let the content field scroll itself instead of the surrounding ScrollView
            if (view.getId() != R.id.et_task_content || !ReadThoughtsPage.this.canScrollText(contentInput)) {
                return false;
            }
            view.getParent().requestDisallowInterceptTouchEvent(true);
            // Action 1 is MotionEvent.ACTION_UP: once the finger lifts, the parent may intercept
            // again; returning false in every case lets the EditText handle the event itself.
            if (motionEvent.getAction() != 1) {
                return false;
            }
            view.getParent().requestDisallowInterceptTouchEvent(false);
            return false;
        });
        // The title is capped at 100 characters with its own message, also gets the text and
        // special-character filters, and stays on one line.
        MaxLengthFilter maxLengthFilter = new MaxLengthFilter(100, "作品名称最多只能输入100个字");
        titleInput.setFilters(new InputFilter[]{maxLengthFilter, new TextInputFilter(), new SpecialCharFilter()});
        titleInput.setSingleLine(true);
        resizeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Height of one image row, computed once when first needed.
            public int cellHeight = 0;

            @Override
            public void onGlobalLayout() {
                int height = getResizeLayout(ReadThoughtsPage.this).getHeight();
                ReadThoughtsPage readThoughtsPage = ReadThoughtsPage.this;
                // Only a height equal to the largest seen counts as full. Then one image row is
                // subtracted when the grid is visible, so the body and a row of images fit
                // together. A reduced height is given to the body field whole.
                setLastLayoutHeight(readThoughtsPage, Math.max(getLastLayoutHeight(readThoughtsPage), height));
                if (height == getLastLayoutHeight(ReadThoughtsPage.this)) {
                    if (cellHeight == 0) {
                        // (screen width − 60dp) / 3 + 50dp; e.g. at 1080 px wide and density 3:
                        // (1080 − 180) / 3 + 150 = 450 px.
                        cellHeight = ((ScreenUtil.getScreenWidth() - DensityUtil.dp2px(60.0f)) / 3) + DensityUtil.dp2px(50.0f);
                    }
                    if (getImageRecycler(ReadThoughtsPage.this).getVisibility() == View.VISIBLE) {
                        height -= cellHeight;
                    }
                }
                // Set only on a change: setHeight always lays out again, which would call this listener without end.
                if (getContentInputOf(ReadThoughtsPage.this).getHeight() != height) getContentInputOf(ReadThoughtsPage.this).setHeight(height);
            }
        });
    }

    /**
     * Gets the maximum scroll as text layout height minus the visible text area, e.g. 900 − (400 −
     * 20 − 20) = 540. Zero gives false. At the top, the result is true only if the maximum exceeds
     * 1, so text shorter than the field gives false; once scrolled down, it is always true.
     */
    private boolean canScrollText(EditText editText) {
        int position = editText.getScrollY();
        int maxPosition = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        if (maxPosition == 0) {
            return false;
        }
        if (position <= 0) {
            return position < maxPosition - 1;
        }
        return true;
    }

    /**
     * An empty list only sets the grid's visibility from whether images already exist. Otherwise
     * each uri is resolved to a file, uris with no file are skipped, the rest are appended with
     * their paths, and the submit state is updated.
     */
    public void setImages(List<Uri> imageList) {
        if (imageList.isEmpty()) {
            if (imageAdapter.getItemCount() > 0) {
                imageRecycler.setVisibility(View.VISIBLE);
            } else {
                imageRecycler.setVisibility(View.GONE);
            }
            return;
        }
        imageRecycler.setVisibility(View.VISIBLE);
        List<ReadThoughtsImageBean> imageBeans = new ArrayList<>();
        for (Uri uri : imageList) {
            File file = UriFiles.getFile(context, uri);
            if (file == null) {
                continue;
            }
            String filePath = file.getPath();
            imageBeans.add(new ReadThoughtsImageBean("", filePath, uri));
        }
        imageAdapter.addData(imageBeans);
        updateSubmitState();
    }

    /**
     * The title is locked before the builder runs; the submit text starts dark and clickable,
     * before any draft comparison.
     */
    public void setupTitleBar(View.OnClickListener backClickListener, View.OnClickListener rightClickListener) {
        titleView.lock();
        new TitleCommonView.Builder(titleView).setRightClickListener(rightClickListener).setBackClickListener(backClickListener).addTab(context.getString(R.string.read_thoughts)).setBackIcon(NavIcons.getIconResource("return")).setRightText(context.getString(R.string.submit)).build();
        titleView.getTvRight().setTextColor(ContextCompat.getColor(context, R.color.colorTxtDarkGray));
        titleView.getTvRight().setClickable(true);
    }

    /**
     * These static helpers read and write the page's private fields; the anonymous listeners in
     * initView reach contentInput, textCountTips, resizeLayout, lastLayoutHeight and imageRecycler
     * through them.
     */
    public static EditText getContentInputOf(ReadThoughtsPage readThoughtsPage) {
        return readThoughtsPage.contentInput;
    }

    public static TextView getTextCountTips(ReadThoughtsPage readThoughtsPage) {
        return readThoughtsPage.textCountTips;
    }

    public static ScrollView getResizeLayout(ReadThoughtsPage readThoughtsPage) {
        return readThoughtsPage.resizeLayout;
    }

    public static int getLastLayoutHeight(ReadThoughtsPage readThoughtsPage) {
        return readThoughtsPage.lastLayoutHeight;
    }

    /**
     * Stores the height and returns the same value.
     */
    public static int setLastLayoutHeight(ReadThoughtsPage readThoughtsPage, int i) {
        readThoughtsPage.lastLayoutHeight = i;
        return i;
    }

    public static RecyclerView getImageRecycler(ReadThoughtsPage readThoughtsPage) {
        return readThoughtsPage.imageRecycler;
    }

}
