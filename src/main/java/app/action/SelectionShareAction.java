/*
 * Shares the current text selection by posting it, with the book title and authors, to a remote
 * endpoint and showing the returned text as a QR code in a popup. run checks Wi-Fi, gathers the
 * request fields and starts QrCodeTask. The task shows a progress popup in onPreExecute, calls
 * sendShareRequest off the main thread and encodes the response. It then swaps the progress view
 * for the QR image or an error message. Dismissing the popup clears the selection and cancels the
 * task.
 */
package app.action;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import common.log.Logger;
import app.ApiConfig;
import app.reader.core.application.FBReaderApp;
import core.reader.ReaderApp;
import app.reader.core.text.SelectedText;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.fbreader.book.Author;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.SyncBook;
import org.geometerplus.zlibrary.ui.android.R;
import org.json.JSONObject;

public class SelectionShareAction extends ReaderAction {
    private static final String TAG = "SelectionShareAction";
    /**
     * Obtained once in the constructor, while networkInfo is fetched again on each run.
     */
    private final ConnectivityManager connectivityManager;
    private NetworkInfo networkInfo;

    public SelectionShareAction(FBReader baseActivity, FBReaderApp reader) {
        super(baseActivity, reader);
        connectivityManager = (ConnectivityManager) baseActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * One instance is created per share. It carries the request fields into the background step
     * and keeps the popup's views for onPostExecute.
     */
    public class QrCodeTask extends AsyncTask<Void, Void, Void> {
        private int qrWidth = 150;
        private int qrHeight = 150;
        private String sharePath;
        private String bookName;
        private String authorName;
        private String shareContent;
        /**
         * Stays null unless a non-empty response was encoded, and onPostExecute branches on it.
         */
        private Bitmap qrBitmap;

        private View dialogView;
        private LinearLayout progressLayout;
        private ImageView progressIcon;
        private TextView progressMessage;
        private ImageView qrImage;

        public QrCodeTask(String sharePath, String bookName, String authorName, String shareContent) {
            this.sharePath = sharePath;
            this.bookName = bookName;
            this.authorName = authorName;
            this.shareContent = shareContent;

            qrBitmap = null;
        }

        @Override
        public Void doInBackground(Void... params) {
            Logger.debug(TAG, "[PostShareAsyncTask->doInBackground]");

            String responseHttp = sendShareRequest(sharePath, bookName, authorName, shareContent);
            // Double-quote characters are stripped from the body before encoding. A failed request
            // yields an empty string, which skips encoding entirely.
            responseHttp = responseHttp.replace("\"", "");

            Logger.debug(TAG, "[PostShareAsyncTask->doInBackground] responseHttp: " + responseHttp);

            if (!TextUtils.isEmpty(responseHttp)) {
                qrBitmap = QrCodeUtils.encodeQrCode(responseHttp, qrWidth, qrHeight, null);
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            Logger.debug(TAG, "[PostShareAsyncTask->onPostExecute]");
            super.onPostExecute(result);
            // On success the QR image replaces the progress layout and the popup is refreshed. On
            // failure the popup stays open with an error icon and message.
            if (qrBitmap != null) {
                qrImage.setImageBitmap(qrBitmap);
                qrImage.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);

                application.refreshPopup();
            } else {
                Logger.debug(TAG, "[PostShareAsyncTask->onPostExecute] Request QR Code Failed");

                progressIcon.setImageResource(R.drawable.ic_progress_err_icon);
                progressMessage.setText(R.string.option_share_make_code_failed);
            }
        }

        @Override
        public void onCancelled() {
            Logger.debug(TAG, "[PostShareAsyncTask->onCancelled]");
            super.onCancelled();
        }

        @Override
        public void onPreExecute() {
            Logger.debug(TAG, "[PostShareAsyncTask->onPreExecute]");
            super.onPreExecute();

            dialogView =  LayoutInflater.from(baseActivity).inflate(R.layout.qrcode_dialog, null);
            progressLayout = (LinearLayout) dialogView.findViewById(R.id.progress_layout);
            progressIcon = (ImageView) dialogView.findViewById(R.id.progress_icon);
            progressMessage = (TextView) dialogView.findViewById(R.id.progress_message);
            qrImage = (ImageView) dialogView.findViewById(R.id.img_qr);

            final ReaderApp textView = application.getReaderApp();

            // popUpX holds a vertical offset taken from the reader's popup y. It moves 20 px down
            // when a 150 px code still fits below, otherwise 180 px up. For example, with a view
            // height of 1000, y 400 becomes 420 and y 900 becomes 720.
            int showEdge = 20;
            int popUpX = textView.getPopupY();
            int viewHeight = textView.getContextHeight();
            if (popUpX < (viewHeight - qrHeight)) {
                popUpX += showEdge;
            } else {
                popUpX -= (qrHeight+showEdge+10);
            }

            // Focusable popup. Dismissing it clears the selection and cancels the task with
            // interruption, after which AsyncTask calls onCancelled rather than onPostExecute.
            final PopupWindow popupWindow = new PopupWindow(dialogView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    application.getReaderApp().clearSelection();

                    cancel(true);
                }
            });
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.showAtLocation(baseActivity.rootView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, popUpX);
        }
    }

    /**
     * Builds an HTTP/1.1 client with a UTF-8 content charset and plain and TLS schemes on ports 80
     * and 443, behind a thread-safe connection manager. Any exception during setup falls back to a
     * default client.
     */
    private HttpClient createHttpClient() {
        try {
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

            return new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            return new DefaultHttpClient();
        }
    }

    /**
     * Returns the response body only for status 200 or 201. Any other status or any exception
     * returns an empty string, never null.
     */
    private String sendShareRequest(String path, String bookName, String authorName, String shareContent) {
        Logger.debug(TAG, "[getReultForHttpPost] path: " + path + ", bookName: " + bookName + ", author: " + authorName + ", content: " + shareContent);

        String result = "";

        HttpPost httpPost = new HttpPost(path);
        HttpClient client = null;

        try {
            JSONObject json = new JSONObject();
            json.put("bookName", bookName);
            json.put("author", authorName);
            json.put("content", shareContent);
            final SyncBook mSyncBook = FBReader.mSyncBook;
            // User and book ids are added only when a synced book is set; otherwise the body
            // carries just name, author and content.
            if (mSyncBook != null) {
                json.put("userId", mSyncBook.getUserId());
                json.put("bookInfoId", FBReader.mSyncBook.getUserBookId());
            }
            StringEntity se = new StringEntity(json.toString(), "UTF-8");

            httpPost.setEntity(se);

            client = createHttpClient();
            HttpResponse response = client.execute(httpPost);

            int statusCode = response.getStatusLine().getStatusCode();        //返回码
            Logger.debug(TAG, "[getReultForHttpPost] HttpResponse status: " + statusCode);
            if (statusCode == HttpStatus.SC_OK || statusCode == HttpStatus.SC_CREATED) {
                result = EntityUtils.toString(response.getEntity(), "UTF-8");
            }
        } catch (Exception e) {
            Logger.debug(TAG, "[getReultForHttpPost] Exception: " + e.toString());
        } finally {
            // Each call creates its own client, so shutting down its connection manager here
            // releases its connections whether or not the request succeeded.
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }

        return result;
    }

    @Override
    public void run(Object... params) {
        // Only the Wi-Fi network is checked. When it is missing or disconnected, the selection is
        // cleared, the panels are refreshed, an alert is shown and no request is sent.
        networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        Logger.debug(TAG, "[run] network connection: " + (networkInfo != null && networkInfo.isConnected()));
        if (networkInfo == null || !networkInfo.isConnected()) {
            application.getReaderApp().clearSelection();
            application.getReaderApp().updatePanels();
            AlertDialog2.Builder builder = new AlertDialog2.Builder(baseActivity);
            builder.setTitle(R.string.alert_title_network);
            builder.setMessage(R.string.alert_message_network);
            builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog2 alertDialog2 = builder.create();
            alertDialog2.show();
            return;
        }

        // The selection is fetched with an HTML line-break and indent string as the argument. A
        // null result ends the run without refreshing the panels.
        final SelectedText snippet = application.getReaderApp().getSelectedText("<br>&nbsp;&nbsp;&nbsp;&nbsp;");
        if (snippet == null) {
            return;
        }

        application.getReaderApp().updatePanels();

        String sharePath = ApiConfig.baseUrl + "/ixdalio/eink/shareArticle";

        String bookName = "";
        String authorName = "";
        // Without a current book, both name and author are sent empty.
        Book book = application.getCurrentBook();
        if (book != null) {
            bookName = application.getCurrentBook().getTitle();

            for (Author author : application.getCurrentBook().authors()) {
                // Display names are joined with no separator; for example, authors A and B give
                // "AB".
                authorName += author.DisplayName;
            }
        }

        String shareContent = snippet.getText();

        QrCodeTask qrCodeTask = new QrCodeTask(sharePath, bookName, authorName, shareContent);
        // execute runs onPreExecute on the calling thread before the background request, so run
        // must be called from the main thread.
        qrCodeTask.execute();
    }
}
