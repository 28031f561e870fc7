/*
 * Linear layout that paints its own rounded, semi-transparent grey background with a white border,
 * drawn behind its child views.
 */
package com.peldelin.app.embedded.MapPlugin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MapBottomPanel extends LinearLayout
{
	private Paint fillPaint = new Paint(); // paint for the background fill
	private Paint strokePaint; // paint for the white border
	
	public MapBottomPanel(Context context, AttributeSet attrs) 
	{ 
		super(context, attrs); 
		
		// Alpha 225 of 255 leaves the dark fill slightly see-through.
		fillPaint.setARGB(225, 75, 75, 75);
		fillPaint.setAntiAlias(true);
		
		strokePaint = new Paint();
		strokePaint.setARGB(255, 255, 255, 255);
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(2);
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) 
	{
		// The rectangle spans the measured size, so the border follows the panel's current bounds
		// on every draw.
		RectF rect = new RectF();
		rect.set(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
		
		// Fill first, then stroke, so the 2 px border sits on top of the fill with the same 5 px
		// corners.
		canvas.drawRoundRect(rect, 5, 5, fillPaint);
		canvas.drawRoundRect(rect, 5, 5, strokePaint);
		
		// Children are drawn last, over the background.
		super.dispatchDraw(canvas);
	}
}
