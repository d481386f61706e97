/*
 * Client for the book rating REST service: each public method builds a URL, plus a JSONObject body
 * for writes, and starts an AsyncTask that makes the HTTP call in the background and hands an
 * HttpResult to the caller's RatingCallback from onPostExecute. PostRequestTask routes to doPost
 * or doDelete, which keep the raw response text, while GetRequestTask routes to doGet, which
 * parses the body into a model class chosen by RatingRequestType. Each request builds its own
 * HttpClient and shuts its connection manager down afterwards, so no connection state is shared.
 * Success means a 200 or 201 reply read without an exception.
 */
package app.bookrating;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import app.ApiConfig;
import common.log.Logger;

public class BookRatingManager {
    private final static String TAG = "BookRatingManager";
    private static BookRatingManager instance;
    /**
     * Both roots append the same path suffix: collection and book-details calls go to the primary
     * root, while dialog, like, comment-list and read-info calls go to the secondary;
     * createComment uses a third base from ApiConfig.
     */
    private final static String primaryRestUrl = ApiConfig.primaryBaseUrl + "/rest/ixdalio/";
    private final static String secondaryRestUrl = ApiConfig.secondaryBaseUrl + "/rest/ixdalio/";
    private Context context;

    public BookRatingManager(Context context) {
        this.context = context;
    }


    /**
     * Creates the shared instance lazily under a class lock, so concurrent first calls get one
     * object; only the first caller's Context is kept and later arguments are ignored, though the
     * public constructor still allows separate instances.
     */
    public static BookRatingManager getInstance(Context context) {
        synchronized (BookRatingManager.class) {
            if (instance == null) {
                instance = new BookRatingManager(context);
            }
            return instance;
        }
    }

    /**
     * Builds a new client for one request: the empty key store is loaded so it is initialized
     * before TlsSocketFactory receives it, https on 443 goes through that factory with
     * browser-compatible host name checks, plain http uses 80, and parameters fix HTTP/1.1 with
     * UTF-8 content. If any step throws, a default DefaultHttpClient is returned instead.
     */
    private HttpClient createHttpClient() {
        HttpClient ret = null;
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);
            SSLSocketFactory sf = new TlsSocketFactory(trustStore);
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
            ret = new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            ret = new DefaultHttpClient();
        }
        return ret;
    }

    /**
     * Sends a bodyless DELETE and fills retResult: on 200 or 201 the body text becomes data and
     * success is true; any other status or exception sets success false and leaves data untouched,
     * which is null for a fresh HttpResult.
     */
    private void doDelete(String url, HttpResult retResult) {
        HttpDelete delete = new HttpDelete(url);
        delete.addHeader("Content-Type", "application/json");
        HttpClient client = null;
        try {
            client = createHttpClient();
            HttpResponse response = client.execute(delete);
            int code = response.getStatusLine().getStatusCode();
            Logger.log(TAG, "[httpPostRequest] response status: " + code);
            if (code == HttpStatus.SC_OK || code == HttpStatus.SC_CREATED) {
                String jsonStr = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
                Logger.log(TAG, "[httpPostRequest] jsonStr: " + jsonStr);
                retResult.data = jsonStr;
                retResult.success = true;
            } else {
                retResult.success = false;
            }
        } catch (Exception e) {
            Logger.log(TAG, "[httpPostRequest] Exception: " + e.toString());
            retResult.success = false;
        } finally {
            // Each request owns its client, so its connections are released here on success, error
            // status or exception alike.
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
    }


    /**
     * Executes a GET and, on 200 or 201, parses the body with JsonUtils into the model class for
     * type; success is then true even when parsing yields null, so callers should also check data.
     * Other statuses and exceptions set success false.
     */
    private void doGet(RatingRequestType type, String url, HttpResult retResult) {

        HttpGet get = new HttpGet(url);
        get.addHeader("Content-Type", "application/json");
        HttpClient client = null;
        try {
            client = createHttpClient();
            HttpResponse response = client.execute(get);
            int code = response.getStatusLine().getStatusCode();
            Logger.log(TAG, "[httpGetRequest] response status: " + code);
            if (code == HttpStatus.SC_OK || code == HttpStatus.SC_CREATED) {
                String jsonStr = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
                // This check stands apart from the chain below; for GET_BOOK_INFO none of the
                // later branches match, so a getReadInfo call sets data here, falls through the
                // chain and keeps its BookDataModel.
                if (type == RatingRequestType.GET_BOOK_INFO) {
                    retResult.data = JsonUtils.fromJson(jsonStr, BookDataModel.class);
                }
                if (type == RatingRequestType.GET_COMMENTS) {
                    retResult.data = JsonUtils.fromJson(jsonStr, CommentListResponse.class);
                } else if (type == RatingRequestType.GET_COMMENT_DIALOGS) {
                    retResult.data = JsonUtils.fromJson(jsonStr, ChallengeInfo.class);
                } else if (type == RatingRequestType.GET_BOOK_DETAILS) {
                    retResult.data = JsonUtils.fromJson(jsonStr, BookDetailsModel.class);
                } else if (type == RatingRequestType.GET_BOOK_DETAILS_ACTION) {
                    retResult.data = JsonUtils.fromJson(jsonStr, BookDetailsActionModel.class);
                }
                retResult.success = true;
            } else {
                retResult.success = false;
            }
        } catch (Exception e) {
            Logger.log(TAG, "[httpGetRequest] Exception: " + e.toString());
            retResult.success = false;
        } finally {
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
    }

    /**
     * Posts content as a UTF-8 JSON entity, or sends no entity when content is null as
     * deleteDialog does; on 200 or 201 the unparsed response text is stored in data for the
     * callback to interpret.
     */
    private void doPost(String url, JSONObject content, HttpResult retResult) {

        HttpPost post = new HttpPost(url);
        post.addHeader("Content-Type", "application/json");
        HttpClient client = null;
        try {
            if (content != null) {
                StringEntity se = new StringEntity(content.toString(), HTTP.UTF_8);
                se.setContentType("text/json");
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                post.setEntity(se);
            }

            client = createHttpClient();
            HttpResponse response = client.execute(post);
            int code = response.getStatusLine().getStatusCode();
            Logger.log(TAG, "[httpPostRequest] response status: " + code);
            if (code == HttpStatus.SC_OK || code == HttpStatus.SC_CREATED) {
                String jsonStr = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
                Logger.log(TAG, "[httpPostRequest] jsonStr: " + jsonStr);
                retResult.data = jsonStr;
                retResult.success = true;
            } else {
                retResult.success = false;
            }
        } catch (Exception e) {
            Logger.log(TAG, "[httpPostRequest] Exception: " + e.toString());
            retResult.success = false;
        } finally {
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
    }

    /**
     * Called on the main thread from the task's onPostExecute; it never runs if the task is
     * cancelled or if building the request body threw.
     */
    public interface RatingCallback {
        void onResult(HttpResult retResult);
    }

    /**
     * Selects which model class doGet parses a successful body into.
     */
    public enum RatingRequestType {
        GET_BOOK_INFO,
        GET_BOOK_DETAILS,
        GET_BOOK_DETAILS_ACTION,
        GET_COMMENTS,
        GET_COMMENT_DIALOGS
    }

    /**
     * PostRequestTask acts only on POST and DELETE; with GET or PUT it sends nothing and the
     * callback gets the default failure result.
     */
    public enum HttpMethod {
        GET,
        POST,
        DELETE,
        PUT
    }

    /**
     * 创建评论
     */
    public void createComment(String currentId, String bookId, int rating, String ratingContent, final RatingCallback callback) {
        // Posts a score and text for the book to the commentBaseUrl endpoint, tagged with name
        // book; if building the body throws, the error is only logged and callback never runs.
        try {

            String url = ApiConfig.commentBaseUrl  + "/rest/ixdalio/createComment";
            JSONObject content = new JSONObject();
            content.put("beCommentedId", bookId);
            content.put("content", ratingContent);
            content.put("createUserId", currentId);
            content.put("name", "book");
            content.put("score", rating);

            PostRequestTask task = new PostRequestTask(url, content, HttpMethod.POST, callback);
            task.execute();
        } catch (Exception e) {
            Logger.log(TAG, "[createComment] Exception: " + e.toString());
        }
    }

    /**
     * 收藏图书
     */
    public void collectBook(String currentId, String bookId, final RatingCallback callback) {
        // Sends action "1" as a string, with currentId as both createUserId and userId.
        try {

            String url = primaryRestUrl + "collectBook";
            JSONObject content = new JSONObject();
            content.put("bookInfoId", bookId);
            content.put("action", "1");
            content.put("createUserId", currentId);
            content.put("userId", currentId);

            PostRequestTask task = new PostRequestTask(url, content, HttpMethod.POST, callback);
            task.execute();
        } catch (Exception e) {
            Logger.log(TAG, "[createComment] Exception: " + e.toString());
        }
    }


    /**
     * 创建一个对话
     */
    public void createDialog(String currentId, String commentId, String replyent, String replyId, String dialog, final RatingCallback callback) {
        // Maps replyent to dialogUserId and replyId to dialogId, alongside the commentId the
        // dialog belongs to and its text.
        try {
            String url = secondaryRestUrl + "createDialog";
            JSONObject content = new JSONObject();
            content.put("createUserId", currentId);
            content.put("commentId", commentId);
            content.put("dialogUserId", replyent);
            content.put("dialogId", replyId);
            content.put("content", dialog);
            content.put("name", "book");
            PostRequestTask task = new PostRequestTask(url, content, HttpMethod.POST, callback);
            task.execute();
        } catch (Exception e) {
            Logger.log(TAG, "[createDialog] Exception: " + e.toString());
        }
    }

    /**
     * 删除收藏
     */
    public void deleteBookCollections(String bookInfoId, final RatingCallback callback) {
        // The id travels in the path with no body; unlike the JSON builders there is no try block
        // because nothing here throws a checked exception.
        String url = primaryRestUrl + "deleteBookCollections/" + bookInfoId;
        PostRequestTask task = new PostRequestTask(url, null, HttpMethod.DELETE, callback);
        task.execute();
    }

    /**
     * 删除一个对话
     */
    public void deleteDialog(String dialogId, final RatingCallback callback) {
        // Deletion of a dialog is sent as a bodyless POST, with the id in the path and name=book
        // as a query parameter.
        String url = secondaryRestUrl + "deleteDialog/" + dialogId + "?name=book";
        PostRequestTask task = new PostRequestTask(url, null, HttpMethod.POST, callback);
        task.execute();
    }

    /**
     * 评论/对话 点赞
     */
    public void emojiCommentOrDialog(String currentId, String eventId, final RatingCallback callback) {
        // eventId names the comment or dialog; type is always sent as 1.
        try {
            String url = secondaryRestUrl + "emojiCommentOrDialog";
            JSONObject content = new JSONObject();
            content.put("createUserId", currentId);
            content.put("eventId", eventId);
            content.put("name", "book");
            content.put("type", 1);

            PostRequestTask task = new PostRequestTask(url, content, HttpMethod.POST, callback);
            task.execute();
        } catch (Exception e) {
            Logger.log(TAG, "[emojiCommentOrDialog] Exception: " + e.toString());
        }
    }


    /**
     * 获取图书评论列表
     */
    public void getComments(String currentId, String bookId, int indexPage, int pageSize, final RatingCallback callback) {
        // Ids and paging values are concatenated without URL encoding, so they must already be
        // URL-safe; for example bookId b1, currentId u1, page 2, size 20 give
        // getComments/b1/u1?name=book&indexPage=2&pageSize=20 under the secondary root.
        String url = secondaryRestUrl + "getComments/" + bookId + "/" + currentId + "?name=book&indexPage=" + indexPage + "&pageSize=" + pageSize;
        GetRequestTask task = new GetRequestTask(RatingRequestType.GET_COMMENTS, url, callback);
        task.execute();
    }

    /**
     * 获取所有对话列表
     */
    public void getCommentDialogs(String currentId, String bookId, final RatingCallback callback) {
        // Unlike getComments this takes no paging arguments, and doGet parses the reply as
        // ChallengeInfo.
        String url = secondaryRestUrl + "getCommentDialogs/" + bookId + "/" + currentId + "?name=book";
        GetRequestTask task = new GetRequestTask(RatingRequestType.GET_COMMENT_DIALOGS, url, callback);
        task.execute();
    }

    /**
     * 获取阅读信息
     */
    public void getReadInfo(String currentId, String bookId, final RatingCallback callback) {
        // Read info is requested as GET_BOOK_INFO, so data arrives as a BookDataModel.
        String url = secondaryRestUrl + "getReadInfo/" + bookId + "/" + currentId;
        GetRequestTask task = new GetRequestTask(RatingRequestType.GET_BOOK_INFO, url, callback);
        task.execute();
    }

    /**
     * 获取图书详情
     */
    public void getBookDetails(String currentId, String bookId, final RatingCallback callback) {
        // Unlike the secondary-root GETs, the user id goes in a userId query parameter rather than
        // the path.
        String url = primaryRestUrl + "getBookDetails/" + bookId + "?userId=" + currentId;
        GetRequestTask task = new GetRequestTask(RatingRequestType.GET_BOOK_DETAILS, url, callback);
        task.execute();
    }

    /**
     * 查询图书的状态
     */
    public void getBookDetailsAction(String currentId, String bookId, final RatingCallback callback) {
        // Same URL shape as getBookDetails, but the reply is parsed as BookDetailsActionModel.
        String url = primaryRestUrl + "getBookDetailsAction/" + bookId + "?userId=" + currentId;
        GetRequestTask task = new GetRequestTask(RatingRequestType.GET_BOOK_DETAILS_ACTION, url, callback);
        task.execute();
    }


    /**
     * One-shot AsyncTask for write requests; as an inner class it calls the manager's doPost or
     * doDelete, and it owns the HttpResult that the background step fills and onPostExecute hands
     * to the callback. An AsyncTask runs only once, so each request makes a new task.
     */
    public class PostRequestTask extends AsyncTask<Void, Void, Void> {

        private String url;
        private JSONObject body;
        private RatingCallback callback;
        private HttpResult response;
        private HttpMethod method;

        public PostRequestTask(String url, JSONObject body, HttpMethod method, final RatingCallback callback) {
            this.url = url;
            this.body = body;
            this.callback = callback;
            this.method = method;
            // A fresh result starts as failure with null data, which is what the callback receives
            // if no request is made.
            this.response = new HttpResult();
        }


        @Override
        public void onPreExecute() {
            Logger.log(TAG, "[HttpPostRequestAsyncTask->onPreExecute]");
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            Logger.log(TAG, "[HttpPostRequestAsyncTask->doInBackground]");
            // Runs on the AsyncTask worker thread, so the blocking HTTP call stays off the main
            // thread.
            if (this.method == HttpMethod.POST) {
                doPost(url, body, response);
            } else if (this.method == HttpMethod.DELETE) {
                doDelete(url, response);
            }
            return null;
        }

        /**
         * Runs on the main thread after doInBackground returns, so the callback may update views;
         * a null callback simply drops the result.
         */
        @Override
        public void onPostExecute(Void empty) {
            Logger.log(TAG, "[HttpPostRequestAsyncTask->onPostExecute]");
            super.onPostExecute(empty);
            if (callback != null) {
                callback.onResult(response);
            }
        }

        /**
         * On cancellation AsyncTask calls this instead of onPostExecute, so the callback is not
         * notified.
         */
        @Override
        public void onCancelled() {
            Logger.log(TAG, "[HttpPostRequestAsyncTask->onCancelled]");
            super.onCancelled();
        }

    }

    /**
     * GET counterpart of PostRequestTask: it carries the RatingRequestType so doGet knows which
     * model to parse, and delivers the result the same way.
     */
    public class GetRequestTask extends AsyncTask<Void, Void, Void> {

        private String url;
        private RatingCallback callback;
        private HttpResult response;
        private RatingRequestType requestType;

        public GetRequestTask(RatingRequestType type, String url, final RatingCallback callback) {
            this.requestType = type;
            this.url = url;
            this.callback = callback;
            this.response = new HttpResult();
        }


        @Override
        public void onPreExecute() {
            Logger.log(TAG, "[HttpGetRequestAsyncTask->onPreExecute]");
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            Logger.log(TAG, "[HttpGetRequestAsyncTask->doInBackground]");
            doGet(requestType, url, response);
            return null;
        }

        @Override
        public void onPostExecute(Void empty) {
            Logger.log(TAG, "[HttpGetRequestAsyncTask->onPostExecute]");
            super.onPostExecute(empty);
            if (callback != null) {
                callback.onResult(response);
            }
        }

        @Override
        public void onCancelled() {
            Logger.log(TAG, "[HttpGetRequestAsyncTask->onCancelled]");
            super.onCancelled();
        }

    }

    /**
     * SSL socket factory for the https scheme: both createSocket overrides take sockets from its
     * own TLS SSLContext, while connecting and host name checks stay with the parent class.
     */
    public class TlsSocketFactory extends SSLSocketFactory {

        /**
         * Initialized at declaration, so the NoSuchAlgorithmException that getInstance may throw
         * must be declared by the constructor.
         */
        public SSLContext sslContext = SSLContext.getInstance("TLS");

        public TlsSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
            super(truststore);

            // 使用系统默认的证书校验
            sslContext.init(null, null, null);
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
            // Layers TLS over an already connected socket, as used when tunnelling through a
            // proxy.
            return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        }

        @Override
        public Socket createSocket() throws IOException {
            // Returns an unconnected TLS socket; the parent's connectSocket connects it and checks
            // the host name.
            return sslContext.getSocketFactory().createSocket();
        }

    }
}
