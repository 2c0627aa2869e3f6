/*
 * Draws a page dot as a circle as wide as the view, opaque white when selected and translucent
 * white otherwise.
 */
package com.sdk.popad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

public class Indicator extends BaseIndicator{
    public Paint paint;

    public Indicator(Context context) {
        super(context);
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        // New dots start unselected.
        setState(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int heigth = getMeasuredHeight();
        int width = getMeasuredWidth();
        Log.e("heigth", heigth + "");
        Log.e("width", width + "");
        // The radius is half the width and the circle is centred, so a view shorter than it is
        // wide clips the circle.
        canvas.translate(width * 0.5f, heigth * 0.5f);
        canvas.drawCircle(0, 0, width * 0.5f, paint);
    }

    @Override
    public void setState(boolean isSelecte) {
        if (isSelecte) {
            paint.setColor(Color.WHITE);
        }
        else {
            // Alpha 0x88 is 136 of 255, about 53% opaque.
            paint.setColor(0x88ffffff);
        }
        invalidate();
    }
}
