/*
 * Background job that reads the sync USNs of a user book's notes, digests and bookmarks from a
 * BookCollection and hands them to a listener. setServiceConnectedListener must run first, because
 * it creates and connects the collection that doInBackground and onPostExecute use. Each kind is
 * fetched with a one-record query, and every non-empty result sets the matching USN in a shared
 * SyncBookUSN. onPostExecute disconnects the collection and delivers that object, whether or not
 * any USN was set.
 */
package org.geometerplus.fbreader.book;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import common.log.Logger;
import app.action.ConnectionListener;
import app.action.collection.BookCollection;

public class BookSyncUSNTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "BookSyncUSNTask";

    private BookCollection mCollection;
    private Context mContext;
    private SyncBook mSyncBook;

    private BookSyncUSNListener mBookSyncUSNListener;
    private SyncBookUSN mSyncBookUSN;

    public BookSyncUSNTask(Context context, SyncBook syncBook) {
        Logger.print(TAG, "[BookSyncUSNTask]");
        mContext = context;
        mSyncBook = syncBook;
        // Created here so the listener always receives an object; USNs with no matching record
        // keep SyncBookUSN's defaults.
        mSyncBookUSN = new SyncBookUSN();
    }

    @Override
    public void onPreExecute() {
        Logger.print(TAG, "[onPreExecute]");
        super.onPreExecute();
    }

    public void setBookSyncUSNListener(BookSyncUSNListener listener) {
        mBookSyncUSNListener = listener;
    }

    private ConnectionListener mServiceConnectedListener;

    /**
     * Creates and connects a new collection on each call; it must come before execute because the
     * background work uses it.
     */
    public void setServiceConnectedListener(ConnectionListener listener) {
        mServiceConnectedListener = listener;

        mCollection = new BookCollection();
        mCollection.bindListener(serviceConnectedListener);
        mCollection.connect(mContext, null);
    }

    /**
     * Passes on only onConnected. The caller is never told of disconnection; it only receives the
     * USNs through the USN listener.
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
        if (mSyncBook != null) {
            // QueryUSN is true and the limit is 1, so only the first record returned supplies the
            // note USN.
            BookSyncDataQuery query_note = new BookSyncDataQuery(mSyncBook.getUserId(), mSyncBook.getUserBookId(),
                    BookSyncData.DataTypes.Note, true);
            List<BookSyncData> remoteNote = mCollection.booksyncdatas(query_note);
            // An empty result leaves the note USN at its default rather than setting it.
            if (!remoteNote.isEmpty()) {
                mSyncBookUSN.setBooknoteUSN(remoteNote.get(0).USN);
            }

            BookSyncDataQuery query_digest = new BookSyncDataQuery(mSyncBook.getUserId(), mSyncBook.getUserBookId(),
                    BookSyncData.DataTypes.Digest, true);
            List<BookSyncData> remoteDigest = mCollection.booksyncdatas(query_digest);
            if (!remoteDigest.isEmpty()) {
                mSyncBookUSN.setBookdigestUSN(remoteDigest.get(0).USN);
            }

            // Only notes, digests and bookmarks are queried; no examine USN is set here.
            BookSyncDataQuery query_mark = new BookSyncDataQuery(mSyncBook.getUserId(), mSyncBook.getUserBookId(),
                    BookSyncData.DataTypes.Mark, true);
            List<BookSyncData> remoteMark = mCollection.booksyncdatas(query_mark);
            if (!remoteMark.isEmpty()) {
                mSyncBookUSN.setBookmarkUSN(remoteMark.get(0).USN);
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        Logger.print(TAG, "[onPostExecute]");
        super.onPostExecute(aVoid);
        mCollection.disconnect();

        // The listener, if set, gets the USN holder on the main thread after the collection
        // disconnects. Without a SyncBook, no USN in it is set.
        if (mBookSyncUSNListener != null) {
            mBookSyncUSNListener.onResponseUSN(mSyncBookUSN);
        }
    }

}
