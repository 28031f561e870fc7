/*
 * Paints a translucent dark grey rounded rectangle with a thin white outline across the whole
 * layout, then draws the child views on top of it.
 */
package com.peldelin.app.embedded.ImagesPlugin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ImagesBottomPanel extends RelativeLayout {
	private Paint backgroundPaint = new Paint();
	private Paint borderPaint;
	
	public ImagesBottomPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Alpha 225 of 255 keeps the fill mostly opaque, so only a little of the image shows
		// through.
		backgroundPaint.setARGB(225, 75, 75, 75);
		backgroundPaint.setAntiAlias(true);

		borderPaint = new Paint();
		borderPaint.setARGB(255, 255, 255, 255);
		borderPaint.setAntiAlias(true);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		RectF rect = new RectF();
		rect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());

		canvas.drawRoundRect(rect, 5, 5, backgroundPaint);
		canvas.drawRoundRect(rect, 5, 5, borderPaint);
		
		// Children are drawn last, so they sit above both the fill and the outline rather than
		// under them.
		super.dispatchDraw(canvas);
	}
}
