/*
 * Styles MPAndroidChart line charts for the hourly, daily and 31-day views. loadDataSet wraps one
 * series of entries in a LineDataSet with the given color and typeface. setChartPreview configures
 * axes, touch and animation, then picks the x-axis range and labels from the ChartFilter. The WEEK
 * and MONTH cases read the static ChartValuesPopulator.monthList, so getEntryList must run for the
 * same filter before setChartPreview.
 */
package com.pribetor.customer.app.utils_chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.pribetor.customer.app.R;
import com.pribetor.customer.app.myater_enum.ChartFilter;

import java.util.ArrayList;

public class ChartPreview {

    public LineDataSet loadDataSet(final Context context, ArrayList<Entry> input, int color, Typeface typeface, String labelName) {
        LineDataSet dataSet = new LineDataSet(input, labelName);
        if (labelName.equalsIgnoreCase(context.getString(R.string.who))) {
            dataSet.setLineWidth(2f);
        } else {
            dataSet.setLineWidth(2f);
        }
        dataSet.setValueTextSize(10);
        dataSet.setValueTypeface(typeface);
        dataSet.setValueTextColor(Color.GRAY);
        dataSet.setColor(color);
        // A black series gets transparent point circles, so only its line shows, while any other
        // color is also used for its circles.
        if (color != Color.BLACK)
            dataSet.setCircleColor(color);
        else dataSet.setCircleColor(Color.TRANSPARENT);
        dataSet.setHighLightColor(context.getResources().getColor(R.color.colorEditText));
        dataSet.setHighlightEnabled(true);
        dataSet.setDrawHighlightIndicators(true);
        dataSet.setCircleHoleColor(Color.TRANSPARENT);
        dataSet.setDrawFilled(false);
        return dataSet;
    }

    public void setChartPreview(LineChart mChart, Typeface font, ChartFilter filter, int min, int max) {
        mChart.setDrawGridBackground(false);
        mChart.getDescription().setEnabled(false);
        mChart.setDrawBorders(false);
        mChart.getAxisLeft().setEnabled(true);
        mChart.getAxisRight().setEnabled(false);
        mChart.getXAxis().setTextColor(Color.BLACK);
        mChart.getXAxis().setTypeface(font);
        mChart.getXAxis().setAvoidFirstLastClipping(true);
        mChart.getXAxis().setCenterAxisLabels(false);
        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(false);
        mChart.setPinchZoom(false);
        mChart.animateX(1500);
        // A value of -1 means no bound on that side, and the right axis still receives the bound
        // even though it is disabled above.
        if (max != -1) {
            mChart.getAxisLeft().setAxisMaximum(max);
            mChart.getAxisRight().setAxisMaximum(max);
        }
        if (min != -1) {
            mChart.getAxisLeft().setAxisMinimum(min);
            mChart.getAxisRight().setAxisMinimum(min);
        }
        // Created up front, but it is only given values and attached in the WEEK and MONTH cases.
        IndexAxisValueFormatter xAxisFormatter = new IndexAxisValueFormatter();
        switch (filter) {
            case DAY:
                // The range 0 to 23 matches the 24 hourly x values from generateListDayWise, and
                // granularity 3 keeps labels at least three hours apart. A max visible value count
                // of 0 keeps per-point value text from being drawn.
                mChart.getXAxis().setValueFormatter(new FilterValueFormatterBar(ChartFilter.DAY));
                mChart.getXAxis().setAxisMinimum(0);
                mChart.getXAxis().setAxisMaximum(23f);
                mChart.getXAxis().setGranularity(3f);
                mChart.getXAxis().setLabelCount(9);
                mChart.setMaxVisibleValueCount(0);
                mChart.getXAxis().setCenterAxisLabels(false);
                mChart.getXAxis().setLabelRotationAngle(0f);
                mChart.getXAxis().setTextSize(10f);
                break;
            case WEEK:
                // setValues takes the array that exists at this moment, so x values 0 to 6 index
                // the seven labels generateListWeekWise built. For example, x 0 shows the first
                // day's label.
                xAxisFormatter.setValues(ChartValuesPopulator.monthList);
                mChart.getXAxis().setValueFormatter(xAxisFormatter);
                mChart.getXAxis().setAxisMinimum(0f);
                mChart.getXAxis().setCenterAxisLabels(false);
                mChart.getXAxis().setAxisMaximum(6f);
                mChart.getXAxis().setGranularity(1.0f);
                mChart.getXAxis().setLabelCount(6);
                mChart.setMaxVisibleValueCount(0);
                mChart.getXAxis().setLabelRotationAngle(0f);
                mChart.getXAxis().setTextSize(8f);
                break;
            case MONTH:
                // There are 31 labels for x 0 to 30, and the first and last have a second line
                // after "\n". CustomXAxisRenderer, when installed on the chart, draws that line
                // below the day number. The 45 degree rotation lets up to 15 labels fit.
                xAxisFormatter.setValues(ChartValuesPopulator.monthList);
                mChart.getXAxis().setValueFormatter(xAxisFormatter);
                mChart.getXAxis().setAxisMinimum(0);
                mChart.getXAxis().setAxisMaximum(30f);
                mChart.getXAxis().setGranularity(3.0f);
                mChart.getXAxis().setLabelCount(15);
                mChart.getXAxis().setCenterAxisLabels(false);
                mChart.getXAxis().setLabelRotationAngle(45f);
                mChart.setMaxVisibleValueCount(10);
                mChart.getXAxis().setTextSize(8f);
                break;
        }
        mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        mChart.getXAxis().setAxisLineColor(Color.WHITE);

        mChart.setClipValuesToContent(false);
        mChart.getAxisLeft().setTextColor(Color.BLACK);



        mChart.getAxisLeft().setTypeface(font);

        mChart.getAxisRight().setTypeface(font);

        // Sets extra headroom above the highest value as a percentage of the axis range: 20 on the
        // left and 50 on the hidden right axis.
        mChart.getAxisLeft().setSpaceTop(20f);
        mChart.getAxisRight().setSpaceTop(50f);
        mChart.getAxisLeft().setInverted(false);
        mChart.getAxisLeft().setDrawAxisLine(true);
        mChart.getAxisRight().setDrawGridLines(false);
        mChart.getXAxis().setDrawAxisLine(false);
        mChart.getXAxis().setDrawGridLines(false);
        // This runs after the min block above, so the left axis always starts at 0 whatever min
        // was passed. The -1 placeholder points from ChartValuesPopulator fall below this floor.
        mChart.getAxisLeft().setAxisMinimum(0f);
        mChart.getAxisLeft().setLabelCount(8);
        mChart.invalidate();
    }
}
