// Stand-in for the MuPDF viewer's settings (not served by any registry): the e-ink full refresh
// frequency (pages between two full refreshes, kept in SharedPreferences) and the pages left until
// the next one.
package app.core.reader.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSettings {
    private static AppSettings instance;
    private final SharedPreferences prefs;
    private int countDown;

    private AppSettings(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("reader_settings", Context.MODE_PRIVATE);
        countDown = getRefreshFrequency();
    }

    public static synchronized AppSettings getInstance(Context context) {
        if (instance == null) instance = new AppSettings(context);
        return instance;
    }

    public int getRefreshFrequency() {
        return prefs.getInt("refresh_frequency", 5);
    }

    public boolean saveRefreshFrequency(int frequency) {
        return prefs.edit().putInt("refresh_frequency", frequency).commit();
    }

    public void countDown() {
        countDown--;
    }

    public int getCountDown() {
        return countDown;
    }

    public void resetCountDown() {
        countDown = getRefreshFrequency();
    }
}
