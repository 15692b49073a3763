package standin;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * A device's readings, made by its rule (see Data.Device), and the dashboard computed from them:
 * the shapes of the app's DashboardResponse, SevenDayIotListItem, PribeTorGlobalValues and
 * TodayResult. Lists are newest first, as the app reverses them for its chart.
 */
final class Readings {

    /** Each hour's share of a day's water, in percent. */
    private static final int[] PROFILE = {1, 1, 1, 1, 1, 2, 4, 8, 9, 6, 4, 4, 5, 4, 3, 3, 4, 6, 8, 9, 7, 5, 3, 1};

    private static final String[] FILTERS = {"ro_filter", "particle_filter", "carbon_filter", "uv_filter",
            "anti_bacterial", "uv_light", "mineral_filter"};

    private Readings() {
    }

    /** {my water, line water} in litres for that hour, or null when the device has no reading then. */
    static int[] hour(Data.Device device, LocalDate day, int hour) {
        LocalDateTime now = LocalDateTime.now();
        if (day.isBefore(firstDay(device)) || day.atTime(hour, 0).isAfter(now)) return null;
        double dayFactor = 0.8 + 0.4 * new Random(device.deviceId.hashCode() * 31L + day.toEpochDay()).nextDouble();
        int my = (int) Math.round(device.litresPerDay * PROFILE[hour] / 100.0 * dayFactor);
        return new int[]{my, (int) Math.round(my * device.lineRatio)};
    }

    /** The day's totals, or null when the device has no reading that day. */
    static int[] day(Data.Device device, LocalDate day) {
        int[] total = null;
        for (int h = 0; h < 24; h++) {
            int[] reading = hour(device, day, h);
            if (reading == null) continue;
            if (total == null) total = new int[2];
            total[0] += reading[0];
            total[1] += reading[1];
        }
        return total;
    }

    static LocalDate firstDay(Data.Device device) {
        return LocalDate.now().minusDays(device.historyDays - 1L);
    }

    /** My water over the days days up to date. */
    private static long myWater(Data.Device device, LocalDate date, int days) {
        long sum = 0;
        for (int i = 0; i < days; i++) {
            int[] total = day(device, date.minusDays(i));
            if (total != null) sum += total[0];
        }
        return sum;
    }

    private static List<Map<String, Object>> dailyList(Data.Device device, LocalDate date, int days) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < days; i++) {
            LocalDate day = date.minusDays(i);
            int[] total = day(device, day);
            if (total != null) list.add(item((int) day.toEpochDay(), day.atStartOfDay(), total));
        }
        return list;
    }

    private static Map<String, Object> item(int id, LocalDateTime when, int[] reading) {
        return StandInServer.obj("id", id, "created_on", Date.from(when.atZone(ZoneId.systemDefault()).toInstant()),
                "my_water", reading[0], "line_water", reading[1]);
    }

    /**
     * "Good" while more than half of its capacity is left since it was changed, "Average" while more
     * than a fifth is, else "Replace" (the app shows anything but Good and Average as needing attention).
     */
    static String filterCondition(Data data, Data.Device device, String filter, LocalDate date) {
        Date changed = device.filtersChanged == null ? null : device.filtersChanged.get(filter);
        LocalDate from = changed == null ? firstDay(device) : changed.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        long used = 0;
        for (LocalDate day = from; !day.isAfter(date); day = day.plusDays(1)) {
            int[] total = day(device, day);
            if (total != null) used += total[1];
        }
        double left = 1 - used / (double) data.filterCapacityLitres.get(filter);
        return left > 0.5 ? "Good" : left > 0.2 ? "Average" : "Replace";
    }

    static Map<String, Object> dashboard(Data data, Data.Device device, LocalDate date) {
        List<Map<String, Object>> today = new ArrayList<>();
        for (int h = 23; h >= 0; h--) {
            int[] reading = hour(device, date, h);
            if (reading != null) today.add(item((int) (date.toEpochDay() * 24 + h), date.atTime(h, 0), reading));
        }
        int[] day = day(device, date);
        if (day == null) day = new int[2];
        Map<String, Object> todayResult = StandInServer.obj("my_water", String.valueOf(day[0]),
                "line_water", String.valueOf(day[1]), "bottles_saved", String.valueOf((int) (day[0] / data.bottleLitres)));
        for (String filter : FILTERS) todayResult.put(filter, filterCondition(data, device, filter, date));
        Map<String, Object> dashboard = new LinkedHashMap<>();
        dashboard.put("today_list", today);
        dashboard.put("seven_day_iot_list", dailyList(device, date, 7));
        dashboard.put("thirty_days_list", dailyList(device, date, 30));
        dashboard.put("my_water_global_values", StandInServer.obj("today", String.valueOf(day[0]),
                "seven_days", String.valueOf(myWater(device, date, 7)), "thirty_days", String.valueOf(myWater(device, date, 30)),
                "one_year", String.valueOf(myWater(device, date, 365))));
        dashboard.put("today_result", todayResult);
        return dashboard;
    }
}
