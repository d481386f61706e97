/*
 * Shows a bottom popup with the current table-of-contents title, words read and a percentage, plus
 * an optional link to the answer submission screen. attachViews stores the activity and root
 * layout; show_ builds the window once per activity and shows it, and detachFromActivity removes
 * it again. toggleProgress clears the selection and find results, then either shows the popup and
 * fills the footer or hides the active popup. updateFooter relies on the views that buildWindow
 * sets up.
 */
package app.action;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

import app.util.IntentLauncher;
import common.log.Logger;
import app.reader.core.application.FBReaderApp;
import reader.core.text.view.model.BookView;
import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.SimplePopupWindow;
import org.geometerplus.android.fbreader.bookexamine.BookExamineFinishActivity;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.ui.android.R;

public class ProgressPopupPanel extends ZLApplication.PopupPanel {
	/** 内容标题 **/
	public TextView titleView;
	/** 进度文本 **/
	public TextView progressView;
	/** 真题提交区域 **/
	public LinearLayout questionSubmitLayout;
	
	private volatile FBReader reader;
	private volatile SimplePopupWindow popupWindow;
	private volatile RelativeLayout layout;
	private final FBReaderApp app;
	
	private static final String TAG = "ProgressPopup";
    public static final String POPUP_ID = "ProgressPopup";


	public ProgressPopupPanel(FBReaderApp fbreader) {
		super(fbreader);
		app = fbreader;
	}

	/**
	 * 构建Progress面板
	 */
	private void buildWindow(FBReader activity, RelativeLayout root) {
		// The window is reused while it belongs to the same activity; a new activity gets a
		// freshly inflated one.
		if (popupWindow != null && activity == popupWindow.getContext()) {
			return;
		}
		
		// Full width, wrapped height, pinned to the bottom of the root layout.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		LayoutInflater layoutInflater = activity.getLayoutInflater();
		// Inflating into root attaches the panel there, so it is then looked up by id on root.
		layoutInflater.inflate(R.layout.progress_panel, root);
		popupWindow = (SimplePopupWindow)root.findViewById(R.id.progress_panel);
		popupWindow.setLayoutParams(params);
		titleView = (TextView) popupWindow.findViewById(R.id.title);
		progressView = (TextView) popupWindow.findViewById(R.id.progress);
		questionSubmitLayout = (LinearLayout) popupWindow.findViewById(R.id.ll_go_question_submit_page);
        // 如果允许提交答案就添加监听器
        if (FBReader.mBookOpenParameters.getBookReadTask().canSubmitAnswer()) {
        	questionSubmitLayout.setVisibility(View.VISIBLE);
        	questionSubmitLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Uses the reader field set by attachViews rather than the activity parameter.
					Intent intent = new Intent(reader, BookExamineFinishActivity.class);
					IntentLauncher.launch(reader, intent);
				}
			});
        } else {
        	questionSubmitLayout.setVisibility(View.GONE);
        }
	}
	
	public final void detachFromActivity(Activity activity) {
		if (popupWindow == null) {
			return;
		}
		// Only the window owned by this activity is hidden and removed; clearing the field lets
		// show_ rebuild it later.
		if (activity == popupWindow.getContext()) {
			ViewGroup parent = (ViewGroup) popupWindow.getParent();
			popupWindow.hide();
			parent.removeView(popupWindow);
			popupWindow = null;
		}
	}
	
    /**
     * 刷新底部
     */
    public void updateFooter() {
    	// The default footer title is used when no table-of-contents element is current.
    	String desc = app.getContext().getString(R.string.footer_title);
    	
        final TOCTree tocElement = app.getCurrentTOCElement();
        if (tocElement != null) {
        	desc = tocElement.getText();
        }
    	titleView.setText(desc);
    	
        final BookView.ReadStats rs = app.getBookView().getReadStats();
        // A zero total means the counts are not ready, so a calculating message is shown and the
        // division below is never reached.
        if (rs.totalWords > 0) {
        	StringBuilder number = new StringBuilder();
        	number.append(app.getContext().getString(R.string.footer_read_words));
        	number.append(" ");
        	number.append(rs.readWords);
        	number.append("/");
        	number.append(rs.totalWords);
        	progressView.setText(number);
        	// 计算百分比
        	int dividend = 100;
        	// 被除数
        	BigDecimal bdDividend = new BigDecimal(rs.readWords * dividend);
        	// 除数
        	BigDecimal bdDivisor = new BigDecimal(rs.totalWords);
        	// 保留位数
        	int scale = 1;
        	// Percentage is readWords times 100 divided by totalWords, floored to one decimal; for
        	// example 1234 of 5000 gives 123400 / 5000 = 24.68, floored to 24.6.
        	BigDecimal result = bdDividend.divide(bdDivisor, scale, RoundingMode.FLOOR);
            number.append("    |    ").append(app.getContext().getString(R.string.footer_read))
            .append(" ").append(result.doubleValue() + "%");
            progressView.setText(number);
        } else {
        	progressView.setText(R.string.footer_read_calculating);
        }
    }
    
    /**
     * 触发Progress显示
     */
	public void toggleProgress() {
        Logger.log(TAG, "[runProgressDisplay] myWindow: " + popupWindow);
        // 切换前清除选择和查找结果
        Application.runAction("selectionClear");
        Application.runAction("clearFindResults");
        // 已经显示则使隐藏，否则显示
        if (popupWindow == null || popupWindow.getVisibility() == View.GONE) {
            Logger.log(TAG, "[runProgressDisplay] menu popup show");
            Application.showPopup(POPUP_ID);
            // updateFooter reads titleView and progressView, which are set only once buildWindow
            // has run.
            updateFooter();
        } else {
            Logger.log(TAG, "[runProgressDisplay] menu popup hide");
            Application.hideActivePopup();
        }
	}

	/*****************************
	 * 实现FBReader PopupPanel接口
	 *****************************/	
	
	@Override
	public void hide_() {
		if (popupWindow != null) {
			popupWindow.hide();
		}	
	}

	@Override
	public boolean isVisible() {
		return popupWindow != null && popupWindow.isShowing();
	}

	@Override
	public void show_() {
		if (reader != null) {
			buildWindow(reader, layout);
		}
		if (popupWindow != null) {
			popupWindow.show();
		}
	}

	/**
	 * Nothing is refreshed here; the footer text changes only through updateFooter.
	 */
	@Override
	public void update() {
		
	}

	@Override
	public String getId() {
		return POPUP_ID;
	}

    /**
     * Must be called before show_, otherwise show_ cannot build the window.
     */
    public void attachViews(FBReader activity, RelativeLayout root) {
    	reader = activity;
    	layout = root;
    }
}
