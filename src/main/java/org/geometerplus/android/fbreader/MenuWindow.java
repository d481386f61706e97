/*
 * RelativeLayout used as a menu panel. It consumes every touch that reaches its own onTouchEvent,
 * so taps its children don't handle never pass to views beneath it. showMenu and hideMenu post the
 * visibility change to the view's queue, so isMenuVisible called right after them still reports
 * the old state.
 */
package org.geometerplus.android.fbreader;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class MenuWindow extends RelativeLayout
{
	private Animator animator;

	public MenuWindow(Context context)
	{
		super(context);

	}

	public MenuWindow(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public MenuWindow(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return true;
	}

	public boolean isMenuVisible()
	{
		return getVisibility() == View.VISIBLE ? true : false;
	}

	public void hideMenu()
	{
		post(new Runnable()
		{
			@Override
			public void run()
			{
				setVisibility(View.GONE);
			}
		});
	}

	public void showMenu()
	{
		post(new Runnable()
		{
			@Override
			public void run()
			{
				setVisibility(View.VISIBLE);
			}
		});

	}
}
