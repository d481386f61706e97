/*
 * Shows a centered dialog with how many students have finished the reading assessment, plus a
 * notice that the class report depends on that data. The two counts come in through the
 * constructor. createDialog inflates the layout, fills in the text, wires the two buttons and
 * passes the built dialog to applyWindowLayout to narrow its window. The confirm action goes out
 * only through ConfirmListener, so setListener must be called before the user can press the
 * button.
 */
package com.module.evaluate.presenter.dialog;

import android.app.Dialog;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.widget.dialog.BaseDialog;
import com.module.evaluate.R;

import app.base.core.util.DensityUtil;

/**
 * 生成班级阅读能力测评报告 弹窗
 */
public class ShowEvalReportDialog extends BaseDialog {
    private int completedCount; //完成测评人数
    private int totalCount; //总测评人数
    private ConfirmListener listener;

    public ShowEvalReportDialog(int completedCount, int totalCount) {
        this.completedCount = completedCount;
        this.totalCount = totalCount;
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog createDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_notice, null);
        TextView tv_report_notice = view.findViewById(R.id.tv_report_tip_text);
        TextView tv_evaluate_num = view.findViewById(R.id.tv_eval_tip_num);
        Button btn_next = view.findViewById(R.id.btn_sure);
        ImageView iv_close = view.findViewById(R.id.iv_close);

        // With 18 of 40 students done this shows "18/40". The counts are not checked, so zero, or
        // a completed count above the total, is shown as given.
        String numText = String.format("%s/%s", completedCount, totalCount);
        tv_evaluate_num.setText(numText);

        String tempNotice = "班级阅读能力测评报告的生成，依托于学生阅读能力测评所产生的测评数据。若要班级测评报告的结果精准且具有参考价值，建议您确保班级内的学生全部认真完成测评后再生成班级阅读能力测评报告。";
        SpannableStringBuilder spanNotice = new SpannableStringBuilder(tempNotice);
        // Bolds the characters from index 55 up to 89. If the notice sentence is edited, both
        // indices must be moved with it. EXCLUSIVE_INCLUSIVE means text inserted at the end of the
        // range would also be bold.
        spanNotice.setSpan(new StyleSpan(Typeface.BOLD), 55
                , 89, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        tv_report_notice.setText(spanNotice);

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming does not dismiss the dialog, so closing it is up to the listener.
                // With no listener set, the button does nothing.
                if (null != listener) {
                    listener.onConfirm();
                }
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Dialog dialog = showCustomView(view);
        applyWindowLayout(dialog);
        return dialog;
    }

    @Override
    public void applyWindowLayout(Dialog dialog) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Leaves 80 dp of screen width unused, which is 40 dp on each side once centered. For
        // example, on a 1080 px screen at density 3 the dialog is 1080 - 240 = 840 px wide.
        lp.width = displayMetrics.widthPixels - DensityUtil.dpToPx(80);//设置宽度
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
