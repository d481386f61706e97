/*
 * Pushes a list of BookSyncData into a BookCollection on a background thread. start must be called
 * before the task runs, because it creates the BookCollection used by doInBackground and
 * onPostExecute. start also stores the caller's listener and binds the collection to its service.
 * The service connection is relayed to the caller through onConnected. After the work finishes,
 * onPostExecute unbinds the collection and reports onDisconnected to the caller.
 */
package app.examine;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import app.action.ConnectionListener;
import app.action.collection.BookCollection;

import common.log.Logger;

import org.geometerplus.fbreader.book.BookSyncData;

public class ExamineSyncTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "ExamineSyncTask";
    private List<BookSyncData> syncDatas;
    private BookCollection syncer;
    private ConnectionListener listener;

    public static ConnectionListener getListener(ExamineSyncTask task) {
        return task.listener;
    }

    public ExamineSyncTask(List<BookSyncData> datas) {
        this.syncDatas = datas;
    }

    @Override
    public void onPreExecute() {
        Logger.debug(TAG, "[" + "onPreExecute" + "]");
        super.onPreExecute();
    }

    @Override
    public Void doInBackground(Void... voids) {
        Logger.debug(TAG, "[" + "doInBackground" + "]");
        // A null or empty list skips the sync, but onPostExecute still unbinds and notifies.
        if (syncDatas != null && syncDatas.size() > 0) {
            syncer.bookSyncDatasIn(syncDatas);
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        Logger.debug(TAG, "[" + "onPostExecute" + "]");
        super.onPostExecute(aVoid);
        // Unbinding here releases the service bound in start once the sync is done.
        syncer.unbind();
        if (listener != null) {
            listener.onDisconnected();
        }

    }

    public void start(Context context, ConnectionListener listener) {
        this.listener = listener;
        syncer = new BookCollection();
        syncer.setServiceListener(connectionListener);
        syncer.bindToService(context, null);
    }

    /**
     * Relays only the connect event; the disconnect reaches the caller from onPostExecute instead
     * of from the service.
     */
    private ConnectionListener connectionListener = new ConnectionListener() {

        @Override
        public void onConnected() {

            Logger.debug(TAG, "[" + "serviceConnectedListener" + "->" + "onConnected" + "]");
            if (getListener(ExamineSyncTask.this) != null) {
                getListener(ExamineSyncTask.this).onConnected();
            }
        }

        @Override
        public void onDisconnected() {

        }
    };
}
