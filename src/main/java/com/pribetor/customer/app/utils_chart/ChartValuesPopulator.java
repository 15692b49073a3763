/*
 * Turns SevenDayIotListItem readings into chart series on a fixed x grid of 24 hours, 7 days or 31
 * days, and builds the x-axis label text. getEntryList picks a generator by ChartFilter. Each
 * generator walks its slots, looks up a record with getRecordOfDay or getRecord, and appends to
 * three parallel series: a constant 300 line, lineWater and pribeTor, with -1 where nothing
 * matches. Labels go into the static dateList or monthList, which every instance shares and each
 * generator call overwrites. ChartPreview reads monthList afterwards. The Old variants plot one
 * point per record instead of a fixed grid.
 */
package com.pribetor.customer.app.utils_chart;

import android.content.Context;
import android.util.Log;

import com.github.mikephil.charting.data.Entry;
import com.pribetor.customer.app.models.SevenDayIotListItem;
import com.pribetor.customer.app.myater_enum.ChartFilter;
import com.pribetor.customer.app.utils.DateTimeHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChartValuesPopulator {

    public static int startDate;
    /**
     * Written by the week and month generators: 7 labels like "5 Mar", or 31 labels like "5\nFEB"
     * and "6". ChartPreview passes it to IndexAxisValueFormatter.
     */
    public static String[] monthList;
    /**
     * Filled only by the day generators, with one day-then-month label per slot and no space, e.g.
     * "5Mar".
     */
    public static ArrayList<String> dateList;
    Context context;

    public ChartValuesPopulator() {
    }

    /**
     * Each generator returns time, lineWater and pribeTor at indices 0, 1 and 2. Later elements
     * repeat the same three list objects. input is not read on the DAY, WEEK or MONTH paths.
     */
    public ArrayList<ArrayList<Entry>> getEntryList(Context context, List<?> input, ChartFilter chartFilter, List<SevenDayIotListItem> recordsList) {
        this.context = context;
        // Stays null if chartFilter matches none of the three cases, and a null chartFilter throws
        // NullPointerException at the switch.
        ArrayList<ArrayList<Entry>> entryList = null;
        switch (chartFilter) {
            case DAY:
                entryList = generateListDayWise(input, recordsList);
                break;
            case WEEK:
                entryList = generateListWeekWise(input, recordsList);
                break;
            case MONTH:
                entryList = generateListMonthWise(input, recordsList);
                break;
        }
        return entryList;
    }

    public String formatDay(int hour) {
        String formattedDay = "";
        // Converts an hour from 0 to 23 into a 12-hour label. 0 gives "12a" and 9 gives "9a",
        // while 12 gives "12p" through the switch. After subtracting 12, 13 gives "1p" and 23
        // gives "11p".
        boolean beforeOnePm = hour < 13;
        if (!beforeOnePm) {
            hour -= 12;
            formattedDay = hour + "p";
        } else {
            switch (hour) {
                case 0:
                    formattedDay = "12a";
                    break;
                case 12:
                    formattedDay = "12p";
                    break;
                default:
                    formattedDay = hour + "a";
                    break;
            }
        }
        return formattedDay;
    }

    public ArrayList<ArrayList<Entry>> generateListDayWiseOld(List<?> input, List<SevenDayIotListItem> recordsList) {
        ArrayList<ArrayList<Entry>> finalList = new ArrayList<>();
        ArrayList<Entry> timeEntry = new ArrayList<>();
        ArrayList<Entry> lineWater = new ArrayList<>();
        ArrayList<Entry> pribeTor = new ArrayList<>();
        dateList = new ArrayList<>();
        for (SevenDayIotListItem sevenDayIotListItem : recordsList) {
            // Records are not checked for a null createdOn here, unlike in getRecord and
            // getRecordOfDay, so each record must have one or Calendar.setTime throws.
            int hour = getHourOftheDay(sevenDayIotListItem.getCreatedOn());
            // The x value is the record's hour, so two records in the same hour give two points
            // with equal x.
            timeEntry.add(new Entry(hour, 300f));
            lineWater.add(new Entry(hour, sevenDayIotListItem.getLineWater()));
            pribeTor.add(new Entry(hour, sevenDayIotListItem.getPribeTor()));
            dateList.add(getDayOfMonth(sevenDayIotListItem.getCreatedOn()) + getNameOfMonth(sevenDayIotListItem.getCreatedOn()));
            finalList.add(timeEntry);
            finalList.add(lineWater);
            finalList.add(pribeTor);
        }
        return finalList;
    }

    public ArrayList<ArrayList<Entry>> generateListDayWise(List<?> input, List<SevenDayIotListItem> recordsList) {
        ArrayList<ArrayList<Entry>> finalList = new ArrayList<>();
        ArrayList<Entry> timeEntry = new ArrayList<>();
        ArrayList<Entry> lineWater = new ArrayList<>();
        ArrayList<Entry> pribeTor = new ArrayList<>();
        dateList = new ArrayList<>();
        // Holds today's date with the current time, and only HOUR_OF_DAY is changed per slot.
        Calendar startDay24Hrs = Calendar.getInstance();
        Date today = new Date();
        startDay24Hrs.setTime(today);
        // With no records, the else branch gives the same 24 slots of -1 but leaves dateList
        // empty, whereas this branch adds one label per hour.
        if (recordsList.size() > 0) {
            for (int i = 0; i < 24; i++) {
                int hour = i;
                startDay24Hrs.set(Calendar.HOUR_OF_DAY, hour);
                SevenDayIotListItem recordOfDay = getRecordOfDay(startDay24Hrs, recordsList);
                // Every slot gets today's label, e.g. 24 copies of "5Mar" on 5 March.
                dateList.add(getDayOfMonth(today) + getNameOfMonth(today));
                if (recordOfDay != null) {
                    lineWater.add(new Entry(hour, recordOfDay.getLineWater()));
                    pribeTor.add(new Entry(hour, recordOfDay.getPribeTor()));
                    timeEntry.add(new Entry(hour, 300f));
                    finalList.add(timeEntry);
                    finalList.add(lineWater);
                    finalList.add(pribeTor);
                } else {
                    // -1 marks an hour without a record, and timeEntry still gets its 300 point,
                    // so each of the three series ends with 24 entries.
                    lineWater.add(new Entry(hour, -1));
                    pribeTor.add(new Entry(hour, -1));
                    timeEntry.add(new Entry(hour, 300f));
                    finalList.add(timeEntry);
                    finalList.add(lineWater);
                    finalList.add(pribeTor);
                }
            }
        } else {
            for (int i = 0; i < 24; i++) {
                int hour = i;
                startDay24Hrs.set(Calendar.HOUR_OF_DAY, hour);
                lineWater.add(new Entry(hour, -1));
                pribeTor.add(new Entry(hour, -1));
                timeEntry.add(new Entry(hour, 300f));
                finalList.add(timeEntry);
                finalList.add(lineWater);
                finalList.add(pribeTor);
            }
        }
        return finalList;
    }

    public ArrayList<ArrayList<Entry>> generateListWeekWise(List<?> input, List<SevenDayIotListItem> recordsList) {
        ArrayList<ArrayList<Entry>> finalList = new ArrayList<>();
        ArrayList<Entry> timeEntry = new ArrayList<>();
        ArrayList<Entry> lineWater = new ArrayList<>();
        ArrayList<Entry> pribeTor = new ArrayList<>();
        // The seven slots are the date returned here followed by six getNextDay steps. Index i is
        // both the x value and the monthList position.
        Date startDay6Days = DateTimeHelper.getDateBefore(6, new Date());
        monthList = new String[7];
        if (recordsList.size() > 0) {
            for (int i = 0; i < 7; i++) {
                // The label is the day number, a space and the short month name, e.g. "28 Feb".
                monthList[i] = getDayOfMonth(startDay6Days) + " " + getNameOfMonth(startDay6Days);
                // getRecord matches only on day of month and month and returns the first such
                // record, so later records for the same day are ignored.
                SevenDayIotListItem sevenDayIotListItem = getRecord(startDay6Days, recordsList);
                if (sevenDayIotListItem != null) {
                    lineWater.add(new Entry(i, sevenDayIotListItem.getLineWater()));
                    pribeTor.add(new Entry(i, sevenDayIotListItem.getPribeTor()));
                    timeEntry.add(new Entry(i, 300f));
                    finalList.add(timeEntry);
                    finalList.add(lineWater);
                    finalList.add(pribeTor);
                } else {
                    lineWater.add(new Entry(i, -1));
                    pribeTor.add(new Entry(i, -1));
                    timeEntry.add(new Entry(i, 300f));
                    finalList.add(timeEntry);
                    finalList.add(lineWater);
                    finalList.add(pribeTor);
                }
                // Advancing after the lookup keeps x value i, label i and the looked-up date in
                // step.
                startDay6Days = getNextDay(startDay6Days);
            }
        } else {
            for (int i = 0; i < 7; i++) {
                monthList[i] = getDayOfMonth(startDay6Days) + " " + getNameOfMonth(startDay6Days);
                lineWater.add(new Entry(i, -1));
                pribeTor.add(new Entry(i, -1));
                timeEntry.add(new Entry(i, 300f));
                finalList.add(timeEntry);
                finalList.add(lineWater);
                finalList.add(pribeTor);
                startDay6Days = getNextDay(startDay6Days);
            }
        }

        return finalList;
    }

    public ArrayList<ArrayList<Entry>> generateListMonthWise(List<?> input, List<SevenDayIotListItem> recordsList) {
        ArrayList<ArrayList<Entry>> finalList = new ArrayList<>();
        ArrayList<Entry> timeEntry = new ArrayList<>();
        ArrayList<Entry> lineWater = new ArrayList<>();
        ArrayList<Entry> pribeTor = new ArrayList<>();
        Date startDay30Days = DateTimeHelper.getDateBefore(30, new Date());
        // There are 31 slots for x 0 to 30, matching the 0 to 30 x-axis range that ChartPreview
        // sets for MONTH.
        monthList = new String[31];
        if (recordsList.size() > 0) {
            for (int i = 0; i < 31; i++) {
                String monthName = "";
                // Only the first and last slots get a second label line with the upper-case month.
                // A range starting on 5 February shows "5\nFEB" at x 0 and plain numbers such as
                // "6" in between.
                if (i == 0 || i == 30) {
                    monthName = "\n" + getInitialOfMonth(startDay30Days);
                }
                monthList[i] = getDayOfMonth(startDay30Days) + monthName;
                SevenDayIotListItem sevenDayIotListItem = getRecord(startDay30Days, recordsList);
                if (sevenDayIotListItem != null) {
                    // Here the 300 point comes before the readings, which does not change the
                    // result because each series is its own list.
                    timeEntry.add(new Entry(i, 300f));
                    lineWater.add(new Entry(i, sevenDayIotListItem.getLineWater()));
                    pribeTor.add(new Entry(i, sevenDayIotListItem.getPribeTor()));
                    finalList.add(timeEntry);
                    finalList.add(lineWater);
                    finalList.add(pribeTor);
                } else {
                    lineWater.add(new Entry(i, -1));
                    pribeTor.add(new Entry(i, -1));
                    timeEntry.add(new Entry(i, 300f));
                    finalList.add(timeEntry);
                    finalList.add(lineWater);
                    finalList.add(pribeTor);
                }
                startDay30Days = getNextDay(startDay30Days);
            }
        } else {
            for (int i = 0; i < 31; i++) {
                String monthName = "";
                if (i == 0 || i == 30) {
                    monthName = "\n" + getInitialOfMonth(startDay30Days);
                }
                monthList[i] = getDayOfMonth(startDay30Days) + monthName;
                lineWater.add(new Entry(i, -1));
                pribeTor.add(new Entry(i, -1));
                timeEntry.add(new Entry(i, 300f));
                finalList.add(timeEntry);
                finalList.add(lineWater);
                finalList.add(pribeTor);
                startDay30Days = getNextDay(startDay30Days);
            }
        }

        return finalList;
    }

    public ArrayList<ArrayList<Entry>> generateListWeekWiseOld(List<?> input, List<SevenDayIotListItem> recordsList) {
        ArrayList<ArrayList<Entry>> finalList = new ArrayList<>();
        ArrayList<Entry> timeEntry = new ArrayList<>();
        ArrayList<Entry> lineWater = new ArrayList<>();
        ArrayList<Entry> pribeTor = new ArrayList<>();
        // Makes one slot per record in list order, with x equal to the index. An empty list gives
        // an empty label array and an empty result. No record is skipped, so each needs a non-null
        // createdOn.
        monthList = new String[recordsList.size()];
        for (int i = 0; i < recordsList.size(); i++) {
            SevenDayIotListItem sevenDayIotListItem = recordsList.get(i);
            timeEntry.add(new Entry(i, 300f));
            lineWater.add(new Entry(i, sevenDayIotListItem.getLineWater()));
            pribeTor.add(new Entry(i, sevenDayIotListItem.getPribeTor()));
            monthList[i] = getDayOfMonth(sevenDayIotListItem.getCreatedOn()) + " " + getNameOfMonth(sevenDayIotListItem.getCreatedOn());
            finalList.add(timeEntry);
            finalList.add(lineWater);
            finalList.add(pribeTor);
        }
        return finalList;
    }

    public ArrayList<ArrayList<Entry>> generateListMonthWiseOld(List<?> input, List<SevenDayIotListItem> recordsList) {
        ArrayList<ArrayList<Entry>> finalList = new ArrayList<>();
        ArrayList<Entry> timeEntry = new ArrayList<>();
        ArrayList<Entry> lineWater = new ArrayList<>();
        ArrayList<Entry> pribeTor = new ArrayList<>();
        monthList = new String[recordsList.size()];
        for (int i = 0; i < recordsList.size(); i++) {
            SevenDayIotListItem sevenDayIotListItem = recordsList.get(i);
            timeEntry.add(new Entry(i, 300f));
            lineWater.add(new Entry(i, sevenDayIotListItem.getLineWater()));
            pribeTor.add(new Entry(i, sevenDayIotListItem.getPribeTor()));
            String monthName = "";
            // The first and last records get the upper-case month as a second line, and with a
            // single record the i == 0 branch covers both.
            if (i == 0) {
                monthName = "\n" + getInitialOfMonth(sevenDayIotListItem.getCreatedOn());
            } else if (i == recordsList.size() - 1) {
                monthName = "\n" + getInitialOfMonth(sevenDayIotListItem.getCreatedOn());
            }

            monthList[i] = getDayOfMonth(sevenDayIotListItem.getCreatedOn()) + monthName;
            finalList.add(timeEntry);
            finalList.add(lineWater);
            finalList.add(pribeTor);
        }
        return finalList;
    }

    /**
     * Year and time of day are ignored, so a record from 5 March of any year matches a date of 5
     * March. Records with a null createdOn are skipped, and null is returned when nothing matches.
     */
    public SevenDayIotListItem getRecord(Date date, List<SevenDayIotListItem> recordList) {
        Calendar calDate = Calendar.getInstance();
        calDate.setTime(date);
        for (SevenDayIotListItem sevenDayIotListItem : recordList) {
            if (sevenDayIotListItem.getCreatedOn() == null) {
                continue;
            }
            Calendar calRecord = Calendar.getInstance();
            calRecord.setTime(sevenDayIotListItem.getCreatedOn());
            if (calDate.get(Calendar.DAY_OF_MONTH) == calRecord.get(Calendar.DAY_OF_MONTH) &&
                    calDate.get(Calendar.MONTH) == calRecord.get(Calendar.MONTH)) {
                return sevenDayIotListItem;
            }
        }
        return null;
    }

    public SevenDayIotListItem getRecordOfDay(Calendar calDate, List<SevenDayIotListItem> recordList) {
        for (SevenDayIotListItem sevenDayIotListItem : recordList) {
            if (sevenDayIotListItem.getCreatedOn() == null) {
                continue;
            }
            Calendar calRecord = Calendar.getInstance();
            calRecord.setTime(sevenDayIotListItem.getCreatedOn());
            // Logs every comparison, once per record checked in each hour slot.
            Log.i("CalenderMatch", "cal: " + calDate.get(Calendar.HOUR_OF_DAY) + " cal2: " + calRecord.get(Calendar.HOUR_OF_DAY));
            // Only HOUR_OF_DAY is compared, so a record from another day at 14:xx also fills slot
            // 14, and the first such record in list order wins.
            if (calDate.get(Calendar.HOUR_OF_DAY) == calRecord.get(Calendar.HOUR_OF_DAY)) {
                return sevenDayIotListItem;
            }
        }
        return null;
    }

    public int getHourOftheDay(Date date) {
        // Calendar.getInstance uses the default time zone, so the hour and day values in this and
        // the other helpers follow local time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public int getDayOfWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // In Calendar numbering SUNDAY is 1 and SATURDAY is 7.
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    public int getDayNameOfWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Shifts to 0-based numbering, with Sunday as 0 and Saturday as 6.
        return (calendar.get(Calendar.DAY_OF_WEEK) - 1);
    }

    public Date getNextDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar.add rolls over months and years while keeping the time of day. For example, 31
        // January gives 1 February, and 31 December gives 1 January of the next year.
        c.add(Calendar.DATE, 1);
        Date currentDatePlusOne = new Date();
        currentDatePlusOne.setTime(c.getTimeInMillis());
        return currentDatePlusOne;
    }

    public int getDayOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public String getNameOfMonth(Date date) {
        String jan = "Jan";
        String feb = "Feb";
        String mar = "Mar";
        String apr = "Apr";
        String may = "May";
        String jun = "Jun";
        String jul = "Jul";
        String aug = "Aug";
        String sep = "Sep";
        String oct = "Oct";
        String nov = "Nov";
        String dec = "Dec";
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.MONTH is 0-based, so January is 0. The names are fixed English whatever the
        // locale, and "" is returned for any value outside the twelve constants.
        switch (calendar.get(Calendar.MONTH)) {
            case Calendar.JANUARY:
                return jan;
            case Calendar.FEBRUARY:
                return feb;
            case Calendar.MARCH:
                return mar;
            case Calendar.APRIL:
                return apr;
            case Calendar.MAY:
                return may;
            case Calendar.JUNE:
                return jun;
            case Calendar.JULY:
                return jul;
            case Calendar.AUGUST:
                return aug;
            case Calendar.SEPTEMBER:
                return sep;
            case Calendar.OCTOBER:
                return oct;
            case Calendar.NOVEMBER:
                return nov;
            case Calendar.DECEMBER:
                return dec;
        }
        return "";
    }

    public String getInitialOfMonth(Date date) {
        String jan = "JAN";
        String feb = "FEB";
        String mar = "MAR";
        String apr = "APR";
        String may = "MAY";
        String jun = "JUN";
        String jul = "JUL";
        String aug = "AUG";
        String sep = "SEP";
        String oct = "OCT";
        String nov = "NOV";
        String dec = "DEC";
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Uses the same mapping as getNameOfMonth but in upper case, for the second line of
        // month-view labels.
        switch (calendar.get(Calendar.MONTH)) {
            case Calendar.JANUARY:
                return jan;
            case Calendar.FEBRUARY:
                return feb;
            case Calendar.MARCH:
                return mar;
            case Calendar.APRIL:
                return apr;
            case Calendar.MAY:
                return may;
            case Calendar.JUNE:
                return jun;
            case Calendar.JULY:
                return jul;
            case Calendar.AUGUST:
                return aug;
            case Calendar.SEPTEMBER:
                return sep;
            case Calendar.OCTOBER:
                return oct;
            case Calendar.NOVEMBER:
                return nov;
            case Calendar.DECEMBER:
                return dec;
        }
        return "";
    }

    public int getYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);

    }
}
