/*
 * Dialog that edits the base text style's RefreshFrequencyOption. The constructor reads the
 * current value from the reader's view options. onCreate inflates the layout, wires the minus and
 * plus buttons and the seek bar, and moves the bar to that value. Each change of progress, from
 * the buttons or a drag, goes through onProgressChanged, which keeps the value at least 1, shows
 * it and writes it straight to the option, with no confirm step.
 */
package app.action;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.reflect.Method;

import common.log.Logger;
import core.reader.ReaderApp;
import app.core.reader.model.options.ZLConfigHolder;
import app.core.text.view.style.model.TextStyleCollection;
import app.core.text.view.style.model.TextStyle;

import org.geometerplus.zlibrary.core.options.ZLIntegerRangeOption;
import org.geometerplus.zlibrary.ui.android.R;

public class RefreshFrequencyDialog extends Dialog {
    private static final String TAG = "RefreshFrequencyDialog";
    private final ZLIntegerRangeOption refreshOption;
    /**
     * Read in the constructor and used only to seed the seek bar in onCreate; later changes don't
     * update it.
     */
    private int refresh;
    private SeekBar seekBar;
    private TextView countView;
    private ImageView reduceButton;
    private ImageView addButton;
    private final ZLConfigHolder bookCollection;
    private final ReaderApp bookModel;
    private final TextStyleCollection bookView;
    private final TextStyle textModelHolder;
    /**
     * The buttons step the bar by one, between 1 and its max; at 1 the minus button leaves it at
     * 1. The new value reaches the option through the seek bar listener.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int progress = seekBar.getProgress();
            if (v.getId() == R.id.refresh_reduce) {
                if (progress > 1) {
                    progress--;
                }
            } else if (v.getId() == R.id.refresh_add) {
                if (progress < seekBar.getMax()) {
                    progress++;
                }
            }
            seekBar.setProgress(progress);
        }
    };
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            // Switch the e-ink update strategy where the platform's View offers it
            try {
                Class<?> viewClass = Class.forName("android.view.View");
                // The method is found by reflection and invoked statically. Where it doesn't exist
                // the lookup throws and the exception is swallowed, so the rest of the handler
                // still runs.
                Method method = viewClass.getDeclaredMethod("setEinkUpdateStrategy", new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE});
                method.invoke(null, new Object[]{Integer.valueOf(3), Integer.valueOf(132), Integer.valueOf(132), Integer.valueOf(132)});
            } catch (Exception ignored) {
            }
            // Reads the bar rather than the progress argument. A value of 0 is pushed back to 1 on
            // the bar before it is shown and stored.
            int progress2 = seekBar.getProgress();
            if (progress2 < 1) {
                progress2 = 1;
                seekBar.setProgress(1);
            }
            Logger.log(RefreshFrequencyDialog.TAG, "[onProgressChanged] refresh: " + progress2);
            countView.setText(Integer.toString(progress2));
            if (refreshOption != null) {
                refreshOption.setValue(progress2);
            }
        }
    };

    /**
     * Needs the reader's viewOptions, its style collection and its base style to be non-null. The
     * option's value is read here, before any view exists.
     */
    public RefreshFrequencyDialog(Context context, ReaderApp fbreader) {
        super(context, R.style.dialog);
        refresh = 0;
        bookModel = fbreader;
        bookCollection = bookModel.viewOptions;
        bookView = bookCollection.getStyleCollection();
        textModelHolder = bookView.getBaseStyle();
        refreshOption = textModelHolder.RefreshFrequencyOption;
        refresh = refreshOption.getValue();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refresh_dialog);
        countView = (TextView) findViewById(R.id.refresh_count);
        reduceButton = (ImageView) findViewById(R.id.refresh_reduce);
        addButton = (ImageView) findViewById(R.id.refresh_add);
        seekBar = (SeekBar) findViewById(R.id.refresh_seekbar);
        reduceButton.setOnClickListener(clickListener);
        addButton.setOnClickListener(clickListener);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        Logger.log(TAG, "[onCreate] current refresh: " + refresh);
        // If refresh already equals the bar's progress from the layout, setProgress fires no
        // change event and the count text keeps its layout value.
        seekBar.setProgress(refresh);
    }
}
