/*
 * Lets a string-list option be edited through a list chooser activity. The summary shows the
 * current values joined by commas, and a click launches the chooser with this preference's request
 * code. The owning list routes the returned intent to applyResult, which stores the values,
 * refreshes the summary and runs the change callback.
 */
package app.preferences;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.geometerplus.zlibrary.core.options.ZLStringListOption;
import org.geometerplus.zlibrary.core.resources.ZLResource;
import org.geometerplus.zlibrary.core.util.MiscUtil;

import app.chooser.ChooserIntents;

public class ListOptionPreference extends OptionPreference {
    private final ZLStringListOption option;

    public ListOptionPreference(Context context, ZLResource rootResource, String resourceKey, ZLStringListOption listOption, int requestCode, Runnable onChange) {
        super(context, rootResource, resourceKey, false, requestCode, onChange);
        option = listOption;
        setSummary(formatValue());
    }

    @Override
    public String formatValue() {
        return MiscUtil.join(option.getValue(), ", ");
    }

    @Override
    public void applyResult(Intent data) {
        List<String> values = ChooserIntents.getListResult(data);
        // An empty result leaves the option and summary as they are and skips the callback, so the
        // option can't be set to an empty list this way.
        if (values.isEmpty()) {
            return;
        }

        option.setValue(values);
        setSummary(formatValue());
        if (callback != null) {
            callback.run();
        }
    }

    @Override
    public void onClick() {
        ChooserIntents.startListChooser(
                (Activity)getContext(),
                requestCode,
                resource.getValue(),
                resource.getResource("chooserTitle").getValue(),
                option.getValue(),
                multiValued
        );
    }
}
