/*
 * Builds option preferences and gives each a request code equal to baseId plus its position in the
 * list, so an activity result can be routed back by subtraction.
 */
package app.preferences;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.zlibrary.core.options.ZLStringListOption;
import org.geometerplus.zlibrary.core.options.ZLStringOption;
import org.geometerplus.zlibrary.core.resources.ZLResource;

public class OptionPreferenceList {
    private final Context context;
    private final int baseId;
    private final List<OptionPreference> preferences = new ArrayList<>();

    public OptionPreferenceList(Context context, int baseId) {
        this.context = context;
        this.baseId = baseId;
    }

    public OptionPreference addListOption(ZLResource resource, String key, ZLStringListOption option, Runnable callback) {
        OptionPreference pref = new ListOptionPreference(context, resource, key, option, baseId + preferences.size(), callback);
        preferences.add(pref);
        return pref;
    }

    public OptionPreference addStringOption(ZLResource resource, String key, ZLStringOption option, Runnable callback) {
        OptionPreference pref = new StringOptionPreference(context, resource, key, option, baseId + preferences.size(), callback);
        preferences.add(pref);
        return pref;
    }

    /**
     * The request code minus baseId gives the index of the preference that launched the chooser:
     * with baseId 100, the third preference added has code 102 and maps to index 2. A code outside
     * that range raises an index exception, which the empty catch absorbs, so unrelated results
     * are ignored.
     */
    public void handleResult(int requestCode, Intent data) {
        try {
            preferences.get(requestCode - baseId).applyResult(data);
        } catch (Exception e) {
        }
    }
}
