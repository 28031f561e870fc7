/*
 * A RelativeLayout that paints a rounded, semi-transparent grey panel with a white two-pixel
 * outline behind its children. Both paints are built once in the constructor and reused on every
 * draw.
 */
package com.peldelin.app.PushNotification;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AppPushNotificationPanel extends RelativeLayout {

    private android.graphics.Paint fillPaint;
    private android.graphics.Paint borderPaint;

    public AppPushNotificationPanel(Context context, AttributeSet atributes) {
        super(context, atributes);
        this.fillPaint = new android.graphics.Paint();
        this.fillPaint.setARGB(225, 75, 75, 75);
        this.fillPaint.setAntiAlias(true);
        borderPaint = new android.graphics.Paint();
        borderPaint.setARGB(255, 255, 255, 255);
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(android.graphics.Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f);
    }    

    @Override
    protected void dispatchDraw(Canvas canvas) {
        RectF rect = new RectF();
        // The rect uses the measured size, so it covers the whole panel with 5px corner radii.
        rect.set(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
        canvas.drawRoundRect(rect, 5f, 5f, this.fillPaint);
        canvas.drawRoundRect(rect, 5f, 5f, this.borderPaint);
        // The background is drawn before the children so the child views end up on top of it.
        super.dispatchDraw(canvas);
    }
}
