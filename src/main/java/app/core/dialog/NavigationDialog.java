/*
 * Lets the user jump between the reader's displayed views with previous and next buttons and a
 * slider, and shows the position and the section title. The constructor reads the view count and
 * current index once from the DocumentController's ReaderView and builds the layout right away,
 * with no onCreate step. Buttons and slider both change pageIndex, then move the reader, rebuild
 * its children and refresh the labels. The button path also moves the slider; the slider listener
 * ignores changes not made by the user, so the reader is not moved twice.
 */
package app.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.artifex.mupdf.viewer.R;
import com.artifex.mupdf.viewer.ReaderView;

import app.core.reader.viewer.DocumentController;

import java.text.NumberFormat;

public class NavigationDialog extends Dialog
{
    private static final String TAG = "NavigationDialog";

    private DocumentController documentManager;
    private ReaderView readerView;
    private TextView titleView;
    private TextView sectionView;
    private ImageView prevButton;
    private ImageView nextButton;
    private SeekBar slider;
    /**
     * Index of the last view (count minus one) and the slider maximum. It is read once, so later
     * changes to the document are not reflected.
     */
    private int pageCount;
    private int pageIndex;

    private View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.navigation_prev) {
                if (pageIndex > 0) {
                    --pageIndex;
                    slider.setProgress(pageIndex);
                    readerView.setDisplayedViewIndex(pageIndex);
                    readerView.resetupChildren();
                    updateLabels();
                }
            } else {
                // Next stops at pageCount and previous stops at 0, so pageIndex stays within
                // 0..pageCount.
                if (v.getId() == R.id.navigation_next && pageIndex < pageCount) {
                    ++pageIndex;
                    slider.setProgress(pageIndex);
                    readerView.setDisplayedViewIndex(pageIndex);
                    readerView.resetupChildren();
                    updateLabels();
                }
            }
        }
    };

    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                pageIndex = progress;
                readerView.setDisplayedViewIndex(pageIndex);
                readerView.resetupChildren();
                updateLabels();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    public NavigationDialog(Context context) {
        super(context, R.style.dialog);
        documentManager = DocumentController.getInstance(context);
        readerView = documentManager.getReaderView();
        // For 10 views this gives 9, so the slider runs from 0 to 9.
        pageCount = readerView.getDisplayViewCount() - 1;
        pageIndex = readerView.getDisplayedViewIndex();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.navigation_dialog, null);
        addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(contentView);
        titleView = (TextView) findViewById(R.id.navigation_title);
        sectionView = (TextView) findViewById(R.id.navigation_section);
        prevButton = (ImageView) findViewById(R.id.navigation_prev);
        nextButton = (ImageView) findViewById(R.id.navigation_next);
        slider = (SeekBar) findViewById(R.id.navigation_slider);
        prevButton.setOnClickListener(buttonListener);
        nextButton.setOnClickListener(buttonListener);
        slider.setOnSeekBarChangeListener(seekListener);
        slider.setMax(pageCount);
        slider.setProgress(pageIndex);
        updateLabels();
    }

    /**
     * Builds the labels from the reader's own index, not from pageIndex, shown 1-based with a
     * percentage of at least one decimal. For example, index 4 of 10 views gives "5/10 (50.0%)";
     * the exact percent text depends on the default locale. The section title is looked up by the
     * same 1-based number.
     */
    private void updateLabels() {
        int displayedPageIndex = readerView.getDisplayedViewIndex() + 1;
        int displayCount = readerView.getDisplayViewCount();
        String panelLabel;
        NumberFormat percentFormat = NumberFormat.getPercentInstance();
        percentFormat.setMinimumFractionDigits(1);
        panelLabel = displayedPageIndex + "/" + displayCount +
                " (" + percentFormat.format((double) displayedPageIndex / (double) displayCount) + ")";
        sectionView.setText(panelLabel);
        titleView.setText(documentManager.getSection(displayedPageIndex).title);
    }
}
