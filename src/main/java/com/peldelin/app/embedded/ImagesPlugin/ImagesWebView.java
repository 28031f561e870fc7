/*
 * WebView that, on each touch, records whether its horizontal scroll is at the start or the end
 * and then passes the event to a listener set from outside.
 */
package com.peldelin.app.embedded.ImagesPlugin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class ImagesWebView extends WebView 
{
	/**
	 * Must be set before the first touch, since onTouchEvent calls it on every event.
	 */
	private OnTouchListener touchListener = null;
	private boolean atStart = false;
	private boolean atEnd = false;

	
	public ImagesWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	public ImagesWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	public final void setTouchListener(OnTouchListener listener) {
		touchListener = listener;
	}


	public final boolean isAtStart() {
		return atStart;
	}

	
	public final boolean isAtEnd() {
		return atEnd;
	}


	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		int scrollbarWidth = this.getVerticalScrollbarWidth(); 
		int scrollExtent = this.computeHorizontalScrollExtent();
		int scrollRange = this.computeHorizontalScrollRange();
		// how far the content has been scrolled horizontally
		int currentScroll = this.computeHorizontalScrollOffset();
		// Right edge of the visible area: extent 480, offset 520 and scrollbar width 0 give 1000,
		// and with range 1005 that counts as the end (1000 >= 995).
		int endOfWebView = scrollExtent + currentScroll - scrollbarWidth; 

		// The flags are set before super handles the event, so they show the position before this
		// touch scrolls.
		if (currentScroll == 0) {
			atStart = true;
		}
		else {
			atStart = false;
		}

		// 10px tolerance when the view is not exactly scrolled to the end
		if (endOfWebView >= scrollRange - 10) {
			atEnd = true;
		}
		else {
			atEnd = false;
		}

		boolean result = super.onTouchEvent(ev);
        touchListener.onTouch(this, ev);

        return result;
	}


}
