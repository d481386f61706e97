/*
 * Builds a dialog with a page label above a slider over the book view's pages. Dragging only
 * updates the label. Releasing the thumb stores the current position, moves the view to the chosen
 * page and refreshes the window.
 */
package app.action;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.reader.core.application.FBReaderApp;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.zlibrary.ui.android.R;

import reader.core.text.view.model.BookView;

/** Goes to a page of the book: a slider over the pages, applied when it is let go. */
public class PageDialog extends Dialog {
    private final FBReaderApp app;

    public PageDialog(FBReader reader, FBReaderApp app) {
        super(reader);
        this.app = app;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.page_dialog_title);
        final BookView view = app.getBookView();
        final int count = view.getPageCount();
        final TextView label = new TextView(getContext());
        label.setGravity(Gravity.CENTER);
        final SeekBar bar = new SeekBar(getContext());
        bar.setId(R.id.page_dialog_seekbar);
        // With zero or one page the maximum is clamped to 0, so the slider never gets a negative
        // range.
        bar.setMax(Math.max(0, count - 1));
        bar.setProgress(view.getPageIndex());
        // Indices are zero-based while the label is one-based: index 4 of 10 pages shows "5 / 10".
        label.setText((view.getPageIndex() + 1) + " / " + count);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                label.setText((progress + 1) + " / " + count);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Storing happens before gotoPage, so the stored position is the page being left,
                // not the one reached.
                app.storePosition();
                view.gotoPage(seekBar.getProgress());
                app.refreshWindow();
            }
        });
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(label);
        root.addView(bar);
        setContentView(root);
    }
}
