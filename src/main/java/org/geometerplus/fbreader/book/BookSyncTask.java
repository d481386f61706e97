/*
 * Background job that pushes a SyncBook's notes, digests, examines and bookmarks into a
 * BookCollection. setServiceConnectedListener must be called before the task runs, because it
 * creates and connects the collection that doInBackground and onPostExecute use. The caller's
 * listener hears onConnected when the collection connects. When the task ends, onPostExecute
 * disconnects the collection and then calls the caller's onDisconnected.
 */
package org.geometerplus.fbreader.book;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import common.log.Logger;
import app.action.ConnectionListener;
import app.action.collection.BookCollection;

public class BookSyncTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "BookSyncTask";

    private BookCollection mCollection;
    private Context mContext;
    private SyncBook mSyncBook;

    public BookSyncTask(Context context, SyncBook syncBook) {
        Logger.print(TAG, "[BookSyncTask]");
        mContext = context;
        mSyncBook = syncBook;
    }

    @Override
    public void onPreExecute() {
        Logger.print(TAG, "[onPreExecute]");
        super.onPreExecute();
    }

    private ConnectionListener mServiceConnectedListener;

    /**
     * Each call replaces the collection with a newly connected one. It binds the internal
     * listener, which passes onConnected on to the caller.
     */
    public void setServiceConnectedListener(ConnectionListener listener) {
        mServiceConnectedListener = listener;

        mCollection = new BookCollection();
        mCollection.bindListener(serviceConnectedListener);
        mCollection.connect(mContext, null);
    }

    /**
     * Passes on only onConnected. Its onDisconnected is empty; the caller's onDisconnected is
     * called from onPostExecute instead.
     */
    private ConnectionListener serviceConnectedListener = new ConnectionListener() {
        @Override
        public void onConnected() {
            Logger.print(TAG, "[serviceConnectedListener->onConnected]");
            if (mServiceConnectedListener != null) {
                mServiceConnectedListener.onConnected();
            }
        }

        @Override
        public void onDisconnected() {
        }
    };

    @Override
    public Void doInBackground(Void... params) {
        Logger.print(TAG, "[doInBackground]");
        long start = System.currentTimeMillis();
        if (mSyncBook != null) {
            // The four record kinds are pushed in this order on the background thread; a null
            // SyncBook skips all of them.
            mCollection.bookSyncDatasIn(mSyncBook.getBooknotes());
            mCollection.bookSyncDatasIn(mSyncBook.getBookdigests());
            mCollection.bookSyncDatasIn(mSyncBook.getBookexamines());
            mCollection.bookSyncDatasIn(mSyncBook.getBookmarks());

            Log.e("test", "初始化FBReader数据耗时：" + (System.currentTimeMillis() - start) + "ms");
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        Logger.print(TAG, "[onPostExecute]");
        super.onPostExecute(aVoid);
        mCollection.disconnect();

        if (mServiceConnectedListener != null) {
            mServiceConnectedListener.onDisconnected();
        }
    }

}
