/*
 * Dialog that lets the reader change the base text style's font size, font face and line spacing,
 * and applies each choice at once. The constructor caches the base style's option objects and
 * their stored values. onCreate inflates the layout, binds the views, attaches three listeners,
 * marks the current choices and then sizes the window. Each listener updates its highlight, writes
 * its option and reloads the current book so the text is laid out again. The font-face listener
 * also replaces the static FBReader.mFontTypeFace.
 */
package app.action;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.base.core.util.ScreenUtil;
import common.log.Logger;
import app.reader.core.application.FBReaderApp;
import app.core.reader.model.options.ZLConfigHolder;
import app.core.text.view.style.model.TextStyle;
import app.core.text.view.style.model.TextStyleCollection;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.zlibrary.core.options.ZLIntegerRangeOption;
import org.geometerplus.zlibrary.core.options.ZLStringOption;
import org.geometerplus.zlibrary.ui.android.R;

public class FontSettingsDialog extends Dialog {
    private static final String TAG = "FontDialog";
    private TextView fontSize20View;
    private TextView fontSize23View;
    private TextView fontSize26View;
    private TextView fontSize32View;
    private TextView fontSize40View;
    private TextView fontSize56View;
    private RadioGroup fontTypeGroup;
    private RadioButton fontTypeDefaultButton;
    private RadioButton fontTypeSunButton;
    private RadioButton fontTypeHeiButton;
    private ImageView lineSpace10View;
    private ImageView lineSpace20View;
    private ImageView lineSpace30View;
    private final FBReaderApp reader;
    private final ZLConfigHolder config;
    private final TextStyleCollection options;
    private final TextStyle textStyle;
    /**
     * Candidate sizes from the base style. Indexes 0 to 5 map to the six size views in order, so
     * the array needs at least six entries.
     */
    private final int[] fontSizes;
    private final ZLIntegerRangeOption fontSizeOption;
    private final ZLIntegerRangeOption lineSpaceOption;
    private final ZLStringOption fontTypeOption;
    private Context hostContext;
    /**
     * Last chosen or loaded size. The constructor seeds it from the option, and onCreate reads it
     * to mark the current choice.
     */
    private int fontSize = 0;
    private final String[] fontTypes;

    private int lineSpaceValue = 0;
    private String fontTypeName = "";

    private View.OnClickListener fontSizeClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Index 3 is the fallback when the clicked view matches none of the six ids.
            int position = 3;
            if (v.getId() == R.id.fontsize_20) {
                position = 0;
            } else if (v.getId() == R.id.fontsize_23) {
                position = 1;
            } else if (v.getId() == R.id.fontsize_26) {
                position = 2;
            } else if (v.getId() == R.id.fontsize_32) {
                position = 3;
            } else if (v.getId() == R.id.fontsize_40) {
                position = 4;
            } else if (v.getId() == R.id.fontsize_56) {
                position = 5;
            }

            highlightFontSize(position);

            // The size comes from the style's array, not from the view text; for example, clicking
            // fontsize_26 stores fontSizes[2].
            fontSize = fontSizes[position];
            // A zero size is never written. Otherwise the option is saved and the current book is
            // reloaded so the new size is laid out.
            if (fontSizeOption != null & fontSize != 0) {
                fontSizeOption.setValue(fontSize);
                reader.reloadBook(reader.getCurrentBook());
            }
        }
    };

    private RadioGroup.OnCheckedChangeListener fontTypeChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup arg0, int arg1) {
            // Index 0 of fontTypes is the default face, so the shared static typeface is cleared.
            // Indexes 1 and 2 load a font file from the app assets into it.
            if (arg1 == R.id.fonttype_def) {
                fontTypeName = fontTypes[0];
                FBReader.mFontTypeFace = null;
            } else if (arg1 == R.id.fonttype_sun) {
                fontTypeName = fontTypes[1];
                FBReader.mFontTypeFace = Typeface.createFromAsset(hostContext.getAssets(), "fonts/simsun.ttf");
            } else if (arg1 == R.id.fonttype_hei) {
                fontTypeName = fontTypes[2];
                FBReader.mFontTypeFace = Typeface.createFromAsset(hostContext.getAssets(), "fonts/simhei.ttf");
            }
            // Persisting and reloading happen only when a face name is set. An unmatched id keeps
            // the previous name, which is written again.
            if (fontTypeOption != null && fontTypeName != "") {
                fontTypeOption.setValue(fontTypeName);
                reader.reloadBook(reader.getCurrentBook());
            }
        }
    };

    private View.OnClickListener lineSpaceClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // All three icons are reset to their unchecked images first, so only the clicked one
            // ends up checked.
            lineSpace10View.setImageResource(R.drawable.ic_linespace_10);
            lineSpace20View.setImageResource(R.drawable.ic_linespace_20);
            lineSpace30View.setImageResource(R.drawable.ic_linespace_30);
            if (v.getId() == R.id.linespace_10) {
                // The three icons store 15, 18 and 21 in the option, and onCreate matches the
                // stored value against the same numbers.
                lineSpaceValue = 15;
                lineSpace10View.setImageResource(R.drawable.ic_linespace_10_check);

            } else if (v.getId() == R.id.linespace_20) {
                lineSpaceValue = 18;
                lineSpace20View.setImageResource(R.drawable.ic_linespace_20_check);
            } else if (v.getId() == R.id.linespace_30) {
                lineSpaceValue = 21;
                lineSpace30View.setImageResource(R.drawable.ic_linespace_30_check);
            }

            // Saves the value and reloads the book, skipping the write when the value is zero.
            if (lineSpaceOption != null & lineSpaceValue != 0) {
                lineSpaceOption.setValue(lineSpaceValue);
                reader.reloadBook(reader.getCurrentBook());
            }
        }
    };

    /**
     * Everything is read from the reader's config holder base style, so the dialog edits the same
     * option objects the text style holds. Reading each getValue here lets onCreate show the
     * stored settings.
     */
    public FontSettingsDialog(Context context, FBReaderApp reader) {
        super(context, R.style.dialog);
        this.hostContext = context;
        this.reader = reader;
        this.config = reader.configHolder;
        this.options = config.getTextStyleCollection();
        this.textStyle = options.getBaseStyle();
        this.fontSizes = textStyle.fontSizes;
        this.fontSizeOption = textStyle.fontSizeOption;
        this.lineSpaceOption = textStyle.lineSpaceOption;
        this.fontTypeOption = textStyle.fontTypeOption;
        this.fontTypes = textStyle.fontTypes;

        this.fontSize = fontSizeOption.getValue();
        this.lineSpaceValue = lineSpaceOption.getValue();
        this.fontTypeName = fontTypeOption.getValue();
    }

    /**
     * Clears every size view to gray text on a transparent background, then gives the chosen one
     * the check background and white text. The position must be 0 to 5.
     */
    private void highlightFontSize(int position) {
        TextView[] views = new TextView[]{fontSize20View, fontSize23View, fontSize26View, fontSize32View, fontSize40View, fontSize56View};
        int grayColor = ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray);
        for (TextView tv : views) {
            tv.setTextColor(grayColor);
            tv.setBackgroundColor(Color.TRANSPARENT);
        }

        views[position].setBackgroundResource(R.drawable.bg_font_size_check);
        views[position].setTextColor(Color.WHITE);
    }

    /**
     * Splits the screen width minus 180 dp into three equal widths. For example, a 1080 px screen
     * at density 2 gives (1080 - 360) / 3 = 240 px per icon. The cast requires each icon to sit
     * inside a LinearLayout.
     */
    private void fitImageWidth(ImageView imageView) {
        ViewGroup.LayoutParams param = imageView.getLayoutParams();
        int desWidth = ScreenUtil.getScreenWidth()-dpToPx(180);
        int itemWidth = desWidth / 3;
        ((LinearLayout.LayoutParams) param).width = itemWidth;
        ((LinearLayout.LayoutParams) param).height = LinearLayout.LayoutParams.WRAP_CONTENT;
        imageView.setLayoutParams(param);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views can only be looked up after setContentView. The listeners are attached here,
        // before the stored values are marked.
        setContentView(R.layout.font_dialog);
        fontSize20View = (TextView) findViewById(R.id.fontsize_20);
        fontSize23View = (TextView) findViewById(R.id.fontsize_23);
        fontSize26View = (TextView) findViewById(R.id.fontsize_26);
        fontSize32View = (TextView) findViewById(R.id.fontsize_32);
        fontSize40View = (TextView) findViewById(R.id.fontsize_40);
        fontSize56View = (TextView) findViewById(R.id.fontsize_56);
        lineSpace10View = (ImageView) findViewById(R.id.linespace_10);
        lineSpace20View = (ImageView) findViewById(R.id.linespace_20);
        lineSpace30View = (ImageView) findViewById(R.id.linespace_30);

        fontTypeDefaultButton = (RadioButton) findViewById(R.id.fonttype_def);
        fontTypeSunButton = (RadioButton) findViewById(R.id.fonttype_sun);
        fontTypeHeiButton = (RadioButton) findViewById(R.id.fonttype_hei);
        fontTypeGroup = (RadioGroup) findViewById(R.id.fonttype_group);

        fontSize20View.setOnClickListener(fontSizeClickListener);
        fontSize23View.setOnClickListener(fontSizeClickListener);
        fontSize26View.setOnClickListener(fontSizeClickListener);
        fontSize32View.setOnClickListener(fontSizeClickListener);
        fontSize40View.setOnClickListener(fontSizeClickListener);
        fontSize56View.setOnClickListener(fontSizeClickListener);
        lineSpace10View.setOnClickListener(lineSpaceClickListener);
        lineSpace20View.setOnClickListener(lineSpaceClickListener);
        lineSpace30View.setOnClickListener(lineSpaceClickListener);
        fontTypeGroup.setOnCheckedChangeListener(fontTypeChangeListener);

        Logger.debug(TAG, "[onCreate] current font style: " + fontTypeName + ", font size: " + fontSize + ", current line space_center: " + lineSpaceValue);

        // The checked-change listener is already attached, so checking the stored face here also
        // runs it. That writes the same name back and reloads the book.
        if (fontTypeName.equals(fontTypes[0])) {
            fontTypeDefaultButton.setChecked(true);
        } else if (fontTypeName.equals(fontTypes[1])) {
            fontTypeSunButton.setChecked(true);
        } else if (fontTypeName.equals(fontTypes[2])) {
            fontTypeHeiButton.setChecked(true);
        }
        // Maps the stored size to its view index. A size not found in the array falls back to
        // index 3.
        int position = 3;
        if (fontSize == fontSizes[0]) {
            position = 0;
        } else if (fontSize == fontSizes[1]) {
            position = 1;
        } else if (fontSize == fontSizes[2]) {
            position = 2;
        } else if (fontSize == fontSizes[3]) {
            position = 3;
        } else if (fontSize == fontSizes[4]) {
            position = 4;
        } else if (fontSize == fontSizes[5]) {
            position = 5;
        }
        highlightFontSize(position);

        // Only an exact 15, 18 or 21 gets a checked icon; any other stored value leaves all three
        // unchecked.
        if (lineSpaceValue == 15) {
            lineSpace10View.setImageResource(R.drawable.ic_linespace_10_check);

        } else if (lineSpaceValue == 18) {
            lineSpace20View.setImageResource(R.drawable.ic_linespace_20_check);

        } else if (lineSpaceValue == 21) {
            lineSpace30View.setImageResource(R.drawable.ic_linespace_30_check);
        }
        fitImageWidth(lineSpace10View);
        fitImageWidth(lineSpace20View);
        fitImageWidth(lineSpace30View);
        // Window sizing runs last, once the content view has been set.
        setupWindowLayout(this);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; for example, 3 dp at density
     * 1.5 gives 4.5 + 0.5 = 5 px.
     */
    public int dpToPx(int dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5d);
    }

    /**
     * Makes the dialog 60 dp narrower than the display, wraps its height and centres it; for
     * example, at density 2 a 1080 px display gives 1080 - 120 = 960 px.
     */
    public void setupWindowLayout(Dialog dialog) {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layout = window.getAttributes();
        layout.width = dm.widthPixels - dpToPx(60);
        layout.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layout.gravity = Gravity.CENTER;
        window.setAttributes(layout);
    }
}
