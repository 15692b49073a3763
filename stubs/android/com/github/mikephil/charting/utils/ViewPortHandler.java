// Stand-in for MPAndroidChart's class of that name (no reachable registry serves the library).
package com.github.mikephil.charting.utils;

/**
 * It's the chart's content area that an axis renderer is given; the stand-in's renderer does not use it.
 */
public class ViewPortHandler {
}
