/*
 * Shows the current book's table of contents, notes, digests and bookmarks as four tabs over one
 * ListView; showAdapter swaps the list's adapter and highlights the matching tab. The TOC adapter
 * reads the app's TOC tree. The other three hold time-sorted lists that background threads fill
 * once the BookCollection binds, and resync whenever the collection reports an update of that
 * kind. Each list change runs on the UI thread, refreshes the shared count and calls checkTurnPage
 * to toggle the empty message. Tapping a row closes the screen and moves the reader to the chosen
 * place; audio notes play or download in place.
 */
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.common.util.AudioPlayer;
import common.log.Logger;
import app.reader.AppOptions;
import app.reader.core.application.FBReaderApp;
import app.action.collection.BookCollection;
import app.log.LogUtils;

import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.BookEvent;
import org.geometerplus.fbreader.book.Bookdigest;
import org.geometerplus.fbreader.book.BookdigestQuery;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.book.BookmarkQuery;
import org.geometerplus.fbreader.book.Booknote;
import org.geometerplus.fbreader.book.BooknoteQuery;
import org.geometerplus.fbreader.book.IBookCollection;
import org.geometerplus.fbreader.book.SyncBook;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.tree.ZLTree;
import org.geometerplus.zlibrary.ui.android.R;

public class BookTocMarkNoteDigestActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, IBookCollection.Listener<Book> {
	private static final String TAG = "BookTocMarkNoteDigestActivity";
	private TextView catalogView, noteView, digestView, markView;
	private AdapterType adapterType;
	private LinearLayout backView;
	private TextView emptyView;
	private TocAdapter tocAdapter;
	private NoteAdapter noteAdapter;
	private DigestAdapter digestAdapter;
	private MarkAdapter markAdapter;
	private ListView listView;
	BookCollection bookCollection;
	/**
	 * Read by the load threads, hence volatile; it is set in onCreate before the collection is
	 * bound.
	 */
	private volatile Book currentBook;
	/**
	 * One player shared by all audio note rows; each tab switch, back tap and row tap stops it
	 * first.
	 */
	AudioPlayer audioPlayer;

	FBReaderApp app;
	/**
	 * One lock per item kind. Holding it keeps a load or resync of that kind from running
	 * alongside another fetch of the same kind.
	 */
	private final Object booknoteLock = new Object();
	private final Object digestLock = new Object();
	private final Object bookmarkLock = new Object();
	public enum AdapterType {
		TocAdapter, NoteAdapter, DigestAdapter, MarkAdapter
	}

	/**
	 * With pageSize at Integer.MAX_VALUE and pageIndex left at 0, every pageIndex * pageSize
	 * offset below is 0, and each adapter shows all of its items on one page.
	 */
	private int pageSize = Integer.MAX_VALUE;
	/**
	 * The counts hold the item total per tab. The adapters write them on the UI thread, and
	 * TocAdapter's constructor writes tocCount; getCount and checkTurnPage read them.
	 */
	private int pageIndex = 0, tocCount = 0, noteCount = 0, digestCount = 0, markCount = 0;
	/**
	 * Closes the activity when the screen turns off; registered in onCreate and unregistered in
	 * onDestroy.
	 */
	private BroadcastReceiver screenLockReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Logger.log(TAG, "[mScreenLockReceiver] action: " + action);
			if (action.equals(Intent.ACTION_SCREEN_OFF)) {
				finish();
			}
		}
	};

	/**
	 * Each tab maps to the key showAdapter expects. The catalog tab passes an empty string, which
	 * falls through to the TOC branch.
	 */
	private View.OnClickListener menuClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			audioPlayer.stop();
			int menuId = v.getId();
			if (menuId == R.id.menu_catalog) {
				// 目录
				showAdapter("");
			} else if (menuId == R.id.menu_note) {
				// 笔记
				showAdapter("booknotes");
			} else if (menuId == R.id.menu_digest) {
				// 摘录
				showAdapter("bookdigests");
			}  else if (menuId == R.id.menu_mark) {
				// 书签
				showAdapter("bookmarks");
			}
		}
	};

	/**
	 * Puts all four tabs back to dark text on white, so highlightTab can then color just one.
	 */
	private void resetTabColors() {
		int darkGray = ContextCompat.getColor(this, R.color.colorTxtDarkGray);
		TextView[] views = {catalogView, noteView, digestView, markView};
		for (TextView view : views) {
			view.setTextColor(darkGray);
			view.setBackgroundColor(Color.WHITE);
		}
	}

	private void highlightTab(AdapterType type) {
		resetTabColors();
		int themeColor = ContextCompat.getColor(this, R.color.themeColor);
		if (type == AdapterType.TocAdapter) {
			catalogView.setTextColor(Color.WHITE);
			catalogView.setBackgroundColor(themeColor);
		} else if (type == AdapterType.NoteAdapter) {
			noteView.setTextColor(Color.WHITE);
			noteView.setBackgroundColor(themeColor);
		} else if (type == AdapterType.DigestAdapter) {
			digestView.setTextColor(Color.WHITE);
			digestView.setBackgroundColor(themeColor);
		} else if (type == AdapterType.MarkAdapter) {
			markView.setTextColor(Color.WHITE);
			markView.setBackgroundColor(themeColor);
		}
	}

	/**
	 * Any key other than the three named ones selects the TOC, including the catalog tab's empty
	 * string. pageIndex is reset before checkTurnPage, so a newly shown tab starts on its first
	 * page.
	 */
	private void showAdapter(String WHAT) {
		pageIndex = 0;
		if (WHAT.equals("booknotes")) {
			listView.setAdapter(noteAdapter);
			adapterType = AdapterType.NoteAdapter;
		} else if (WHAT.equals("bookdigests")) {
			listView.setAdapter(digestAdapter);
			adapterType = AdapterType.DigestAdapter;
		} else if (WHAT.equals("bookmarks")) {
			listView.setAdapter(markAdapter);
			adapterType = AdapterType.MarkAdapter;
		} else {
			listView.setAdapter(tocAdapter);
			adapterType = AdapterType.TocAdapter;
		}
		highlightTab(adapterType);
		checkTurnPage();
	}

	@Override
	public void onClick(View v) {
		// Audio is stopped on any click routed here, though only the back button acts.
		audioPlayer.stop();
		int btnId = v.getId();
		if (btnId == R.id.menu_back){
			finish();
		}
	}

	/**
	 * 通过将字体大小设置为正常，以防止系统缩放应用
	 */
	@Override
	public Resources getResources()
	{
		// Runs on every resource lookup, so whenever the system font scale differs from 1 the
		// defaults are applied again before the resources are returned.
		Resources res = super.getResources();
		Configuration config = res.getConfiguration();
		if (config.fontScale != 1)//非默认值
		{
			Configuration newConfig = new Configuration();
			newConfig.setToDefaults();//设置默认
			res.updateConfiguration(newConfig, res.getDisplayMetrics());
		}
		return res;
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Reapplies the reset through getResources before the superclass handles the new
		// configuration.
		if (newConfig.fontScale != 1)// 非默认值
			getResources();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_toc_mark_note_digest);
		backView = findViewById(R.id.menu_back);
		catalogView = findViewById(R.id.menu_catalog);
		noteView = findViewById(R.id.menu_note);
		digestView = findViewById(R.id.menu_digest);
		markView = findViewById(R.id.menu_mark);
		emptyView = findViewById(R.id.content_empty);
		listView = findViewById(R.id.list_control);

		// 设置点击监听器
		backView.setOnClickListener(this);
		catalogView.setOnClickListener(menuClickListener);
		noteView.setOnClickListener(menuClickListener);
		digestView.setOnClickListener(menuClickListener);
		markView.setOnClickListener(menuClickListener);
		listView.setOnItemClickListener(this);

		// the footer makes the list wrap its adapter in a HeaderViewListAdapter, which onItemClick expects
		listView.addFooterView(new ViewStub(this));

		// The TOC adapter works on the app's model tree and marks the node returned by
		// getCurrentTocTree.
		app = (FBReaderApp) ZLApplication.Instance();
		TOCTree tocTree = app.model.TOCTree;
		TOCTree currentTree = app.getCurrentTocTree();

		// The adapters must exist before bind and showAdapter, because the bind callback and
		// checkTurnPage both use them. TocAdapter's constructor also sets the tocCount that
		// checkTurnPage reads.
		tocAdapter = new TocAdapter(this, tocTree, currentTree);
		noteAdapter = new NoteAdapter(this);
		digestAdapter = new DigestAdapter(this);
		markAdapter = new MarkAdapter(this);
		bookCollection = new BookCollection();
		bookCollection.addListener(this);
		currentBook = app.getCurrentBook();
		Logger.log(TAG, "[onCreate] myBook: "+ currentBook);
		// The three loads start only after the collection is bound, each on its own thread.
		bookCollection.bind(this, new Runnable() {
			@Override
			public void run() {
				loadBooknotes();
				loadDigests();
				loadBookmarks();
			}
		});

		Intent data = getIntent();
		String WHAT  = data.getStringExtra("WHAT");
		Logger.log(TAG, "[onCreate] intent what: "+ WHAT);
		// The WHAT extra picks the starting tab, using the same keys as the tab buttons.
		showAdapter(WHAT);

		audioPlayer = new AudioPlayer(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(screenLockReceiver, filter);
		AppOptions.getInstance().setStatusBarColor(this, -1);
		AppOptions.getInstance().setStatusBarLightMode(this, true);
	}

	@Override
	public void onDestroy() {
		Logger.log(TAG, "[onDestroy]");
		// Releases the collection bound in onCreate and the screen-off receiver registered there.
		bookCollection.unbind();
		unregisterReceiver(screenLockReceiver);
		super.onDestroy();
	}

	@Override
	public void onBookEvent(final BookEvent event, final Book book) {
		// Update events start a background resync of that kind of item. Style changes only redraw,
		// and runOnUiThread keeps the redraw on the UI thread whichever thread delivers the event.
		// Other events are ignored.
		switch (event) {
			case BooknotesUpdated:
				Logger.log(TAG, "[onBookEvent] BooknotesUpdated");
				updateBooknotes(book);
				break;
			case BooknoteStyleChanged:
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						noteAdapter.notifyDataSetChanged();
					}
				});
				break;
			case BookdigestsUpdated:
				Logger.log(TAG, "[onBookEvent] BookdigestsUpdated");
				updateDigests(book);
				break;
			case BookdigestStyleChanged:
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						digestAdapter.notifyDataSetChanged();
					}
				});
				break;
			case BookmarksUpdated:
				Logger.log(TAG, "[onBookEvent] BookmarksUpdated");
				updateBookmarks(book);
				break;
			case BookmarkStyleChanged:
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						markAdapter.notifyDataSetChanged();
					}
				});
				break;
		}
	}

	@Override
	public void onBuildEvent(IBookCollection.Status status) {
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
		// Id -1 comes from the footer stub, which HeaderViewListAdapter reports with that id. It
		// also comes from a note, digest or mark adapter that found no item; such taps do nothing.
		if (rowId == -1)
			return;
		// Turns the visible row into an absolute index, as getView does; with the current paging
		// fields the offset is 0.
		position = position + pageIndex * pageSize;
		Logger.log(TAG, "[onItemClick] position: "+ position);
		audioPlayer.stop();
		Adapter adapter = adapterView.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			Logger.log(TAG, "[onItemClick] HeaderViewListAdapter");
			HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) adapterView.getAdapter();
			ListAdapter wrappadapter = headerViewListAdapter.getWrappedAdapter();
			// The wrapped adapter, not adapterType, decides which kind of item was tapped.
			if (wrappadapter instanceof TocAdapter) {
				Logger.log(TAG, "[onItemClick] TOC");
				// 点击目录跳转页面
				final TOCTree tocTree = (TOCTree) tocAdapter.getItem(position);
				final TOCTree.Reference reference = tocTree.getReference();
				// Entries with no reference are ignored. Otherwise the reader's position is stored
				// before jumping to the referenced paragraph, and the text view is shown.
				if (reference != null) {
					finish();
					app.storePosition();
					app.textView.gotoPosition(reference.ParagraphIndex, 0, 0);
					app.showTextView();
				}
			} else if (wrappadapter instanceof NoteAdapter) {
				Logger.log(TAG, "[onItemClick] Note");
				Booknote note = noteAdapter.getItem(position);
				// Note, digest and mark taps close this screen and reopen the current book at the
				// item through the matching goto method.
				if (note != null) {
					finish();
					gotoBooknote(note);
				}
			} else if (wrappadapter instanceof DigestAdapter) {
				Logger.log(TAG, "[onItemClick] Digest");
				Bookdigest digest = digestAdapter.getItem(position);
				if (digest != null) {
					finish();
					gotoBookdigest(digest);
				}
			} else if (wrappadapter instanceof MarkAdapter) {
				Logger.log(TAG, "[onItemClick] Mark");
				Bookmark mark = markAdapter.getItem(position);
				if (mark != null) {
					finish();
					gotoBookmark(mark);
				}
			} else {
				Logger.log(TAG, "[onItemClick] " + wrappadapter.getClass().getSimpleName());
			}
		} else {
			Logger.log(TAG, "[onItemClick] " + adapter.getClass().getSimpleName());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The action passed to the constructor is replaced by setAction, so the broadcast asks for
		// system dialogs to close with reason gohome. The key then still goes to default handling.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
			intent.putExtra("reason", "gohome");
			sendBroadcast(intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Each goto method marks its item accessed, then reopens the app's current book through
	 * FBReader.openBook with the item in its own argument slot (note, then digest, then mark). If
	 * there is no current book it only logs.
	 */
	private void gotoBooknote(Booknote note) {
		note.markAsAccessed();
		Book book = app.getCurrentBook();
		if (book != null) {
			FBReader.openBook(BookTocMarkNoteDigestActivity.this, book, note, null, null, null);
		} else {
			Logger.log(TAG, "[gotoBooknote] Can not open book");
		}
	}

	private void gotoBookdigest(Bookdigest digest) {
		digest.markAsAccessed();
		Book book = app.getCurrentBook();
		if (book != null) {
			FBReader.openBook(BookTocMarkNoteDigestActivity.this, book, null, digest, null, null);
		} else {
			Logger.log(TAG, "[gotoBookdigest] Can not open book");
		}
	}

	private void gotoBookmark(Bookmark mark) {
		mark.markAsAccessed();
		Book book = app.getCurrentBook();
		if (book != null) {
			FBReader.openBook(BookTocMarkNoteDigestActivity.this, book, null, null, mark, null);
		} else {
			Logger.log(TAG, "[gotoBookmark] Can not open book");
		}
	}

	/**
	 * Runs after a tab switch and after any list change. It takes the current tab's count and
	 * empty-state text and shows the empty message instead of the list when the count is 0. It
	 * then clamps pageIndex into range and redraws the current adapter.
	 */
	private void checkTurnPage() {
		int totalCount = tocCount;
		int resId = R.string.menu_no_catalog;
		if (adapterType == AdapterType.NoteAdapter) {
			totalCount = noteCount;
			resId = R.string.option_no_note;
		} else if (adapterType == AdapterType.DigestAdapter) {
			totalCount = digestCount;
			resId = R.string.option_no_digest;
		} else if (adapterType == AdapterType.MarkAdapter) {
			totalCount = markCount;
			resId = R.string.option_no_mark;
		}
		Logger.log(TAG, "[checkTurnPage] totalCount: " + totalCount + ", pageIndex: " + pageIndex);
		if (totalCount == 0) {
			emptyView.setText(resId);
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}

		// Ceiling division of totalCount by pageSize. For example, with pageSize 10 and 25 items,
		// the remainder 5 adds one page to 25 / 10 = 2, giving 3. A pageIndex of 5 is then clamped
		// to 2, and an empty list or a negative index goes to 0.
		int pageTotal = totalCount % pageSize;
		pageTotal = totalCount / pageSize + (pageTotal == 0 ? 0 : 1);
		if (pageTotal <= 0 || pageIndex <= 0) {
			pageIndex = 0;
		} else if (pageTotal > 0 && pageIndex >= pageTotal) {
			pageIndex = pageTotal - 1;
		}
		if (adapterType == AdapterType.TocAdapter) {
			tocAdapter.notifyDataSetChanged();
		} else if (adapterType == AdapterType.NoteAdapter) {
			noteAdapter.notifyDataSetChanged();
		} else if (adapterType == AdapterType.DigestAdapter) {
			digestAdapter.notifyDataSetChanged();
		} else if (adapterType == AdapterType.MarkAdapter) {
			markAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Lists TOC nodes by their place among the visible nodes of the tree. Only nodes in
	 * openedTrees show their children. Since the root is the only node ever added, the list holds
	 * just the root's direct children, and the root itself is not shown, hence the +1 and -1
	 * adjustments.
	 */
	public class TocAdapter extends BaseAdapter {
		private final ZLTree<?> root;
		private final ZLTree<?> currentTree;
		private final HashSet<ZLTree<?>> openedTrees = new HashSet<ZLTree<?>>();
		private Context context;
		/**
		 * Sized root.getSize() - 1, one slot per preorder index below the root's own index 0;
		 * getItem fills it lazily.
		 */
		private ZLTree<?>[] itemCache;

		public TocAdapter(Context context, TOCTree root, ZLTree<?> currentTree) {
			this.context = context;
			this.root = root;
			this.currentTree = currentTree;
			itemCache = new ZLTree<?>[root.getSize() - 1];
			openedTrees.add(root);
			tocCount = countVisible(root) - 1;
			Logger.log(TAG, "[TocAdapter=>TocAdapter] myTocTotalCount: "+ tocCount);
		}

		private final boolean isOpened(ZLTree<?> tree) {
			return openedTrees.contains(tree);
		}

		/**
		 * Maps a visible position to a preorder index, with the tree itself at position 0 and
		 * index 0. Each child lying wholly before the position adds its visible count to the
		 * positions consumed and its getSize() to the index; the child holding the position is
		 * searched recursively. Example: root children A (getSize 3, closed) and B. Position 2
		 * becomes 1 after the root; A consumes it and moves the index from 1 to 4; B then returns
		 * 4 + 0 = 4. A position past the visible rows reaches the exception.
		 */
		private final int findTreeAt(int position, ZLTree<?> tree) {
			if (position <= 0) {
				return 0;
			}
			--position;
			int index = 1;
			for (ZLTree<?> subTree : tree.subtrees()) {
				final int count = countVisible(subTree);
				if (count <= position) {
					position -= count;
					index += subTree.getSize();
				} else {
					return index + findTreeAt(position, subTree);
				}
			}
			throw new RuntimeException("That's impossible!!!");
		}

		/**
		 * Counts the tree itself plus, only when it is opened, the visible rows of each child; a
		 * closed node counts as 1 however many descendants it has.
		 */
		private final int countVisible(ZLTree<?> tree) {
			int count = 1;
			if (isOpened(tree)) {
				for (ZLTree<?> subTree : tree.subtrees()) {
					count += countVisible(subTree);
				}
			}
			return count;
		}

		@Override
		public ZLTree<?> getItem(int position) {
			Logger.log(TAG, "[TocAdapter=>getItem] position: "+ position);
			// Adds 1 to step over the hidden root and subtracts 1 to index the cache. In the A, B
			// example, position 1 gives findTreeAt(2) = 4, so slot 3 is used and filled from
			// getTreeByParagraphNumber(4).
			int index = findTreeAt(position + 1, root) - 1;
			ZLTree<?> tree = itemCache[index];
			if (tree == null) {
				tree = root.getTreeByParagraphNumber(index + 1);
				itemCache[index] = tree;
			}
			return tree;
		}

		@Override
		public long getItemId(int position) {
			position = position + pageIndex * pageSize;
			Logger.log(TAG, "[TocAdapter=>getItemId] position: "+ position);
			// The id is the preorder index, which is at least 1 here, so for this tab
			// onItemClick's -1 check only filters the footer.
			return findTreeAt(position + 1, root);
		}

		@Override
		public int getCount() {
			// Shows pageSize rows, or on the last page only the items left after the earlier
			// pages; the other three adapters count the same way.
			int listCount = pageSize;
			int temp = pageIndex * pageSize;
			if ((tocCount - temp) < pageSize) {
				listCount = tocCount - temp;
			}
			Logger.log(TAG, "[TocAdapter=>getCount] count: "+ listCount);
			return listCount;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			position = position + pageIndex * pageSize;
			Logger.log(TAG, "[TocAdapter=>getView] position: "+ position);
			TocViewHolder holder;
			if (convertView != null) {
				holder = (TocViewHolder) convertView.getTag();
			} else {
				convertView = View.inflate(context, R.layout.book_toc_item, null);
				holder = new TocViewHolder();
				convertView.setTag(holder);
				holder.marker = convertView.findViewById(R.id.toc_tag);
				holder.title = convertView.findViewById(R.id.book_toc);
			}

			final TOCTree tree = (TOCTree) getItem(position);
			// The node identical to the reader's current TOC node gets a visible marker and a bold
			// theme-colored title. Other rows get dark gray normal text, set explicitly because a
			// recycled view keeps the previous row's styling.
			if (tree == currentTree) {
				holder.marker.setVisibility(View.VISIBLE);
				holder.title.setTextColor(ContextCompat.getColor(BookTocMarkNoteDigestActivity.this, R.color.themeColor));
				holder.title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			} else {
				holder.marker.setVisibility(View.INVISIBLE);
				holder.title.setTextColor(ContextCompat.getColor(BookTocMarkNoteDigestActivity.this, R.color.colorTxtDarkGray));
				holder.title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			}
			holder.title.setText(tree.getText());
			return convertView;
		}

		public class TocViewHolder {
			public View marker;
			public TextView title;
		}
	}

	/* 下载录音文件 */
	public class DownloadAudioTask extends AsyncTask<Void, Void, Void> {
		/**
		 * The image is the row's play button, and the text view is shown in its place while
		 * downloading. path is the local file written, and url is where it is fetched from.
		 */
		private ImageView imageView;
		private TextView textView;
		private String path, url;

		public DownloadAudioTask(ImageView imageView, TextView textView, String path, String url) {
			this.imageView = imageView;
			this.textView = textView;
			this.path = path;
			this.url = url;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// Swaps the play button for the download text; onPostExecute swaps them back whether
			// or not the download worked.
			imageView.setVisibility(View.GONE);
			textView.setVisibility(View.VISIBLE);
		}

		@Override
		public Void doInBackground(Void... paramArgs) {
			HttpURLConnection connection = null;
			try {
				URL uri = new URL(url);
				connection = (HttpURLConnection) uri.openConnection();
				// Allows 5 seconds to connect and 10 seconds per read. A connection failure is
				// only logged and writes no file.
				connection.setConnectTimeout(5 * 1000);
				connection.setReadTimeout(10 * 1000);
				connection.connect();
			} catch (Exception exception) {
				Logger.log(TAG, "[DownloadAutioBooknoteAsyncTask->doInBackground]: " + exception.toString());
				if (connection != null) {
					connection.disconnect();
				}
				return null;
			}
			File file = new File(path);
			InputStream inputStream = null;
			FileOutputStream fos = null;
			try {
				inputStream = connection.getInputStream();
				if (inputStream == null) {
					Logger.log(TAG,"[DownloadAutioBooknoteAsyncTask->doInBackground]: InputStream is null");
					return null;
				}

				// append is false, so any existing file at path is overwritten; the body is copied
				// in 4096-byte chunks until read returns -1.
				fos = new FileOutputStream(file, false);
				byte[] bytes = new byte[4096];
				int readCount = -1;
				while ((readCount = inputStream.read(bytes)) != -1) {
					fos.write(bytes, 0, readCount);
				}
				fos.close();
				inputStream.close();
			} catch (Exception e) {
				// Deletes a partly written file, so NoteItemClickListener's exists check does not
				// take it for a finished recording.
				if (file.exists()) {
					file.delete();
				}
				Logger.log(TAG,"[DownloadAutioBooknoteAsyncTask->doInBackground]: " + e.toString());
			} finally {
				// On success the streams are already closed. Closing them again covers the failure
				// and early-return paths, and any error from that close is ignored.
				try { if (fos != null) fos.close(); } catch (Exception ignored) {}
				try { if (inputStream != null) inputStream.close(); } catch (Exception ignored) {}
				connection.disconnect();
			}
			return null;
		}

		@Override
		public void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			// No playback starts after a download; the user taps the button again to play the new
			// file.
			imageView.setVisibility(View.VISIBLE);
			textView.setVisibility(View.GONE);
		}
	}

	public class NoteAdapter extends BaseAdapter {
		/**
		 * Button of the row that AudioStateCallback last saw reach state 2; NoteItemClickListener
		 * compares against it to choose between play and stop.
		 */
		ImageView currentPlayView = null;
		Context context;
		/**
		 * Kept sorted by Booknote.ByTimeComparator. The list's own monitor guards compound steps:
		 * both the UI-thread edits below and the update threads' snapshot synchronize on it.
		 */
		private final List<Booknote> notes = Collections.synchronizedList(new LinkedList<Booknote>());
		private final Comparator<Booknote> comparator = new Booknote.ByTimeComparator();

		/**
		 * Notes match when style id, text and latest timestamp are all equal, and replace then
		 * skips any UI work.
		 */
		private boolean isSame(Booknote n1, Booknote n2) {
			return
					(n1.getStyleId() == n2.getStyleId()) &&
					(n1.getText().equals(n2.getText())) &&
					(n1.getTimestamp(Booknote.DateType.Latest).equals(n2.getTimestamp(Booknote.DateType.Latest)));
		}

		public NoteAdapter(Context context) {
			this.context = context;
		}

		/**
		 * Runs on the UI thread. Each note goes to its binary-search insertion point so the time
		 * order holds, and a note comparing equal to one already present is skipped. The count and
		 * checkTurnPage are refreshed afterwards.
		 */
		public void addAll(final List<Booknote> notes) {
			Logger.log(TAG, "[NoteAdapter addAll]");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					synchronized (NoteAdapter.this.notes) {
						for (Booknote n : notes) {
							int index = Collections.binarySearch(NoteAdapter.this.notes, n, comparator);
							if (index < 0) {
								NoteAdapter.this.notes.add(-index - 1, n);
							}
						}
					}
					noteCount = NoteAdapter.this.notes.size();
					Logger.log(TAG, "[NoteAdapter=>addAll] myNoteTotalCount: "+ noteCount);
					checkTurnPage();
					NoteAdapter.this.notifyDataSetChanged();
				}
			});
		}

		/**
		 * An empty collection returns before any UI work; otherwise removal matches by the notes'
		 * equals.
		 */
		public void removeAll(final Collection<Booknote> notes) {
			if (notes.isEmpty()) {
				return;
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					NoteAdapter.this.notes.removeAll(notes);
					noteCount = NoteAdapter.this.notes.size();
					Logger.log(TAG, "[NoteAdapter=>removeAll] myNoteTotalCount: "+ noteCount);
					checkTurnPage();
					NoteAdapter.this.notifyDataSetChanged();
				}
			});
		}

		/**
		 * A null oldNote means a new note, which is just inserted. Otherwise the old note is
		 * removed and the new one inserted at its sorted place, so a changed time also moves it.
		 */
		public void replace(final Booknote oldNote, final Booknote newNote) {
			if (oldNote != null && isSame(oldNote, newNote)) {
				return;
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					synchronized (notes) {
						if (oldNote != null) {
							notes.remove(oldNote);
						}
						int index = Collections.binarySearch(notes, newNote, comparator);
						if (index < 0) {
							notes.add(-index - 1, newNote);
						}
					}
					noteCount = notes.size();
					Logger.log(TAG, "[NoteAdapter=>replace] myNoteTotalCount: "+ noteCount);
					checkTurnPage();
					NoteAdapter.this.notifyDataSetChanged();
				}
			});
		}

		public List<Booknote> getBooknotes() {
			// Read-only view over the same synchronized list; anyone iterating it holds the list's
			// monitor, as the update threads do.
			return Collections.unmodifiableList(notes);
		}

		@Override
		public final Booknote getItem(int position) {
			Logger.log(TAG, "[NoteAdapter=>getItem] position: "+ position);
			// Takes an absolute index; a negative position yields null.
			return position >= 0 ? notes.get(position) : null;
		}

		@Override
		public final long getItemId(int position) {
			position = position + pageIndex * pageSize;
			Logger.log(TAG, "[NoteAdapter=>getItemId] position: "+ position);
			Booknote note = getItem(position);
			// A missing note gives -1, which onItemClick treats as a row to ignore.
			return note != null ? note.getId() : -1;
		}

		@Override
		public final int getCount() {
			int listCount = pageSize;
			int temp = pageIndex * pageSize;
			if ((noteCount - temp) < pageSize) {
				listCount = noteCount - temp;
			}
			Logger.log(TAG, "[NoteAdapter=>getCount] count: "+ listCount);
			return listCount;
		}

		BookTocMarkNoteDigestActivity getActivity() {
			return BookTocMarkNoteDigestActivity.this;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are bound by absolute index, so the order number shown is position + 1 counted
			// across pages.
			position = position + pageIndex * pageSize;
			Logger.log(TAG, "[NoteAdapter=>getView] position: "+ position);
			NoteViewHolder holder;
			if (convertView != null) {
				holder = (NoteViewHolder) convertView.getTag();
			} else {
				convertView = View.inflate(context, R.layout.book_note_item, null);
				holder = new NoteViewHolder();
				convertView.setTag(holder);
				holder.orderText = convertView.findViewById(R.id.tv_order_no);
				holder.contentText = convertView.findViewById(R.id.book_note);
				holder.downloadText = convertView.findViewById(R.id.note_download);
				holder.deleteButton = convertView.findViewById(R.id.note_del);
				holder.editButton = convertView.findViewById(R.id.note_edit);
			}

			final Booknote note = getItem(position);
			if (note != null) {
				LogUtils.log("Type.Text="+ note.getType() +","+ Booknote.Type.Text +", "+ Booknote.Type.Audio);
				// Text notes show getText and an edit icon; any other type shows getOriginalText
				// and a player icon.
				String noteText = note.getType() == Booknote.Type.Text ? note.getText() : note.getOriginalText();
				holder.orderText.setText("" + (position + 1));
				holder.contentText.setText(Html.fromHtml(noteText));
				holder.editButton.setImageResource(
						note.getType() == Booknote.Type.Text ?
						R.drawable.ic_edit : R.drawable.ic_player
				);
				holder.deleteButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The row is not removed here; the list changes only through addAll,
						// removeAll and replace, for example after a BooknotesUpdated resync.
						// Audio notes also stop playback and delete their local recording.
						bookCollection.deleteBooknote(note);
						if (note.getType() == Booknote.Type.Audio) {
							audioPlayer.stop();
							audioPlayer.deleteRecording(note.getVoiceLocalPath());
						}
					}
				});
				// A new listener on each bind starts a recycled row at playState 0, while holder
				// ties it to this row's views.
				holder.editButton.setOnClickListener(new NoteItemClickListener(this, note, holder));
			}
			return convertView;
		}

		public class NoteViewHolder {
			public TextView orderText;
			public TextView contentText;
			public TextView downloadText;
			public ImageView deleteButton;
			public ImageView editButton;
		}
	}

	/* 摘录多线程，处理同步 */
	private void updateDigests(final Book book) {
		// Resyncs digests on a background thread under digestLock. It snapshots the current
		// digests by Uid and fetches pages of 50 from the collection. Each fetched digest goes to
		// replace with the old copy that has its Uid, and any snapshot entry left unclaimed is
		// then removed. If there is no mSyncBook nothing is fetched, so the whole list is removed.
		new Thread(new Runnable() {
			public void run() {
				synchronized (digestLock) {
					final Map<String, Bookdigest> oldDigests = new HashMap<String, Bookdigest>();
					// The snapshot is taken under the list's monitor so UI-thread edits cannot
					// change it during iteration.
					synchronized (digestAdapter.digests) {
						for (Bookdigest n : digestAdapter.getBookdigests()) {
							oldDigests.put(n.Uid, n);
						}
					}
					SyncBook sBook = FBReader.mSyncBook;
					if (sBook != null) {
						BookdigestQuery query = new BookdigestQuery(sBook.getUserId(), FBReader.mSyncBook.getUserBookId(), book, 50);
						// query.next() advances the query; the loop stops at the first empty page.
						for (List<Bookdigest> digests = bookCollection.bookdigests(query);
							 !digests.isEmpty();
							 digests = bookCollection.bookdigests(query = query.next())) {
							for (Bookdigest n : digests) {
								final Bookdigest oldDigest = oldDigests.remove(n.Uid);
								// replace and removeAll post to the UI thread in call order, so
								// the removal lands after all replacements.
								digestAdapter.replace(oldDigest, n);
							}
						}
					}
					digestAdapter.removeAll(oldDigests.values());
				}
			}
		}).start();
	}

	/* 书签多线程，处理同步 */
	private void updateBookmarks(final Book book) {
		// Same resync as updateDigests, for bookmarks under bookmarkLock, using the book from the
		// event.
		new Thread(new Runnable() {
			public void run() {
				synchronized (bookmarkLock) {
					final Map<String, Bookmark> oldMarks = new HashMap<String, Bookmark>();
					synchronized (markAdapter.bookmarks) {
						for (Bookmark n : markAdapter.getBookmarks()) {
							oldMarks.put(n.Uid, n);
						}
					}
					SyncBook sBook = FBReader.mSyncBook;
					if (sBook != null) {
						BookmarkQuery query = new BookmarkQuery(sBook.getUserId(), FBReader.mSyncBook.getUserBookId(), book, 50);
						for (List<Bookmark> marks = bookCollection.bookmarks(query);
							 !marks.isEmpty();
							 marks = bookCollection.bookmarks(query = query.next())) {
							for (Bookmark n : marks) {
								final Bookmark oldMark = oldMarks.remove(n.Uid);
								markAdapter.replace(oldMark, n);
							}
						}
					}
					markAdapter.removeAll(oldMarks.values());
				}
			}
		}).start();
	}

	/* 笔记多线程，处理同步 */
	private void updateBooknotes(final Book book) {
		// Same resync as updateDigests, for notes under booknoteLock, using the book from the
		// event.
		Logger.log(TAG, "[updateBooknotes] book: "+ book);
		new Thread(new Runnable() {
			public void run() {
				synchronized (booknoteLock) {
					final Map<String, Booknote> oldNotes = new HashMap<String, Booknote>();
					synchronized (noteAdapter.notes) {
						for (Booknote n : noteAdapter.getBooknotes()) {
							oldNotes.put(n.Uid, n);
						}
					}
					SyncBook sBook = FBReader.mSyncBook;
					if (sBook != null) {
						BooknoteQuery query = new BooknoteQuery(sBook.getUserId(), FBReader.mSyncBook.getUserBookId(), book, 50);
						for (List<Booknote> notes = bookCollection.booknotes(query);
							 !notes.isEmpty();
							 notes = bookCollection.booknotes(query = query.next())) {
							for (Booknote n : notes) {
								final Booknote oldNote = oldNotes.remove(n.Uid);
								noteAdapter.replace(oldNote, n);
							}
						}
					}
					noteAdapter.removeAll(oldNotes.values());
				}
			}
		}).start();
	}

	/* 加载多线程 */
	private void loadDigests() {
		// Initial load, started from the bind callback and using currentBook. Each non-empty page
		// of 50 goes to addAll, which merges it on the UI thread. Holding digestLock keeps a
		// resync of digests from interleaving with these pages.
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (digestLock) {
					SyncBook sBook = FBReader.mSyncBook;
					if (sBook != null) {
						BookdigestQuery query = new BookdigestQuery(
								sBook.getUserId(), FBReader.mSyncBook.getUserBookId(), currentBook, 50);
						for (List<Bookdigest> digests = bookCollection.bookdigests(query);
							 !digests.isEmpty();
							 digests = bookCollection.bookdigests(query = query.next())) {
							Log.e("fb_test",""+digests.size());
							digestAdapter.addAll(digests);
						}
					}
				}
			}
		}).start();
	}

	/* 加载多线程 */
	private void loadBookmarks() {
		// Same initial load as loadDigests, for bookmarks under bookmarkLock.
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (bookmarkLock) {
					SyncBook sBook = FBReader.mSyncBook;
					if (sBook != null) {
						BookmarkQuery query = new BookmarkQuery(
								sBook.getUserId(), FBReader.mSyncBook.getUserBookId(), currentBook, 50);
						for (List<Bookmark> marks = bookCollection.bookmarks(query);
							 !marks.isEmpty(); marks = bookCollection.bookmarks(query = query.next())) {
							markAdapter.addAll(marks);
						}
					}
				}
			}
		}).start();
	}

	/* 笔记多线程 */
	private void loadBooknotes() {
		// Same initial load as loadDigests, for notes under booknoteLock, written as a loop that
		// breaks on the first empty page.
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (booknoteLock) {
					SyncBook sBook = FBReader.mSyncBook;
					if (sBook != null) {
						BooknoteQuery query = new BooknoteQuery(
								sBook.getUserId(), FBReader.mSyncBook.getUserBookId(), currentBook, 50);
						while (true) {
							Logger.log(TAG, "[loadBooknotes] book: "+ query.Book);
							List<Booknote> notes = bookCollection.booknotes(query);
							if (notes.isEmpty()) {
								break;
							}
							noteAdapter.addAll(notes);
							query = query.next();
						}
					}
				}
			}
		}).start();
	}

	/* 收录适配器 */
	public class DigestAdapter extends BaseAdapter {
		/**
		 * Uses the same sorted, synchronized list scheme as NoteAdapter, ordered by
		 * Bookdigest.ByTimeComparator.
		 */
		private final List<Bookdigest> digests = Collections.synchronizedList(new LinkedList<Bookdigest>());
		private final Comparator<Bookdigest> comparator = new Bookdigest.ByTimeComparator();
		private Context context;

		private boolean isSame(Bookdigest n1, Bookdigest n2) {
			return
					(n1.getStyleId() == n2.getStyleId()) &&
							(n1.getText().equals(n2.getText())) &&
							(n1.getTimestamp(Bookdigest.DateType.Latest).equals(n2.getTimestamp(Bookdigest.DateType.Latest)));
		}

		public DigestAdapter(Context context) {
			this.context = context;
		}

		public void addAll(final List<Bookdigest> digests) {
			Logger.log(TAG, "[DigestAdapter=>addAll] bookdigestsCount: "+ digests.size());
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					synchronized (DigestAdapter.this.digests) {
						for (Bookdigest n : digests) {
							int index = Collections.binarySearch(DigestAdapter.this.digests, n, comparator);
							if (index < 0) {
								DigestAdapter.this.digests.add(-index - 1, n);
							}
						}
					}
					digestCount = DigestAdapter.this.digests.size();
					Logger.log(TAG, "[DigestAdapter=>addAll] myDigestTotalCount: "+ digestCount);
					checkTurnPage();
					notifyDataSetChanged();
				}
			});
		}

		public void removeAll(final Collection<Bookdigest> digests) {
			if (digests.isEmpty()) {
				return;
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					DigestAdapter.this.digests.removeAll(digests);
					digestCount = DigestAdapter.this.digests.size();
					Logger.log(TAG, "[DigestAdapter=>removeAll] myDigestTotalCount: "+ digestCount);
					checkTurnPage();
					DigestAdapter.this.notifyDataSetChanged();
				}
			});
		}

		public void replace(final Bookdigest oldDigest, final Bookdigest newDigest) {
			// Skips the UI update when style id, text and latest timestamp all match the old
			// digest.
			if (oldDigest != null && isSame(oldDigest, newDigest)) {
				return;
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					synchronized (digests) {
						if (oldDigest != null) {
							digests.remove(oldDigest);
						}
						int index = Collections.binarySearch(digests, newDigest, comparator);
						if (index < 0) {
							digests.add(-index - 1, newDigest);
						}
					}
					digestCount = digests.size();
					Logger.log(TAG, "[DigestAdapter=>replace] myDigestTotalCount: "+ digestCount);
					checkTurnPage();
					DigestAdapter.this.notifyDataSetChanged();
				}
			});
		}

		public List<Bookdigest> getBookdigests() {
			return Collections.unmodifiableList(digests);
		}

		@Override
		public Bookdigest getItem(int position) {
			Logger.log(TAG, "[DigestAdapter=>getItem] position: "+ position);
			return position >= 0 ? digests.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			position = position + pageIndex * pageSize;
			Logger.log(TAG, "[DigestAdapter=>getItemId] position: "+ position);
			Bookdigest digest = getItem(position);
			return digest != null ? digest.getId() : -1;
		}

		@Override
		public int getCount() {
			int listCount = pageSize;
			int temp = pageIndex * pageSize;
			if ((digestCount - temp) < pageSize) {
				listCount = digestCount - temp;
			}
			Logger.log(TAG, "[DigestAdapter=>getCount] count: "+ listCount);
			return listCount;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			position = position + pageIndex * pageSize;
			Logger.log(TAG, "[DigestAdapter=>getView] position: "+ position);
			DigestViewHolder holder;
			if (convertView != null) {
				holder = (DigestViewHolder) convertView.getTag();
			} else {
				// Reuses the note row layout with the edit button hidden, leaving delete as the
				// only action.
				convertView = View.inflate(context, R.layout.book_note_item, null);
				holder = new DigestViewHolder();
				convertView.setTag(holder);
				holder.orderText = convertView.findViewById(R.id.tv_order_no);
				holder.contentText = convertView.findViewById(R.id.book_note);
				holder.deleteButton = convertView.findViewById(R.id.note_del);
				holder.editButton = convertView.findViewById(R.id.note_edit);
				holder.editButton.setVisibility(View.GONE);
			}

			final Bookdigest digest = getItem(position);
			if (digest != null) {
				holder.orderText.setText("" + (position + 1));
				holder.contentText.setText(Html.fromHtml(digest.getText()));
			}
			// Deleting goes through the collection; this list changes only through removeAll or
			// replace.
			holder.deleteButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					bookCollection.deleteBookdigest(digest);
				}
			});
			return convertView;
		}

		public class DigestViewHolder {
			public TextView orderText;
			public TextView contentText;
			public ImageView deleteButton;
			public ImageView editButton;
		}
	}

	/* 标记适配器 */
	public class MarkAdapter extends BaseAdapter {
		/**
		 * Uses the same sorted, synchronized list scheme as NoteAdapter, ordered by
		 * Bookmark.ByTimeComparator.
		 */
		private final List<Bookmark> bookmarks = Collections.synchronizedList(new LinkedList<Bookmark>());
		private final Comparator<Bookmark> comparator = new Bookmark.ByTimeComparator();
		private Context context;

		private boolean isSame(Bookmark n1, Bookmark n2) {
			return
					(n1.getStyleId() == n2.getStyleId()) &&
							(n1.getText().equals(n2.getText())) &&
							(n1.getTimestamp(Bookmark.DateType.Latest).equals(n2.getTimestamp(Bookmark.DateType.Latest)));
		}

		public MarkAdapter(Context context) {
			this.context = context;
		}

		public void addAll(final List<Bookmark> bookmarks) {
			Logger.log(TAG, "[MarkAdapter addAll]");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					synchronized (MarkAdapter.this.bookmarks) {
						for (Bookmark n : bookmarks) {
							int index = Collections.binarySearch(MarkAdapter.this.bookmarks, n, comparator);
							if (index < 0) {
								MarkAdapter.this.bookmarks.add(-index - 1, n);
							}
						}
					}
					markCount = MarkAdapter.this.bookmarks.size();
					Logger.log(TAG, "[MarkAdapter=>addAll] myMarkTotalCount: "+ markCount);
					checkTurnPage();
					MarkAdapter.this.notifyDataSetChanged();
				}
			});
		}

		public void removeAll(final Collection<Bookmark> bookmarks) {
			if (bookmarks.isEmpty()) {
				return;
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					MarkAdapter.this.bookmarks.removeAll(bookmarks);
					markCount = MarkAdapter.this.bookmarks.size();
					Logger.log(TAG, "[MarkAdapter=>removeAll] myMarkTotalCount: "+ markCount);
					checkTurnPage();
					MarkAdapter.this.notifyDataSetChanged();
				}
			});
		}

		public void replace(final Bookmark oldBookmark, final Bookmark newBookmark) {
			if (oldBookmark != null && isSame(oldBookmark, newBookmark)) {
				return;
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					synchronized (bookmarks) {
						if (oldBookmark != null) {
							bookmarks.remove(oldBookmark);
						}
						int index = Collections.binarySearch(bookmarks, newBookmark, comparator);
						if (index < 0) {
							bookmarks.add(-index - 1, newBookmark);
						}
					}
					markCount = bookmarks.size();
					Logger.log(TAG, "[MarkAdapter=>replace] myMarkTotalCount: "+ markCount);
					checkTurnPage();
					MarkAdapter.this.notifyDataSetChanged();
				}
			});
		}

		public List<Bookmark> getBookmarks() {
			return Collections.unmodifiableList(bookmarks);
		}

		@Override
		public Bookmark getItem(int position) {
			Logger.log(TAG, "[MarkAdapter=>getItem] position: "+ position);
			return position >= 0 ? bookmarks.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			position = position + pageIndex * pageSize;
			Logger.log(TAG, "[MarkAdapter=>getItemId] position: "+ position);
			Bookmark bookmark = getItem(position);
			return bookmark != null ? bookmark.getId() : -1;
		}

		@Override
		public int getCount() {
			int listCount = pageSize;
			int temp = pageIndex * pageSize;
			if ((markCount - temp) < pageSize) {
				listCount = markCount - temp;
			}
			Logger.log(TAG, "[MarkAdapter=>getCount] count: "+ listCount);
			return listCount;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			position = position + pageIndex * pageSize;
			Logger.log(TAG, "[MarkAdapter=>getView] position: "+ position);
			MarkViewHolder holder;
			if (convertView != null) {
				holder = (MarkViewHolder) convertView.getTag();
			} else {
				convertView = View.inflate(context, R.layout.book_note_item, null);
				holder = new MarkViewHolder();
				convertView.setTag(holder);
				holder.orderText = convertView.findViewById(R.id.tv_order_no);
				holder.contentText = convertView.findViewById(R.id.book_note);
				holder.deleteButton = convertView.findViewById(R.id.note_del);
				holder.editButton = convertView.findViewById(R.id.note_edit);
				// The whole control row is hidden, so bookmark rows show neither delete nor edit
				// buttons.
				holder.controlIcons = convertView.findViewById(R.id.ll_control_icons);
				holder.controlIcons.setVisibility(View.GONE);
			}

			final Bookmark bookmark = getItem(position);
			if (bookmark != null) {
				holder.orderText.setText("" + (position + 1));
				holder.contentText.setText(Html.fromHtml(bookmark.getText()));
			}
			return convertView;
		}

		public class MarkViewHolder {
			public TextView orderText;
			public TextView contentText;
			public ImageView deleteButton;
			public ImageView editButton;
			public LinearLayout controlIcons;
		}
	}
}
