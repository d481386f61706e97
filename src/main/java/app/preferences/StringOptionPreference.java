/*
 * Lets a single string option be edited through a string chooser activity, which is seeded with
 * the current value. The returned intent is routed here by request code, and applyResult writes
 * the value back to the option and the summary.
 */
package app.preferences;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.geometerplus.zlibrary.core.options.ZLStringOption;
import org.geometerplus.zlibrary.core.resources.ZLResource;
import org.geometerplus.zlibrary.core.util.MiscUtil;

import app.chooser.ChooserIntents;

public class StringOptionPreference extends OptionPreference {
    private final ZLStringOption option;

    public StringOptionPreference(Context context, ZLResource rootResource, String resourceKey, ZLStringOption stringOption, int requestCode, Runnable onChange) {
        super(context, rootResource, resourceKey, true, requestCode, onChange);
        option = stringOption;
        setSummary(formatValue());
    }

    @Override
    public String formatValue() {
        return option.getValue();
    }


    @Override
    public void applyResult(Intent data) {
        String value = ChooserIntents.getStringResult(data);
        // An empty result is ignored. A value equal to the stored one skips the write and the
        // summary update, but the callback still runs.
        if (!MiscUtil.isEmptyString(value)) {
            if (!option.getValue().equals(value)) {
                option.setValue(value);
                setSummary(value);
            }
            if (callback != null) {
                callback.run();
            }
        }
    }

    @Override
    public void onClick() {
        ChooserIntents.startStringChooser(
                (Activity)getContext(),
                requestCode,
                resource.getResource("chooserTitle").getValue(),
                formatValue(),
                multiValued
        );
    }
}
