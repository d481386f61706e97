/*
 * A settings dialog for choosing a refresh frequency with a seek bar and two step buttons, saving
 * each change as it happens. The constructor reads the stored value from AppSettings, and onCreate
 * binds the views and moves the bar to that value. Every change, whether dragged or made by a
 * button, passes through seekBarListener, which keeps the value at 1 or more, saves it and updates
 * the count text. The buttons only call setProgress, so saving is handled in one place.
 */
package app.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.artifex.mupdf.viewer.R;

import app.core.reader.settings.AppSettings;
import app.core.util.LogUtil;

public class RefreshFrequencyDialog extends Dialog {

    private static final String TAG = "RefreshFrequencyDialog";

    /**
     * Read once in the constructor and used only to place the bar in onCreate; later changes go
     * straight to settings and do not update this field.
     */
    private int refreshFrequency = 0;

    private Context context;
    private AppSettings settings;

    private TextView countText;
    private ImageView reduceButton;
    private ImageView addButton;
    private SeekBar seekBar;

    public RefreshFrequencyDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        this.settings = AppSettings.getInstance(context);
        this.refreshFrequency = this.settings.getRefreshFrequency();
    }

    /**
     * Moves the bar by one step and stops at 1 below and at the bar's max above; for example,
     * reduce at 1 stays at 1. The save is left to seekBarListener.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int progress = seekBar.getProgress();
            if(v.getId() == R.id.refresh_reduce) {
                progress = progress > 1 ? (progress - 1) : progress;
            } else if(v.getId() == R.id.refresh_add) {
                progress = progress < seekBar.getMax() ? (progress + 1) : progress;
            }
            seekBar.setProgress(progress);
        }
    };

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int refresh = RefreshFrequencyDialog.this.seekBar.getProgress();
            // Refresh frequency never goes below 1
            if(refresh < 1) {
                // Writing 1 back keeps the bar, the saved value and the count text in agreement
                // when the bar is dragged to 0.
                RefreshFrequencyDialog.this.seekBar.setProgress(1);
                refresh = 1;
            }
            // The save call sits inside this log message, so removing or changing this line also
            // stops the value being stored.
            LogUtil.debug(TAG, "[onProgressChanged] refresh: " + refresh
                    + ", save result: " + settings.saveRefreshFrequency(refresh));
            countText.setText(Integer.toString(refresh));
        }
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {}

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {}
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refresh_dialog);

        countText = findViewById(R.id.refresh_count);
        reduceButton = findViewById(R.id.refresh_reduce);
        addButton = findViewById(R.id.refresh_add);
        seekBar = findViewById(R.id.refresh_seekbar);

        reduceButton.setOnClickListener(clickListener);
        addButton.setOnClickListener(clickListener);
        seekBar.setOnSeekBarChangeListener(seekBarListener);

        LogUtil.debug(TAG, "[onCreate] current refresh: " + this.refreshFrequency);
        // The listeners are registered before this call, so when the stored value moves the bar,
        // the listener fills in the count text and saves the value again.
        seekBar.setProgress(refreshFrequency);
    }
}
