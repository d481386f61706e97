/*
 * Inflates the digest layout and keeps the context the fragment is attached to. On API 23 and
 * later, onAttach(Context) stores the context. Below 23, onAttach(Activity) stores it, and its
 * version check stops a second store on newer versions, where both callbacks run. The stored
 * context is not read anywhere in this class, and handleKey consumes every key without acting on
 * it.
 */
package com.artifex.mupdf.viewer.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.artifex.mupdf.viewer.R;

import app.core.util.LogUtil;

public class BookDigestFragment extends Fragment
{
    private final static String TAG_DIGEST = "BookDigestFragment";

    private Context context;

    /**
     * Only stores the reference; it is called from whichever onAttach applies to the running API
     * level.
     */
    public void setContext(Context c)
    {
	       LogUtil.debug (TAG_DIGEST, "onAttachToContext");
	       context = c;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context c)
    {
	       LogUtil.debug (TAG_DIGEST, "onAttach context");
	       super.onAttach(c);
	       setContext(c);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
	       super.onCreate(savedInstanceState);
	       LogUtil.debug (TAG_DIGEST, "onCreate");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, 
			    ViewGroup container,
			    Bundle savedInstanceState)
    {
	       LogUtil.debug (TAG_DIGEST, "onCreateView");
	       return inflater.inflate(R.layout.book_digest_fragment, container,false);
    }
    
    @SuppressWarnings("deprecation")
    @Override
    //API vesion less than 23
    public void onAttach(Activity a)
    {
	       LogUtil.debug (TAG_DIGEST, "onAttach activity");
	       super.onAttach(a);
	       // On API 23 and later onAttach(Context) has already stored the context, so this only
	       // stores it on older versions.
	       if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
	          setContext(a);
    }

    /**
     * Always returns true and ignores the key.
     */
    public boolean handleKey(int keyCode, KeyEvent event)
    {
    	    return true;
    }
}
