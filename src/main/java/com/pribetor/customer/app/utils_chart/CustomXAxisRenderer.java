package com.pribetor.customer.app.utils_chart;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * X-axis renderer that draws any label containing "\n" on two lines.
 */
public class CustomXAxisRenderer extends XAxisRenderer {

    public CustomXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
    }

    @Override
    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        // Two-line labels: first line shifted left, second line drawn one text height below
        if (formattedLabel.contains("\n")) {
            // Only the first two parts are drawn. Text after a second newline is not shown. The
            // limit -1 keeps an empty second part, as in "Mon\n".
            String[] nameTime = formattedLabel.split("\n", -1);
            // Offsets are in pixels: the first line moves 20 left, and the second drops one text
            // size, e.g. 24 px at a 24 px paint size.
            Utils.drawXAxisValue(c, nameTime[0], (x - 20), y, mAxisLabelPaint, anchor, angleDegrees);
            Utils.drawXAxisValue(c, nameTime[1], x, (y + mAxisLabelPaint.getTextSize()), mAxisLabelPaint, anchor, angleDegrees);
        } else
            Utils.drawXAxisValue(c, formattedLabel, x, y, mAxisLabelPaint, anchor, angleDegrees);
    }
}
