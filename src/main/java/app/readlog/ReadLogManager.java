/*
 * Fetches the reading-log upload configuration and maps each level code to a number, which is
 * pushed into AppConfig as the maximum size in KB. The config is cached in default shared
 * preferences under one key, so a failed request falls back to the last saved copy. The user's
 * chosen code is stored in a LitePal ReadLogRecord per userId and cached in currentLevel, so
 * setUserId must come before any lookup.
 */
package app.readlog;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.geometerplus.android.fbreader.db.ReadLogRecord;
import org.litepal.LitePal;

import app.ApiConfig;
import app.cache.AppConfig;
import app.cache.http.HttpClient2;
import app.cache.http.JsonHelper;
import app.base.AppContext;
import app.log.LogUtils;

public class ReadLogManager {
    public static final String LEVEL_LOW = "low";
    public static final String LEVEL_HIGH = "high";
    public static final String LEVEL_MEDIUM = "medium";
    private ReadLogConfig config;
    /**
     * Maps each level code to its configured value. Later configs overwrite the entries for the
     * codes they list, but no code is ever removed.
     */
    private HashMap<String, Integer> levelCounts = new HashMap<>();

    private Callback callback;
    private SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance().getContext());
    private String currentLevel;
    private String userId;

    /**
     * Sets the shared auth token on HttpClient2 before issuing the request, then runs the logged
     * fetch on a fresh manager that has no callback set, so only the AppConfig size limit changes.
     */
    public static void startFetch(String authToken, String userId) {
        HttpClient2.authToken = authToken;
        ReadLogManager readLogManager = new ReadLogManager();
        readLogManager.setUserId(userId);
        readLogManager.fetchConfigLogged();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        public <T > void onLevelChanged(T level);
    }

    /**
     * On success this parses and caches the config, resolves the level and reports it to the
     * callback. On a network failure it falls back to the cached copy.
     */
    public void fetchConfig() {
        String url = ApiConfig.baseUrl + "/rest/sxreaderapp/readingLogUploadConfig";

        HttpClient2.getInstance().getAsync(url, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                loadConfig();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.body() != null && response.isSuccessful()) {
                    ReadLogConfig config = JsonHelper.fromJson(response.body().string(), ReadLogConfig.class);
                    applyLevels(config.levels);
                    saveConfig(config);
                    fillDefaultLevel();
                    callback.onLevelChanged(currentLevel);
                } else {
                    response.close();
                }
            }
        });
    }

    /**
     * Sends the same request as fetchConfig, but on success it sets the size limit for the
     * resolved code (low if none is found) directly. It neither sets currentLevel nor calls the
     * callback.
     */
    public void fetchConfigLogged() {
        String url = ApiConfig.baseUrl + "/rest/sxreaderapp/readingLogUploadConfig";

        HttpClient2.getInstance().getAsync(url, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e ("test", e.toString());
                loadConfig();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.body() != null && response.isSuccessful()) {
                    LogUtils.e("test", response.body().toString());
                    ReadLogConfig config = JsonHelper.fromJson(response.body().string(), ReadLogConfig.class);

                    applyLevels(config.levels);
                    saveConfig(config);
                    String curCode = resolveCode();
                    if (TextUtils.isEmpty(curCode)) {
                        curCode = LEVEL_LOW;
                    }
                    if (null != levelCounts
                            && !TextUtils.isEmpty(curCode)
                            && levelCounts.containsKey(curCode)
                            && levelCounts.get(curCode) != null) {
                        AppConfig.getInstance().setMaxSizeKb(levelCounts.get(curCode));
                    }
                } else {
                    response.close();
                }
            }
        });
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The size limit is updated here only on the fallback to low. A level found in the cache or
     * the database leaves AppConfig unchanged.
     */
    private void fillDefaultLevel() {
        currentLevel = resolveCode();
        if (TextUtils.isEmpty(currentLevel)) {
            currentLevel = LEVEL_LOW;
            //默认为LEVEL_LOW时，刷新对应的配置
            if (null != levelCounts
                    && !TextUtils.isEmpty(LEVEL_LOW)
                    && levelCounts.containsKey(currentLevel)
                    && levelCounts.get(currentLevel) != null) {
                AppConfig.getInstance().setMaxSizeKb(levelCounts.get(currentLevel));
            }
        }
    }

    /**
     * If the list repeats a code, the value of its last entry wins.
     */
    private void applyLevels(List<ReadLevel> levels) {
        for (int i = 0; i < levels.size(); i++) {
            levelCounts.put(levels.get(i).getCode(), levels.get(i).getValue());
        }
    }

    private void saveConfig(ReadLogConfig config) {
        this.config = config;
        prefs.edit().putString("read_log_config", JsonHelper.toJson(config)).apply();
    }

    /**
     * An empty stored string means nothing was cached. With neither a cached nor an earlier
     * in-memory config, nothing is applied and no callback fires.
     */
    private void loadConfig() {
        String config = prefs.getString("read_log_config", "");
        if (!"".equals(config)) {
            this.config = JsonHelper.fromJson(config, ReadLogConfig.class);
        }

        if (null == this.config)
            return;
        applyLevels(this.config.levels);
        fillDefaultLevel();
        if (callback != null) {
            callback.onLevelChanged(currentLevel);
        }
    }

    /**
     * A cached currentLevel is returned before the database is queried. Returns the empty string
     * when the user has no record, which callers turn into low.
     */
    private String resolveCode() {
        if (!TextUtils.isEmpty(currentLevel)) return currentLevel;

        // get from user database
        ReadLogRecord record = LitePal.where("userId = ?", userId).findFirst(ReadLogRecord.class);
        if (record != null) {
            return record.code;
        } else {
            return "";
        }
    }

    /**
     * Inserts a record for the user the first time and updates it by userId afterwards, then
     * caches the code and saves the current config again. A code missing from levelCounts still
     * becomes currentLevel but leaves the size limit unchanged.
     */
    public void saveCode(String code) {
        ReadLogRecord record = LitePal.where("userId = ?", userId).findFirst(ReadLogRecord.class);
        if (record == null) {
            record = new ReadLogRecord();
            record.code = code;
            record.userId = userId;
            record.save();
        } else {
            record.code = code;
            record.saveOrUpdate("userId = ?", userId);
        }

        currentLevel = code;

        // save network config
        saveConfig(config);

        Integer maxDuration = levelCounts.get(code);
        if (null != maxDuration) {
            AppConfig.getInstance().setMaxSizeKb(maxDuration);
        }

        callback.onLevelChanged(code);
    }
}
