/*
 * Downloads one URL into path/fileName on OkHttp's worker threads and reports each step on the
 * main thread. The static RUNNING map is shared by every instance. It maps a target's absolute
 * path to its current Call, and it decides both whether a download is active and whether its
 * callbacks may still fire. start registers the call, streams the body into a .tmp file, checks
 * the map before each chunk, renames the file on completion and then unregisters through finish.
 * Cancelling only empties the map; the worker notices this at its next chunk and stops silently.
 */
package app.download.core.task;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.download.core.callback.DownloadCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One file download (url into path/fileName), built by DownLoadUtilWrapper, and through
 * getInstance() the register of all running downloads. The file is written beside its target as
 * .tmp and renamed when complete, so a broken download never leaves a file that looks finished.
 */
public class DownloadCenter {
    /**
     * This instance holds no download. It exists only for cancelAll, which acts on the static map.
     */
    private static final DownloadCenter INSTANCE = new DownloadCenter(null, null, null);
    /**
     * Keyed by the target's absolute path, so two downloads to the same file count as one. The
     * stored Call tells the current attempt apart from a cancelled one.
     */
    private static final Map<String, Call> RUNNING = new ConcurrentHashMap<>();
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final String path;
    private final String fileName;

    private DownloadCenter(String url, String path, String fileName) {
        this.url = url;
        this.path = path;
        this.fileName = fileName;
    }

    public static DownloadCenter getInstance() {
        return INSTANCE;
    }

    /** Cancels every running download; their callbacks hear nothing more. */
    public void cancelAll() {
        for (Call call : RUNNING.values()) {
            // Clearing the map after cancelling makes each worker's per-chunk check fail and makes
            // finish find no entry, so none of these callbacks fires.
            call.cancel();
        }
        RUNNING.clear();
    }

    public void start(final DownloadCallback callback) {
        final File target = new File(path, fileName);
        final String key = target.getAbsolutePath();
        // A second start for a target still in the map sends "正在下载中" and makes no request. The
        // running download carries on untouched.
        if (RUNNING.containsKey(key)) {
            post(callback, c -> c.onError("正在下载中"));
            return;
        }
        Call call = CLIENT.newCall(new Request.Builder().url(url).build());
        RUNNING.put(key, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(key, call, callback, c -> c.onError(e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The temp file sits beside the target, so /books/a.epub is written as
                // /books/a.epub.tmp.
                File tmp = new File(key + ".tmp");
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        // A non-2xx status, for example 404, becomes the error "HTTP 404" through
                        // the catch below, which also deletes the temp file.
                        throw new IOException("HTTP " + response.code());
                    }
                    // contentLength is -1 when the server sends no length, which is clamped to 0.
                    long total = Math.max(body.contentLength(), 0);
                    post(callback, c -> c.onStart(0, total, 0));
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                        byte[] buf = new byte[8192];
                        long current = 0;
                        for (int n; (n = in.read(buf)) != -1; ) {
                            // If the entry was removed or replaced by a newer call, the write
                            // stops here. The catch then deletes the partial temp file, and finish
                            // stays silent.
                            if (RUNNING.get(key) != call) {
                                throw new IOException("cancelled");
                            }
                            out.write(buf, 0, n);
                            current += n;
                            // The lambda needs an effectively final copy of the running count.
                            long done = current;
                            // For example, 4096 bytes of 16384 gives 25.0. With an unknown total
                            // the percent stays 0.
                            post(callback, c -> c.onProgress(done, total, total > 0 ? done * 100f / total : 0));
                        }
                    }
                    // The target appears only once all bytes are written. A failed rename is
                    // reported as an error and the temp file is deleted.
                    if (!tmp.renameTo(target)) {
                        throw new IOException("cannot move " + tmp + " to " + target);
                    }
                    finish(key, call, callback, c -> c.onSuccess(target));
                } catch (IOException e) {
                    tmp.delete();
                    finish(key, call, callback, c -> c.onError(e.toString()));
                }
            }
        });
    }

    /**
     * remove(key, call) succeeds only while this exact call is registered. An older call therefore
     * cannot unregister a newer download to the same path.
     */
    private static void finish(String key, Call call, DownloadCallback callback, Event event) {
        // A cancelled download is no longer registered and stays silent.
        if (RUNNING.remove(key, call)) {
            post(callback, event);
        }
    }

    /**
     * A null callback is allowed. Events are queued on the main looper, so they arrive in the
     * order they were posted.
     */
    private static void post(DownloadCallback callback, Event event) {
        if (callback != null) {
            MAIN.post(() -> event.on(callback));
        }
    }

    private interface Event {
        void on(DownloadCallback callback);
    }

    /**
     * build does no checks, so missing values only surface when start runs.
     */
    public static class Builder {
        private String url;
        private String path;
        private String fileName;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public DownloadCenter build() {
            return new DownloadCenter(url, path, fileName);
        }
    }
}
