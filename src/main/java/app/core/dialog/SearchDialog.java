/*
 * A progress dialog shown while a search steps through a fixed number of items, with a cancel
 * button. The constructor builds the whole layout, so the views exist before the dialog is shown.
 * The caller sets a cancel listener and then calls updateProgress with a zero-based index as the
 * search advances.
 */
package app.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.artifex.mupdf.viewer.R;

import java.text.NumberFormat;

public class SearchDialog extends Dialog {

    private static final String TAG = "SearchDialog";

    private TextView titleText;
    private TextView progressText;
    private SeekBar progressBar;
    private Button cancelButton;

    private View.OnClickListener cancelListener;

    private int total;

    /**
     * A direction of -1 selects the "previous" wording in the title; any other value selects
     * "next".
     */
    public SearchDialog(Context context, int total, int direction) {
        super(context, R.style.dialog);

        this.total = total;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.search_dialog, null);
        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(view);

        titleText = findViewById(R.id.search_title);
        progressText = findViewById(R.id.search_progress);
        progressBar = findViewById(R.id.progress_seekbar);
        // The max equals total, so the last index (total - 1) becomes total in updateProgress and
        // fills the bar.
        progressBar.setMax(total);
        titleText.setText(String.format(context.getString(R.string.search_process),
                (direction == -1 ? context.getString(R.string.search_previous)
                        : context.getString(R.string.search_next))));
        // The bar only displays progress; swallow all touches
        progressBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        cancelButton = findViewById(R.id.search_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are passed on only when setCancelListener was called; this handler does
                // not dismiss the dialog.
                if(SearchDialog.this.cancelListener != null)
                    SearchDialog.this.cancelListener.onClick(view);
            }
        });
    }

    public void setCancelListener(View.OnClickListener listener) {
        this.cancelListener = listener;
    }

    /**
     * The count is one-based but the percentage uses the raw index. For example, progress 4 with
     * total 10 shows "5/10 (40.0%)" in an English locale, with at least one fraction digit.
     */
    public void updateProgress(int progress) {
        NumberFormat format = NumberFormat.getPercentInstance();
        format.setMinimumFractionDigits(1);
        progressText.setText((progress + 1) + "/" + this.total +
                " (" + format.format((double)progress / this.total) + ")");
        progressBar.setProgress(progress + 1);
    }
}
