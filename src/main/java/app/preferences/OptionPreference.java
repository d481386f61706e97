/*
 * Base for preferences bound to an option that is edited in a separate chooser activity. The
 * constructor looks up the preference's resource and uses its value as the title, and it keeps the
 * request code, multi-value flag and change callback for subclasses.
 */
package app.preferences;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;

import org.geometerplus.zlibrary.core.resources.ZLResource;

public abstract class OptionPreference extends Preference {
    public final ZLResource resource;
    public final int requestCode;
    public final boolean multiValued;
    public final Runnable callback;

    public OptionPreference(Context context, ZLResource rootResource, String resourceKey, boolean valueList, int requestCode, Runnable onChange) {
        super(context);
        this.requestCode = requestCode;
        resource = rootResource.getResource(resourceKey);
        setTitle(resource.getValue());
        multiValued = valueList;
        callback = onChange;
    }

    public abstract String formatValue();
    public abstract void applyResult(Intent data);
}
