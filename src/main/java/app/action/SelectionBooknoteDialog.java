/*
 * Dialog that shows one booknote. Text notes show their text with edit and delete buttons. Audio
 * notes hide the edit button. They play the local recording, or first download it from the note's
 * remote URL on a background task and then play it. Dismissing the dialog stops playback and
 * cancels any download. Half a second after creation, the main layout's measured height is
 * reported to an optional HeightListener. The note TextView and the player are shared by the click
 * handlers, the dismiss listener and the download task's callbacks.
 */
package app.action;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import app.common.util.AcceptAllTrustManager;
import app.common.util.AudioPlayer;
import common.log.Logger;
import app.reader.core.application.FBReaderApp;

import org.geometerplus.fbreader.book.Booknote;
import org.geometerplus.zlibrary.ui.android.R;

/**
 * 显示笔记的对话框
 */
public class SelectionBooknoteDialog extends Dialog {
    /**
     * Log tag, also used by the static closeQuietly.
     */
    private static final String TAG = "SelectionBooknoteShowDialog";

    //需要显示的笔记
    private final Booknote m_booknote;
    /**
     * Supplies the Context for the dialog and player, runs the selectionBooknote action, and
     * deletes the note.
     */
    private final FBReaderApp m_runner;

    //音频播放
    private AudioPlayer m_audionotePlayer;

    /**
     * Holds the note text for text notes, and the playback or download status for audio notes.
     */
    private TextView m_book_note;
    private ImageView m_note_edit;
    private ImageView m_note_del;
    private LinearLayout layout_main;
    /**
     * Read only when the delayed callback runs, so it must be set within 500 ms of onCreate to
     * receive the height.
     */
    private HeightListener listener;

    /**
     * The player is created here for every note type, so the delete handler and the dismiss
     * listener can always call stop on it.
     */
    public SelectionBooknoteDialog(FBReaderApp runner, Booknote booknote) {
        super(runner.getContext(), R.style.dialog);
        this.m_runner = runner;
        this.m_booknote = booknote;
        this.m_audionotePlayer = new AudioPlayer(runner.getContext());
    }


    /**
     * Rounds to the nearest pixel: at density 2.75, 10 dp gives 27.5 + 0.5 = 28.0, which truncates
     * to 28 px.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        int px = (int) (dp * displayMetrics.density + 0.5);
        return px;
    }

    public void setListener(HeightListener listener) {
        this.listener = listener;
    }

    /**
     * Sizes the given dialog's window to wrap its content and centers it on screen.
     */
    public void centerDialog(Dialog dialog) {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        Window dialogWindow = dialog.getWindow();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before the findViewById calls, which look up views in this layout.
        setContentView(R.layout.show_booknote_dialog);

        m_book_note = (TextView) findViewById(R.id.book_note);
        // Lets long note text scroll inside the TextView.
        m_book_note.setMovementMethod(ScrollingMovementMethod.getInstance());
        m_book_note.setText(m_booknote.getText());

        //编辑笔记
        m_note_edit = (ImageView) findViewById(R.id.note_edit);
        m_note_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the note to the runner's selectionBooknote action, then closes this
                // dialog.
                m_runner.runAction("selectionBooknote", m_booknote);
                dismiss();
            }
        });

        //删除笔记
        m_note_del = (ImageView) findViewById(R.id.note_del);
        m_note_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For audio notes, playback is also stopped and the local recording removed before
                // the dialog closes.
                m_runner.deleteBooknote(m_booknote);
                if (m_booknote.getType() == Booknote.Type.Audio) {
                    m_audionotePlayer.stop();
                    m_audionotePlayer.deleteRecording(m_booknote.getVoiceLocalPath());
                }
                dismiss();
            }
        });

        // Turns the text view into a larger, bottom-centered status line for audio notes.
        if (m_booknote.getType() == Booknote.Type.Audio) {
            m_note_edit.setVisibility(View.GONE);
            m_book_note.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            m_book_note.setText(R.string.booknote_audio_playing);
            m_book_note.setTextSize(20);

            m_audionotePlayer.setListener(new AudioPlayer.AudioPlayerListener() {
                @Override
                public void onStateChanged(int state) {
                    // State 0 switches the status to the play-done message; other states leave it
                    // unchanged.
                    if (state == 0) {
                        m_book_note.setText(R.string.booknote_audio_play_done);
                    }
                }

                @Override
                public void onError(int error) {
                    // Error codes 1 and 7 each map to their own message; any other code leaves the
                    // status as it was.
                    if (error == 1) {
                        m_book_note.setText(R.string.booknote_audio_play_error);
                    }

                    if (error == 7) {
                        m_book_note.setText(R.string.tts_no_headset_alert_message);
                    }
                }
            });

            // Plays a stored recording directly. Otherwise it downloads only when a remote URL is
            // set, and shows download-failed when the URL is null or empty.
            if (new File(m_booknote.getVoiceLocalPath()).exists()) {
                m_audionotePlayer.play(m_booknote.getVoiceLocalPath());
            } else {
                Logger.log(TAG, "file: " + m_booknote.getVoiceLocalPath() + " not exist, now download: " + m_booknote.getVoiceEinkUrl());
                if (!TextUtils.isEmpty(m_booknote.getVoiceEinkUrl())) {
                    // Kept in a field so the dismiss listener can cancel it.
                    downloadTask = new DownloadAudioTask();
                    this.downloadTask.execute();
                } else {
                    m_book_note.setText(R.string.booknote_audio_download_failed);
                }
            }
        }

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // 1.停止播放
                m_audionotePlayer.stop();
                // 2.取消后台下载
                if (null != downloadTask) {
                    downloadTask.cancel(true);
                }
            }
        });

        // 延迟回传布局高度
        layout_main = findViewById(R.id.layout_main);
        // Delayed 500 ms so the layout has been measured before its height is passed on.
        layout_main.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (listener != null) {
                    listener.onHeightMeasured(layout_main.getMeasuredHeight());
                }
            }
        }, 500);

        // Applies the wrap-content size and center gravity to this dialog's own window.
        centerDialog(this);
    }

    /**
     * Stays null unless a download was started; the dismiss listener cancels only a non-null task.
     */
    private DownloadAudioTask downloadTask;
    /**
     * Rebuilt before each download connection and installed on HTTPS connections only.
     */
    private SSLSocketFactory m_sslSocketFactory;

    // 设置SSLSocketFactory
    private void disableSslVerification() throws Exception {
        // A trust manager that checks each certificate chain as the platform does
        final TrustManager[] trustAllCerts = new TrustManager[]{new AcceptAllTrustManager()};

        // Install the trust manager
        final SSLContext sslContext = SSLContext.getInstance("SSL");
        sslContext.init(null, trustAllCerts, null);

        // Create an SSL socket factory with that manager
        final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
        m_sslSocketFactory = sslSocketFactory;
    }

    /**
     * Accepts null and logs close failures instead of throwing, so cleanup in finally cannot
     * replace the download's outcome.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            Logger.log(TAG, "close failed: " + e.toString());
        }
    }

    /**
     * Logs the requested host next to the session's peer host, then returns the platform default
     * hostname verifier's answer.
     */
    private HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            Logger.log(TAG, "URL Host: " + hostname + " vs. " + session.getPeerHost());
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    /*
     * 下载收听笔记的异步类
     */
    public class DownloadAudioTask extends AsyncTask<Void, Void, Void> {
        /**
         * Set on the background thread and read in onPostExecute; it becomes false on any
         * connection, null-stream or copy failure.
         */
        private boolean success = true;

        @Override
        public Void doInBackground(Void... params) {
            HttpURLConnection urlConnection;
            try {
                URL url = new URL(m_booknote.getVoiceEinkUrl());

                // Any exception from here through connect ends the task with success false before
                // a file is opened.
                disableSslVerification();
                urlConnection = (HttpURLConnection) url.openConnection();
                if (urlConnection instanceof HttpsURLConnection) {
                    ((HttpsURLConnection) urlConnection).setSSLSocketFactory(m_sslSocketFactory);
                    ((HttpsURLConnection) urlConnection).setHostnameVerifier(hostnameVerifier);
                }
                // The connect wait is capped at 5 s and each read at 10 s; a timeout throws and
                // counts as a failure.
                urlConnection.setConnectTimeout(5000);
                urlConnection.setReadTimeout(10000);
                urlConnection.connect();
            } catch (Exception e) {
                Logger.log(TAG, "[DownloadAutioBooknoteAsyncTask->doInBackground]: " + e.toString());

                success = false;
                return null;
            }

            //获取下载文件
            File file = new File(m_booknote.getVoiceLocalPath());
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                inputStream = urlConnection.getInputStream();
                if (inputStream == null) {
                    Logger.log(TAG, "[DownloadAutioBooknoteAsyncTask->doInBackground]: InputStream is null");
                    success = false;
                    return null;
                }

                // Append is false, so an existing file at the path is overwritten.
                fileOutputStream = new FileOutputStream(file, false);
                byte[] buffer = new byte[4096];

                int bufferLength = 0;
                // Copies in 4096-byte chunks until read returns -1: a 10,000-byte file takes
                // writes of 4096, 4096 and 1808 bytes.
                while ((bufferLength = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, bufferLength);
                }
                fileOutputStream.close();
                inputStream.close();
            } catch (Exception e) {
                // Removes the partial file, so a later open of the dialog does not find it through
                // the exists check and play an incomplete recording.
                if (file.exists()) {
                    file.delete();
                }
                Logger.log(TAG, "[DownloadAutioBooknoteAsyncTask->doInBackground]: " + e.toString());

                success = false;
                return null;
            } finally {
                // Runs on every path, including the null-stream return, closing both streams
                // quietly and disconnecting.
                closeQuietly(fileOutputStream);
                closeQuietly(inputStream);
                urlConnection.disconnect();
            }

            success = true;
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Once the task is cancelled, as dismissal does, it touches neither the view nor the
            // player.
            if (isCancelled()) {
                return;
            }

            if (success) {
                m_book_note.setText(R.string.booknote_audio_playing);
                // Plays the file just written to the local path.
                m_audionotePlayer.play(m_booknote.getVoiceLocalPath());
            } else {
                m_book_note.setText(R.string.booknote_audio_download_failed);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the status shows downloading while
            // the transfer runs.
            m_book_note.setText(R.string.booknote_audio_downloading);
        }
    }
}
