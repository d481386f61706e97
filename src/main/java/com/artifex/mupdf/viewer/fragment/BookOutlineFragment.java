/*
 * Shows the document outline as a paged list whose entries and current page index live in
 * OutlineAdapter. The prev and next buttons and the left and right D-pad keys move that index
 * through movePage, and updateControls then refreshes the empty view, button states, the
 * "page/total" label and the list. attachContext, run from the onAttach that fits the API level,
 * gets the shared DocumentController and its ReaderView and creates the adapter. It must therefore
 * run before onCreateView, which wires the views to that adapter. Tapping an entry jumps the
 * reader to that entry's page and finishes the hosting activity.
 */
package com.artifex.mupdf.viewer.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.artifex.mupdf.viewer.R;
import com.artifex.mupdf.viewer.ReaderView;

import app.core.reader.viewer.DocumentController;
import app.core.reader.control.adapter.OutlineAdapter;
import app.core.util.ActionEntry;
import app.core.util.LogUtil;

public class BookOutlineFragment extends Fragment implements AdapterView.OnItemClickListener
{
	private final static String TAG_OUTLINE = "BookOutlineFragment";

	/**
	 * Obtained through getInstance in attachContext; only used to reach the ReaderView that item
	 * clicks navigate.
	 */
	private DocumentController provider;

	private ReaderView readerView;
	private Context context;
	private OutlineAdapter adapter;

	private ListView listView;
	private TextView emptyView;

	private TextView prevButton;
	private TextView nextButton;
	private TextView pageCountView;

	/**
	 * One listener serves both page buttons and dispatches on the view id.
	 */
	private View.OnClickListener pageClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			int id = v.getId();

			if(id == R.id.turnpage_prev){
				movePage(false);
			}
			else if(id == R.id.turnpage_next){
				movePage(true);
			}
		}
	};

	/**
	 * Touches the views found in onCreateView, so it cannot run before that method has bound them.
	 */
	private void updateControls()
	{
		int totalCount = adapter.getTotalItemCount();
		int totalPageCount = adapter.getTotalPageCount();
		int currentPage = adapter.getPageIndex();
		int pageItemCount = adapter.getPageSize();

		LogUtil.debug (TAG_OUTLINE, "totalItemCount: " + totalCount + ", totalPageCount: " + totalPageCount + ", pageIndex: " + currentPage);

		if(totalCount == 0){
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		else{
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}

		// Example with 25 items, 10 per page and 3 pages: page 0 disables prev; page 2 gives 25 -
		// 20 = 5, which is at most 10, so next is disabled; page 1 gives 15, so both are enabled.
		if(totalPageCount <= 1){
			prevButton.setEnabled(false);
			nextButton.setEnabled(false);
			prevButton.setTextColor(Color.GRAY);
			nextButton.setTextColor(Color.GRAY);
		}
		else if(currentPage <= 0){
			prevButton.setEnabled(false);
			nextButton.setEnabled(true);

			prevButton.setTextColor(Color.GRAY);
			nextButton.setTextColor(Color.BLACK);

		}
		else if(totalCount - currentPage * pageItemCount <= pageItemCount){
			prevButton.setEnabled(true);
			nextButton.setEnabled(false);

			prevButton.setTextColor(Color.BLACK);
			nextButton.setTextColor(Color.GRAY);
		}
		else{
			prevButton.setEnabled(true);
			nextButton.setEnabled(true);

			prevButton.setTextColor(Color.BLACK);
			nextButton.setTextColor(Color.BLACK);
		}

		// The label is 1-based, so page index 0 of 3 reads "1/3", while zero pages reads "0/0"
		// rather than "1/0".
		currentPage += totalPageCount == 0 ? 0 : 1;
		pageCountView.setText(currentPage + "/" + totalPageCount);

		// Makes the list redraw the rows of the page the adapter now points at.
		adapter.notifyDataSetChanged();
	}

	public static void turnPage(BookOutlineFragment fragment, boolean isForward)
	{
		// Turns the outline list of the given fragment one page forward or back
		fragment.movePage(isForward);
	}

	/**
	 * Moves the adapter's page index by one with no range check here; the disabled buttons from
	 * updateControls keep clicks within the pages.
	 */
	private void movePage(boolean isForward)
	{
		int page = adapter.getPageIndex();

		if(!isForward){
			page--;
		}
		else{
			page++;
		}

		adapter.setPageIndex(page);
		updateControls();
	}

	/**
	 * Creates the adapter that onCreateView hands to the list, so an attach must come first; each
	 * attach replaces the controller, reader view and adapter.
	 */
	public void attachContext(Context c)
	{
		LogUtil.debug (TAG_OUTLINE, "onAttachToContext");
		context = c;

		provider = DocumentController.getInstance(c);
		readerView = provider.getReaderView();
		adapter = new OutlineAdapter(context);
	}

	public boolean handleKey(int keyCode, KeyEvent event)
	{
		// Left pages back and right pages forward; true is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
			movePage(false);
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
			movePage(true);
		}

		return true;
	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onAttach(Context c)
	{
		LogUtil.debug (TAG_OUTLINE, "onAttach context");
		super.onAttach(c);
		attachContext(c);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		LogUtil.debug (TAG_OUTLINE, "onCreate");
	}
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState)
	{
		LogUtil.debug (TAG_OUTLINE, "onCreateView");

		View rootView = inflater.inflate(R.layout.book_outline_fragment, container, false);

		emptyView = (TextView) rootView.findViewById(R.id.content_empty);
		listView = (ListView) rootView.findViewById(R.id.list_control);
		prevButton = (TextView) rootView.findViewById(R.id.turnpage_prev);
		nextButton = (TextView) rootView.findViewById(R.id.turnpage_next);
		pageCountView = (TextView) rootView.findViewById(R.id.turnpage_count);

		prevButton.setOnClickListener(pageClickListener);
		nextButton.setOnClickListener(pageClickListener);

		listView.setOnItemClickListener(this);
		// The footer is added before setAdapter because older ListView versions require footers to
		// be added before an adapter is set.
		listView.addFooterView(new ViewStub(context));
		listView.setAdapter(adapter);

		updateControls();
		return rootView;
	}

	@SuppressWarnings("deprecation")
	@Override
	//API vesion less than 23
	public void onAttach(Activity a)
	{
		LogUtil.debug (TAG_OUTLINE, "onAttach activity");
		super.onAttach(a);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
			attachContext(a);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Header and footer rows report id -1 through the list's wrapping adapter, so taps on the
		// ViewStub footer are ignored.
		if(id == -1){
			return;
		}

		// The row position is relative to the shown page, so it is made absolute: row 3 on page
		// index 2 with 10 per page becomes 23.
		position = position + adapter.getPageIndex() * adapter.getPageSize();
		LogUtil.debug (TAG_OUTLINE, "onItemClick position: " + position);

		ActionEntry pageAction = adapter.getItem(position);
		// The entry's keyCode field holds the target page index.
		int pageIndex = pageAction.keyCode;

		// History is pushed while the reader still shows the page being left, before it is moved.
		readerView.pushHistory();
		readerView.setDisplayedViewIndex(pageIndex);
		// Finishing the host activity closes the tab screen once the reader has been moved.
		Activity activity = getActivity();
		activity.finish();

		return;
	}
}
