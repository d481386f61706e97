// Stands in for FBReader's BookCollectionShadow and its library service: the reader's store of
// notes, digests, marks and examines, kept in memory for the process, with change events.
package app.action.collection;

import android.content.Context;

import app.action.ConnectionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.geometerplus.fbreader.book.AbstractBookmark;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.BookEvent;
import org.geometerplus.fbreader.book.BookExamine;
import org.geometerplus.fbreader.book.BookSyncData;
import org.geometerplus.fbreader.book.BookSyncDataQuery;
import org.geometerplus.fbreader.book.Bookdigest;
import org.geometerplus.fbreader.book.BookdigestQuery;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.book.BookmarkQuery;
import org.geometerplus.fbreader.book.Booknote;
import org.geometerplus.fbreader.book.BooknoteQuery;
import org.geometerplus.fbreader.book.IBookCollection;
import org.geometerplus.fbreader.book.SyncBook;

public class BookCollection {
    private static final Map<String, AbstractBookmark> items = new LinkedHashMap<>();
    private static final Set<String> changed = new LinkedHashSet<>();
    private static final List<IBookCollection.Listener<Book>> listeners = new CopyOnWriteArrayList<>();

    private ConnectionListener connectionListener;
    private final List<IBookCollection.Listener<Book>> own = new ArrayList<>();

    public void addListener(IBookCollection.Listener<Book> listener) {
        own.add(listener);
        listeners.add(listener);
    }

    public void bindListener(ConnectionListener listener) {
        connectionListener = listener;
    }

    public void setServiceListener(ConnectionListener listener) {
        bindListener(listener);
    }

    /** The store lives in this process, so binding completes at once. */
    public void connect(Context context, Runnable onBound) {
        if (connectionListener != null) {
            connectionListener.onConnected();
        }
        if (onBound != null) {
            onBound.run();
        }
    }

    public void bind(Context context, Runnable onBound) {
        connect(context, onBound);
    }

    /**
     * Unlike FBReader's BookCollectionShadow, whose bindToService calls Context.bindService and
     * runs the action only once the library service connects (at once only when already bound to
     * that same context), this stub ignores the context, binds no service and always runs onBound
     * before returning.
     */
    public void bindToService(Context context, Runnable onBound) {
        connect(context, onBound);
    }

    public void disconnect() {
        listeners.removeAll(own);
        own.clear();
        if (connectionListener != null) {
            connectionListener.onDisconnected();
        }
    }

    public void unbind() {
        disconnect();
    }

    private static BookSyncData.DataTypes typeOf(AbstractBookmark b) {
        return b instanceof Booknote ? BookSyncData.DataTypes.Note
                : b instanceof Bookdigest ? BookSyncData.DataTypes.Digest
                : b instanceof Bookmark ? BookSyncData.DataTypes.Mark : BookSyncData.DataTypes.Examine;
    }

    private static BookEvent eventOf(AbstractBookmark b) {
        return b instanceof Booknote ? BookEvent.BooknotesUpdated
                : b instanceof Bookdigest ? BookEvent.BookdigestsUpdated : BookEvent.BookmarksUpdated;
    }

    private static void fire(BookEvent event, Book book) {
        for (IBookCollection.Listener<Book> l : listeners) {
            l.onBookEvent(event, book);
        }
    }

    /** Rows from the app's database (or the server) replace the items with the same Uid. */
    public void bookSyncDatasIn(List<BookSyncData> datas) {
        if (datas == null) {
            return;
        }
        Set<BookEvent> events = new LinkedHashSet<>();
        synchronized (items) {
            for (BookSyncData d : datas) {
                AbstractBookmark b;
                switch (d.DataType) {
                    case Note: b = new Booknote(d); break;
                    case Digest: b = new Bookdigest(d); break;
                    case Mark: b = new Bookmark(d); break;
                    default: b = new BookExamine(d); break;
                }
                items.put(b.Uid, b);
                changed.remove(b.Uid);
                if (!(b instanceof BookExamine)) {
                    events.add(eventOf(b));
                }
            }
        }
        for (BookEvent e : events) {
            fire(e, null);
        }
    }

    private static <T extends AbstractBookmark> List<T> select(Class<T> kind, String userId, String userBookId,
                                                             boolean visible, int limit, int page, Comparator<T> order) {
        List<T> all = new ArrayList<>();
        synchronized (items) {
            for (AbstractBookmark b : items.values()) {
                if (kind.isInstance(b) && eq(userId, b.getUserId()) && eq(userBookId, b.getUserBookId())
                        && b.isVisible() == visible) {
                    all.add(kind.cast(b));
                }
            }
        }
        if (order != null) {
            Collections.sort(all, order);
        }
        int from = (int) Math.min((long) page * limit, all.size());
        return new ArrayList<>(all.subList(from, (int) Math.min((long) from + limit, all.size())));
    }

    private static boolean eq(String a, String b) {
        return a == null || a.equals(b);
    }

    public List<Booknote> booknotes(BooknoteQuery q) {
        return select(Booknote.class, q.UserId, q.UserBookId, q.Visible, q.Limit, q.Page, new Booknote.ByTimeComparator());
    }

    public List<Bookdigest> bookdigests(BookdigestQuery q) {
        return select(Bookdigest.class, q.UserId, q.UserBookId, q.Visible, q.Limit, q.Page, new Bookdigest.ByTimeComparator());
    }

    public List<Bookmark> bookmarks(BookmarkQuery q) {
        return select(Bookmark.class, q.UserId, q.UserBookId, q.Visible, q.Limit, q.Page, new Bookmark.ByTimeComparator());
    }

    public List<BookExamine> bookExamines(String userId, String userBookId) {
        return select(BookExamine.class, userId, userBookId, true, Integer.MAX_VALUE, 0, null);
    }

    /**
     * Rows of one kind as BookSyncData. With QueryUSN the highest USN comes first; otherwise only
     * rows with a USN above LastTimeUSN, in USN order.
     */
    public List<BookSyncData> booksyncdatas(BookSyncDataQuery q) {
        List<BookSyncData> rows = new ArrayList<>();
        synchronized (items) {
            for (AbstractBookmark b : items.values()) {
                if (typeOf(b) == q.Type && eq(q.UserId, b.getUserId()) && eq(q.BookId, b.getUserBookId())
                        && b.isVisible() == q.Visible && (q.QueryUSN || b.getUSN() > q.LastTimeUSN)) {
                    rows.add(b.toSyncData(q.Type));
                }
            }
        }
        Collections.sort(rows, (a, b) -> q.QueryUSN ? Integer.compare(b.USN, a.USN) : Integer.compare(a.USN, b.USN));
        int from = (int) Math.min((long) q.Page * q.Limit, rows.size());
        return new ArrayList<>(rows.subList(from, (int) Math.min((long) from + q.Limit, rows.size())));
    }

    /** Stores a new or edited item and marks it for the next sync. */
    public void save(AbstractBookmark b) {
        synchronized (items) {
            items.put(b.Uid, b);
            changed.add(b.Uid);
        }
        fire(eventOf(b), null);
    }

    /** A deleted item stays as an invisible row until it has been synced. */
    public void delete(AbstractBookmark b) {
        b.setVisible(false);
        save(b);
    }

    public void deleteBooknote(Booknote note) {
        delete(note);
    }

    public void deleteBookdigest(Bookdigest digest) {
        delete(digest);
    }

    /** The items of a user's book changed since the last sync, as a SyncBook; the marks are cleared. */
    public SyncBook takeChanges(String userId, String userBookId, String originalBookId) {
        SyncBook sb = new SyncBook(userId, userBookId, originalBookId);
        List<BookSyncData> notes = new ArrayList<>(), digests = new ArrayList<>(), marks = new ArrayList<>();
        synchronized (items) {
            for (String uid : new ArrayList<>(changed)) {
                AbstractBookmark b = items.get(uid);
                if (b == null || !eq(userId, b.getUserId()) || !eq(userBookId, b.getUserBookId())) {
                    continue;
                }
                changed.remove(uid);
                BookSyncData.DataTypes t = typeOf(b);
                (t == BookSyncData.DataTypes.Note ? notes : t == BookSyncData.DataTypes.Digest ? digests : marks)
                        .add(b.toSyncData(t));
            }
        }
        sb.addBooknotes(notes);
        sb.addBookdigests(digests);
        sb.addBookmarks(marks);
        return sb;
    }
}
