/*
 * Feeds hand-built readings through ChartValuesPopulator.getEntryList for the DAY, WEEK and MONTH
 * filters and checks the three series it returns: series 1 carries the line-water values and
 * series 2 the values set by setPribeTor, one entry per slot. record builds a reading at a chosen
 * day offset and hour, ys checks a series and returns its y values, and expected builds the wanted
 * list. The static ChartValuesPopulator.monthList is only checked after getEntryList has run for
 * the same filter. The last test draws two-line labels through CustomXAxisRenderer and passes as
 * long as nothing throws.
 */
package com.pribetor.customer.app.utils_chart;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.pribetor.customer.app.models.SevenDayIotListItem;
import com.pribetor.customer.app.myater_enum.ChartFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The chart's slots per filter: a record's values in its hour or day, -1 where there is none. */
@RunWith(RobolectricTestRunner.class)
public class ChartValuesTest {

    private static SevenDayIotListItem record(int daysAgo, int hour, int lineWater, int myWater) {
        SevenDayIotListItem item = new SevenDayIotListItem();
        // The time is built in the system zone, at the start of the given hour on the day daysAgo
        // before today. For example, record(0, 3, …) lands in hour slot 3 of today.
        item.setCreatedOn(Date.from(LocalDate.now().minusDays(daysAgo).atTime(hour, 0).atZone(ZoneId.systemDefault()).toInstant()));
        item.setLineWater(lineWater);
        item.setPribeTor(myWater);
        return item;
    }

    /** The series' y values, after checking that x counts the slots and the WHO line stays at 300. */
    private static List<Float> ys(List<ArrayList<Entry>> series, int index, int slots) {
        assertEquals(slots, series.get(index).size());
        List<Float> ys = new ArrayList<>();
        for (int i = 0; i < slots; i++) {
            // x must equal the slot index exactly (delta 0), so a missing or reordered slot fails
            // here.
            assertEquals(i, series.get(index).get(i).getX(), 0f);
            assertEquals(300f, series.get(0).get(i).getY(), 0f);
            ys.add(series.get(index).get(i).getY());
        }
        return ys;
    }

    /** slots values of -1, but for the given pairs of slot and value. */
    private static List<Float> expected(int slots, int... filled) {
        // For example, expected(24, 3, 13, 7, 26) gives 24 values of -1, except 13 at slot 3 and
        // 26 at slot 7.
        List<Float> ys = new ArrayList<>(Collections.nCopies(slots, -1f));
        for (int i = 0; i < filled.length; i += 2) {
            // The arguments are read as slot, value pairs. An odd count leaves a slot without its
            // value and throws.
            ys.set(filled[i], (float) filled[i + 1]);
        }
        return ys;
    }

    private static String label(LocalDate day, String separator, boolean upper) {
        // The month is taken in Locale.US short form, so the label does not depend on the default
        // locale. With "\n" and upper set it matches the "17\nDEC" shape drawn in the last test.
        String month = day.getMonth().getDisplayName(TextStyle.SHORT, Locale.US);
        return day.getDayOfMonth() + separator + (upper ? month.toUpperCase(Locale.US) : month);
    }

    private static List<ArrayList<Entry>> entries(ChartFilter filter, SevenDayIotListItem... records) {
        return new ChartValuesPopulator().getEntryList(RuntimeEnvironment.getApplication(), null, filter, Arrays.asList(records));
    }

    @Test
    public void dayHasTwentyFourHourSlots() {
        List<ArrayList<Entry>> day = entries(ChartFilter.DAY, record(0, 3, 13, 10), record(0, 7, 26, 20));
        assertEquals(expected(24, 3, 13, 7, 26), ys(day, 1, 24));
        assertEquals(expected(24, 3, 10, 7, 20), ys(day, 2, 24));
        // With no records, all 24 slots are still present, each at -1.
        assertEquals(expected(24), ys(entries(ChartFilter.DAY), 2, 24));
    }

    @Test
    public void weekHasSevenDaySlotsEndingToday() {
        // The seven slots run from six days ago (slot 0) to today (slot 6). The 99 reading from
        // seven days ago falls outside and shows in no slot.
        List<ArrayList<Entry>> week = entries(ChartFilter.WEEK, record(7, 0, 99, 99), record(6, 0, 90, 70), record(0, 0, 9, 7));
        assertEquals(expected(7, 0, 90, 6, 9), ys(week, 1, 7));
        assertEquals(expected(7, 0, 70, 6, 7), ys(week, 2, 7));
        // These asserts read the labels left by the WEEK call just above. The empty WEEK call
        // after them runs the populator again, so it comes last.
        assertEquals(label(LocalDate.now().minusDays(6), " ", false), ChartValuesPopulator.monthList[0]);
        assertEquals(label(LocalDate.now(), " ", false), ChartValuesPopulator.monthList[6]);
        assertEquals(expected(7), ys(entries(ChartFilter.WEEK), 1, 7));
    }

    @Test
    public void monthHasThirtyOneDaySlotsLabelledWithTheMonthAtBothEnds() {
        // Thirty-one slots run from thirty days ago (slot 0) to today (slot 30). The reading from
        // fifteen days ago lands in slot 15.
        List<ArrayList<Entry>> month = entries(ChartFilter.MONTH, record(30, 0, 90, 70), record(15, 0, 50, 40));
        assertEquals(expected(31, 0, 90, 15, 50), ys(month, 1, 31));
        assertEquals(expected(31, 0, 70, 15, 40), ys(month, 2, 31));
        assertEquals(label(LocalDate.now().minusDays(30), "\n", true), ChartValuesPopulator.monthList[0]);
        // Only the two end labels carry the upper-case month after a line break; a middle label is
        // just the day number.
        assertEquals(String.valueOf(LocalDate.now().minusDays(15).getDayOfMonth()), ChartValuesPopulator.monthList[15]);
        assertEquals(label(LocalDate.now(), "\n", true), ChartValuesPopulator.monthList[30]);
        assertEquals(expected(31), ys(entries(ChartFilter.MONTH), 2, 31));
    }

    @Test
    public void twoLineLabelsDrawWithAnEmptySecondLine() {
        CustomXAxisRenderer renderer = new CustomXAxisRenderer(new ViewPortHandler(), new XAxis(), new Transformer());
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        // The labels cover a full two-line label, an empty second line and a single line. The test
        // checks only that drawLabel does not throw for any of them.
        for (String label : new String[]{"17\nDEC", "17\n", "17"}) {
            renderer.drawLabel(canvas, label, 50, 50, new MPPointF(), 0);
        }
    }
}
