// Stand-in for MPAndroidChart's class of that name (no reachable registry serves the library).
package com.github.mikephil.charting.utils;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * It's the drawing helper that axis renderers use.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * It draws an x-axis label as plain text at x, y, turned by angleDegrees around that point.
     */
    public static void drawXAxisValue(Canvas c, String text, float x, float y, Paint paint, MPPointF anchor, float angleDegrees) {
        c.save();
        c.rotate(angleDegrees, x, y);
        c.drawText(text, x, y, paint);
        c.restore();
    }
}
