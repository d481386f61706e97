/*
 * Shows a dialog that sets screen brightness through a seek bar with minus and plus buttons. The
 * buttons only move the seek bar. The seek bar listener is the one place that applies the level
 * through SystemUtil and updates the count label. The views and SystemUtil exist only after
 * onCreate, so both listeners rely on it having run.
 */
package app.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.system.util.SystemUtil;

import com.artifex.mupdf.viewer.R;

import app.core.util.LogUtil;

public class LightDialog extends Dialog
{
    private static final String TAG = "LightDialog";

    private Context context;
    private TextView countView;
    private ImageView reduceButton;
    private ImageView addButton;
    private SeekBar seekBar;
    private SystemUtil systemUtil;

    /**
     * Steps the bar by one and clamps it to 0..max. A click from any other view id writes back the
     * current value unchanged.
     */
    private View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int progress = seekBar.getProgress();
            if (v.getId() == R.id.light_reduce) {
                if (progress > 0) {
                    --progress;
                }
            } else {
                if (v.getId() == R.id.light_add) {
                    if (progress < seekBar.getMax()) {
                        ++progress;
                    }
                }
            }
            seekBar.setProgress(progress);
        }
    };

    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress , boolean fromUser) {
            LogUtil.debug(TAG, "[seekbarOnChange->onProgressChanged] progress: " + progress + ", fromUser: " + fromUser);
            systemUtil.setScreenLight(progress);
            countView.setText(String.valueOf(progress));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    public LightDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.light_dialog);
        countView = (TextView) findViewById(R.id.light_count);
        reduceButton = (ImageView) findViewById(R.id.light_reduce);
        addButton = (ImageView) findViewById(R.id.light_add);
        seekBar = (SeekBar) findViewById(R.id.light_seekbar);
        reduceButton.setOnClickListener(buttonListener);
        addButton.setOnClickListener(buttonListener);
        seekBar.setOnSeekBarChangeListener(seekListener);

        // Must be assigned before the setProgress call below, because that call can fire the
        // listener, which uses systemUtil.
        systemUtil = new SystemUtil(context);
        int level = systemUtil.gsetScreenLight();
        seekBar.setProgress(level);
        // Set directly because setProgress fires no change event when the level equals the bar's
        // current progress, for example a level of 0 on a new bar.
        countView.setText(String.valueOf(level));

        LogUtil.debug(TAG, "[onCreate] level: " + level);
    }
}
