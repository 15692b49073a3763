// Stand-in for MPAndroidChart's class of that name (no reachable registry serves the library).
package com.github.mikephil.charting.utils;

/**
 * It's the anchor point of a label; the stand-in's plain labels do not use it.
 */
public class MPPointF {
}
