/*
 * Shows a back button and four tabs that each swap one fragment into a single container. onCreate
 * builds all four fragments once and picks the starting tab from the "TAB_TYPE" intent extra.
 * onClick switches tabs later by reusing those same instances. updateTabColors keeps the chosen
 * tab white on black and the others black on white. The fragmentManager and transaction fields are
 * shared by onCreate and onClick, and every transaction is begun and committed within the same
 * call. onKeyDown forwards each key to all four fragments before the default handling runs.
 */
package com.artifex.mupdf.viewer;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.artifex.mupdf.viewer.fragment.BookDigestFragment;
import com.artifex.mupdf.viewer.fragment.BookMarkFragment;
import com.artifex.mupdf.viewer.fragment.BookNoteFragment;
import com.artifex.mupdf.viewer.fragment.BookOutlineFragment;

import app.core.util.LogUtil;

public class TabActivity extends Activity implements View.OnClickListener
{
    private final static String TAG_TAB = "TabActivity";
    
    private LinearLayout backView;
    private TextView catalogTab;
    private TextView noteTab;
    private TextView digestTab;
	private TextView markTab;
    
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private BookOutlineFragment outlineFragment;
	private BookNoteFragment noteFragment;
	private BookDigestFragment digestFragment;
	private BookMarkFragment markFragment;

	/**
	 * Inverts the colours of the tab matching type and resets the other three to black on white; a
	 * null type matches no branch and leaves every colour unchanged.
	 */
	private void updateTabColors(TabType type)
	{
		if(type == TabType.Outline){
			catalogTab.setTextColor(Color.WHITE);
			catalogTab.setBackgroundColor(Color.BLACK);
			noteTab.setTextColor(Color.BLACK);
			noteTab.setBackgroundColor(Color.WHITE);
			digestTab.setTextColor(Color.BLACK);
			digestTab.setBackgroundColor(Color.WHITE);
			markTab.setTextColor(Color.BLACK);
			markTab.setBackgroundColor(Color.WHITE);
		}
		else if(type == TabType.Note){
			catalogTab.setTextColor(Color.BLACK);
			catalogTab.setBackgroundColor(Color.WHITE);
			noteTab.setTextColor(Color.WHITE);
			noteTab.setBackgroundColor(Color.BLACK);
			digestTab.setTextColor(Color.BLACK);
			digestTab.setBackgroundColor(Color.WHITE);	
			markTab.setTextColor(Color.BLACK);
			markTab.setBackgroundColor(Color.WHITE);
		}
		else if(type == TabType.Digest){
			catalogTab.setTextColor(Color.BLACK);
			catalogTab.setBackgroundColor(Color.WHITE);
			noteTab.setTextColor(Color.BLACK);
			noteTab.setBackgroundColor(Color.WHITE);
			digestTab.setTextColor(Color.WHITE);
			digestTab.setBackgroundColor(Color.BLACK);
			markTab.setTextColor(Color.BLACK);
			markTab.setBackgroundColor(Color.WHITE);
		}
		else if(type == TabType.Mark){
			catalogTab.setTextColor(Color.BLACK);
			catalogTab.setBackgroundColor(Color.WHITE);
			noteTab.setTextColor(Color.BLACK);
			noteTab.setBackgroundColor(Color.WHITE);
			digestTab.setTextColor(Color.BLACK);
			digestTab.setBackgroundColor(Color.WHITE);
			markTab.setTextColor(Color.WHITE);
			markTab.setBackgroundColor(Color.BLACK);
		}
	}
	
	@Override
	public void onClick(View v)
	{
		// The back view only finishes the activity, with no transaction; every other id opens one.
		int id = v.getId();
		if(id == R.id.menu_back){
			finish();
		}
		else{
			// A committed transaction cannot be reused, so each click begins a fresh one; an id
			// matching no tab commits it empty and the container keeps its fragment.
			transaction = fragmentManager.beginTransaction();
			if(id == R.id.menu_catalog){
				updateTabColors(TabType.Outline);
				// replace removes whatever fragment the container holds, so exactly one tab's
				// fragment is visible after the commit.
				transaction.replace(R.id.layout_contain, outlineFragment);
			}
			else if(id == R.id.menu_note){
				updateTabColors(TabType.Note);
				transaction.replace(R.id.layout_contain, noteFragment);
			}
			else if(id == R.id.menu_digest){
				updateTabColors(TabType.Digest);
				transaction.replace(R.id.layout_contain, digestFragment);
			}
			else if(id == R.id.menu_mark){
				updateTabColors(TabType.Mark);
				transaction.replace(R.id.layout_contain, markFragment);
			}
			
			transaction.commit();
		}
		
		return;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_activity);
		
		LogUtil.debug (TAG_TAB, "onCreate");
		// menu_back is cast to LinearLayout and the tabs to TextView, so these casts must match
		// the view types in tab_activity.
		backView = (LinearLayout) findViewById(R.id.menu_back);
		catalogTab = (TextView) findViewById(R.id.menu_catalog);
		noteTab = (TextView) findViewById (R.id.menu_note);
		digestTab = (TextView) findViewById (R.id.menu_digest);
		markTab = (TextView) findViewById (R.id.menu_mark);
		
		backView.setOnClickListener(this);
		catalogTab.setOnClickListener(this);
		noteTab.setOnClickListener(this);
		digestTab.setOnClickListener(this);
		markTab.setOnClickListener(this);
		
		Intent intent = getIntent();

		fragmentManager = getFragmentManager();
		// The container may still hold a fragment restored from saved state, so replace is used
		// here as well as in onClick.
		transaction = fragmentManager.beginTransaction();
		// The fragments are created anew on every onCreate, and onClick and onKeyDown always act
		// on these instances rather than on any restored by the framework.
		outlineFragment = new BookOutlineFragment();
		noteFragment = new BookNoteFragment();	
		digestFragment = new BookDigestFragment();
		markFragment = new BookMarkFragment();
		
		if(intent != null){
			// The extra is compared with the enum constant names, so "Note" opens the notes tab; a
			// string matching none of them leaves the tabs uncoloured and commits an empty
			// transaction.
			String tabString = intent.getStringExtra("TAB_TYPE");
			if(tabString.equals(TabType.Outline.toString())){
				updateTabColors(TabType.Outline);
				transaction.replace(R.id.layout_contain, outlineFragment);
			}
			else if(tabString.equals(TabType.Note.toString())){
				updateTabColors(TabType.Note);
				transaction.replace(R.id.layout_contain, noteFragment);
			}
			else if(tabString.equals(TabType.Digest.toString())){
				updateTabColors(TabType.Digest);
				transaction.replace(R.id.layout_contain, digestFragment);
			}
			else if(tabString.equals(TabType.Mark.toString())){
				updateTabColors(TabType.Mark);
				transaction.replace(R.id.layout_contain, markFragment);
			}
		}
		else{
			updateTabColors(TabType.Outline);
			transaction.replace(R.id.layout_contain, outlineFragment);
		}
		transaction.commit();
		return;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Every fragment gets the key whether or not it is shown. Their results are ignored and
		// the default handling still runs, so keys such as back keep working.
		outlineFragment.handleKey(keyCode, event);
		noteFragment.handleKey(keyCode, event);
		digestFragment.handleKey(keyCode, event);
		markFragment.handleKey(keyCode, event);
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * The constant names double as the values accepted in the TAB_TYPE extra.
	 */
	public enum TabType {
		Outline,
		Note,
		Digest,
		Mark
	}
}
