/*
 * Static helpers that convert between epoch milliseconds, Date and Calendar objects, and date
 * strings in several fixed patterns, plus readers for fields of the current moment. No state is
 * shared: each method builds its own SimpleDateFormat or Calendar per call, in the JVM default
 * time zone. The string-to-millis parsers return 0 for null, blank or unparseable input and print
 * the stack trace, so a caller cannot tell a failure from a genuine 0. notOutTime and getDate are
 * built on top of these parsers and current-time formatters rather than repeating their logic.
 */
package com.fendalor.mmhcustomer.model.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class MyTimeUtils {
    
    /**
     * Parses the value as yyyy-MM-dd HH:mm:ss and returns true when that instant is at or after
     * now, so a moment equal to the current millisecond still counts. Null, blank or malformed
     * input parses to 0, which is earlier than the current clock, so the result is then false.
     */
    public static boolean notOutTime(String time) {
        long inputTime = getYYMMDDHHMMSSLByString(time);
        if (inputTime>=getNowTimeMillis()){
            return true;
        }else {
            return false;
        }
    }
    /**
     * Wraps the millisecond count in a new Date; gives the same result as getDateByTimeMillis.
     */
    public static Date getData(long timeMillis) {
        return new Date(timeMillis);
    }

    public static long getNowTimeMillis() {
        Date dt = new Date();
        return dt.getTime();
    }

    public static long getTimeMillisByDate(Date date) {
        return date.getTime();
    }

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 is computed in int, where it fits, then widened to long. It
     * is a fixed span, so it does not follow daylight-saving days of 23 or 25 hours.
     */
    public static long getOneDayTimeMills() {
        return 24 * 60 * 60 * 1000;
    }

    public static long getHourTimeMills() {
        return 60 * 60 * 1000;
    }

    public static long getMinuteTimeMills() {
        return 60 * 1000;
    }

    public static long getSecondTimeMills() {
        return 1000;
    }

    /**
     * Formats the current moment in the default zone. The other getSystem* methods differ only in
     * pattern and in using a slash, dash or dot as separator.
     */
    public static String getSystemYYMMDDX() {
        Date dt = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        return format.format(dt.getTime());
    }

    public static String getSystemYYMMDDHHMMX() {
        Date dt = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        return format.format(dt.getTime());
    }

    /**
     * Parses an HH:mm string and writes it back in the same pattern, which normalises it. The
     * default lenient parser accepts 9:5 and gives 09:05, and an hour of 25 wraps to 01:00. On a
     * parse failure the input is returned unchanged after the stack trace is printed.
     */
    public static String formatHM(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        try {
            Date date = sdf.parse(dateStr);
            dateStr = new SimpleDateFormat("HH:mm", Locale.SIMPLIFIED_CHINESE).format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateStr;
    }

    public static String getSystemYYMMDDL() {
        Date dt = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(dt.getTime());
    }

    /**
     * Tomorrow's date, found by adding the fixed 86,400,000 ms from getOneDayTimeMills to the
     * clock rather than by calendar arithmetic. getDate compares against this value.
     */
    public static String getSystemYYMMDDLs() {
        Date dt = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(System.currentTimeMillis() + getOneDayTimeMills());
    }

    /**
     * Tomorrow's date via Calendar.add(DATE, 1), which moves one calendar day in the default zone
     * whatever that day's length. This differs from the fixed-millisecond offset in
     * getSystemYYMMDDLs.
     */
    public static String getSystemYYMMDDLT() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, 1);
        date = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date.getTime());
    }

    public static String getSystemYYMMDDHHMML() {
        Date dt = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(dt.getTime());
    }

    public static String getSystemHHMM() {
        Date dt = new Date();
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(dt.getTime());
    }

    public static String getSystemYYMMDDP() {
        Date dt = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        return format.format(dt.getTime());
    }

    public static String getSystemYYMMDDHHMMP() {
        Date dt = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        return format.format(dt.getTime());
    }

    /**
     * The week number follows the default locale's rules for the first day of the week and the
     * minimum days in the first week. The same day can therefore give different numbers under
     * different locales.
     */
    public static int getCurrentWeeks() {
        return Calendar.getInstance().get(Calendar.WEEK_OF_YEAR);
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * Calendar.MONTH is zero-based, so January returns 0. getMonth instead adds 1 and returns 1 to
     * 12.
     */
    public static int getCurrentMonths() {
        return Calendar.getInstance().get(Calendar.MONTH);
    }

    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static int getCurrentHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int getCurrentMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    /**
     * Fields are read in the default zone, so the same millisecond value can give a different
     * year, day or hour in another zone; the same holds for the getters below.
     */
    public static int getYear(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Adds 1 to the zero-based Calendar.MONTH, so the result runs from 1 to 12.
     */
    public static int getMonth(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        return calendar.get(Calendar.MONTH) + 1;
    }

    public static int getDayOfMonth(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static int getDayOfYear(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        return calendar.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Maps Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for Saturday, to a Chinese
     * short weekday label, read in the default zone. The empty-string fallback is reached only
     * when the field matches none of those seven constants.
     */
    public static String getDayOfWeeks(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        return weekDay == Calendar.MONDAY ? "周一"
                : weekDay == Calendar.TUESDAY ? "周二"
                : weekDay == Calendar.WEDNESDAY ? "周三"
                : weekDay == Calendar.THURSDAY ? "周四"
                : weekDay == Calendar.FRIDAY ? "周五" : weekDay == Calendar.SATURDAY ? "周六" : weekDay == Calendar.SUNDAY ? "周日" : "";
    }

    /**
     * Uses the same mapping for time plus 24 * 3600_000 = 86,400,000 ms, a fixed span that is
     * computed in int without overflow.
     */
    public static String getTomorrowOfWeeks(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time + 24 * 3600_000);
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        return weekDay == Calendar.MONDAY ? "周一"
                : weekDay == Calendar.TUESDAY ? "周二"
                : weekDay == Calendar.WEDNESDAY ? "周三"
                : weekDay == Calendar.THURSDAY ? "周四"
                : weekDay == Calendar.FRIDAY ? "周五" : weekDay == Calendar.SATURDAY ? "周六" : weekDay == Calendar.SUNDAY ? "周日" : "";
    }

    public static int getHourOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Compares the calendar dates of the given instant and of now as yyyy/MM/dd strings in the
     * default zone. Any two instants on the same local day therefore match, whatever their time of
     * day.
     */
    public static boolean isToday(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        Date dt = new Date();
        String today = format.format(dt.getTime());
        String date = format.format(time);
        return today.equals(date);
    }

    /**
     * month is 1-based and is shifted to Calendar's zero-based value. The day is set to 1 and then
     * rolled back one day; roll wraps inside the month without changing it, so it lands on the
     * month's last day. Month 2 in a leap year gives 29, and month 4 gives 30. Setting day 1
     * before any field is computed stops today's day number, such as 31, from pushing a short
     * month into the next.
     */
    public static int getAllDayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, 1);
        calendar.roll(Calendar.DATE, -1);
        return calendar.get(Calendar.DATE);
    }

    /**
     * Start of the given day, with month 1-based. getMinimum gives 0 for hour, minute, second and
     * millisecond, so the result is 00:00:00.000 in the default zone. The calendar is lenient, so
     * an out-of-range day rolls over: day 32 of month 1 becomes the first day of month 2.
     */
    public static long getMinTimeByYMD(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, day);

        calendar.set(Calendar.HOUR_OF_DAY, calendar.getMinimum(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, calendar.getMinimum(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, calendar.getMinimum(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, calendar.getMinimum(Calendar.MILLISECOND));
        return calendar.getTimeInMillis();
    }

    /**
     * End of the given day. GregorianCalendar's maxima are 23, 59, 59 and 999, which gives
     * 23:59:59.999.
     */
    public static long getMaxTimeByYMD(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, day);

        calendar.set(Calendar.HOUR_OF_DAY, calendar.getMaximum(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, calendar.getMaximum(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, calendar.getMaximum(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, calendar.getMaximum(Calendar.MILLISECOND));
        return calendar.getTimeInMillis();
    }

    /**
     * Sets date, hour and minute from the arguments, with month 1-based. Second and millisecond
     * are not set, so they keep the values of the moment of the call.
     */
    public static long getDayTime(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return calendar.getTimeInMillis();
    }

    /**
     * Today's start in the default zone. The current time is copied into a GregorianCalendar and
     * its time fields are set to their minima, all 0.
     */
    public static long getNowDayMinTime() {
        Calendar calendar = Calendar.getInstance();
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        gregorianCalendar.clear();
        gregorianCalendar.setTime(calendar.getTime());
        gregorianCalendar.set(Calendar.HOUR_OF_DAY, calendar.getMinimum(Calendar.HOUR_OF_DAY));
        gregorianCalendar.set(Calendar.MINUTE, calendar.getMinimum(Calendar.MINUTE));
        gregorianCalendar.set(Calendar.SECOND, calendar.getMinimum(Calendar.SECOND));
        gregorianCalendar.set(Calendar.MILLISECOND, calendar.getMinimum(Calendar.MILLISECOND));
        return gregorianCalendar.getTimeInMillis();
    }

    /**
     * Today's end, with time fields set to their maxima, 23:59:59.999.
     */
    public static long getNowDayMaxTime() {
        Calendar calendar = Calendar.getInstance();
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        gregorianCalendar.clear();
        gregorianCalendar.setTime(calendar.getTime());
        gregorianCalendar.set(Calendar.HOUR_OF_DAY, calendar.getMaximum(Calendar.HOUR_OF_DAY));
        gregorianCalendar.set(Calendar.MINUTE, calendar.getMaximum(Calendar.MINUTE));
        gregorianCalendar.set(Calendar.SECOND, calendar.getMaximum(Calendar.SECOND));
        gregorianCalendar.set(Calendar.MILLISECOND, calendar.getMaximum(Calendar.MILLISECOND));
        return gregorianCalendar.getTimeInMillis();
    }

    /**
     * Formats a millisecond count in the pattern yyyy.MM.dd. The P, L and X variants below differ
     * only in using a dot, dash or slash.
     */
    public static String getYYMMDDP(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        return format.format(time);
    }

    public static String getYYMMDDHHMMP(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault());
        return format.format(time);
    }

    public static String getYYMMDDL(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(time);
    }

    public static String getYYMMDDHHMML(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        return sdf.format(time);
    }

    public static String getYYMMDDX(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        return sdf.format(time);
    }

    public static String getYYMMDDHHMMX(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
        return sdf.format(time);
    }

    /**
     * Returns the full weekday name in the default locale's language, so the text changes with the
     * locale, unlike the fixed labels of getDayOfWeeks.
     */
    public static String getWeek(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.getDefault());
        return sdf.format(time);
    }

    /**
     * Counts whole days in a duration by truncating integer division. For 90,061,000 ms this gives
     * 1, getHourNumber gives 25, getMinuteNumber gives 1501 and getSecondNumber gives 90061.
     * Negative durations truncate toward zero.
     */
    public static long getDayNumber(long time) {
        return time / 24L / 60L / 60L / 1000L;
    }

    public static long getHourNumber(long time) {
        return time / 60L / 60L / 1000L;
    }

    public static long getMinuteNumber(long time) {
        return time / 60L / 1000L;
    }

    public static long getSecondNumber(long time) {
        return time / 1000L;
    }

    /**
     * Pattern MM.dd HH:mm; the L and X variants use a dash and a slash.
     */
    public static String getMMHHP(long date) {
        SimpleDateFormat format = new SimpleDateFormat("MM.dd HH:mm", Locale.getDefault());
        return format.format(date);
    }

    public static String getMMHHL(long date) {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        return format.format(date);
    }

    public static String getMMDD(long date) {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd", Locale.getDefault());
        return format.format(date);
    }

    public static String getMMHHX(long date) {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm", Locale.getDefault());
        return format.format(date);
    }

    public static String getHHMM(long date) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return format.format(date);
    }

    /**
     * Compact eight-digit yyyyMMdd form with no separators.
     */
    public static String getYYMMDD(long date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        return format.format(date);
    }

    /**
     * Parses only hour and minute, so the date part is the epoch day in the default zone. In UTC,
     * 01:30 gives 5,400,000; in a zone eight hours ahead, 08:00 gives 0, the same value as
     * failure. Null, blank or unparseable input returns 0 after the stack trace is printed.
     */
    public static long getHHMMByString(String dateStr) {
        long result = 0;
        if (dateStr == null || dateStr.trim().equals("")) {
            return result;
        }
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        Date date;
        try {
            date = format.parse(dateStr);
            result = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same parse-or-0 scheme as the other ByString methods, here for yyyy.MM.dd HH:mm.
     * SimpleDateFormat.parse(String) ignores any text left after a full match.
     */
    public static long getYYMMDDHHMMPByString(String dateStr) {
        long result = 0;
        if (dateStr == null || dateStr.trim().equals("")) {
            return result;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault());
        Date date;
        try {
            date = format.parse(dateStr);
            result = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static long getYYMMDDHHMMLByString(String dateStr) {
        long result = 0;
        if (dateStr == null || dateStr.trim().equals("")) {
            return result;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        Date date;
        try {
            date = format.parse(dateStr);
            result = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Pattern with seconds. notOutTime relies on this parser, so a 0 result on failure makes
     * notOutTime return false.
     */
    public static long getYYMMDDHHMMSSLByString(String dateStr) {
        long result = 0;
        if (dateStr == null || dateStr.trim().equals("")) {
            return result;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date;
        try {
            date = format.parse(dateStr);
            result = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Slash-separated variant of the same parse-or-0 scheme.
     */
    public static long getYYMMDDHHMMXByString(String dateStr) {
        long result = 0;
        if (dateStr == null || dateStr.trim().equals("")) {
            return result;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
        Date date;
        try {
            date = format.parse(dateStr);
            result = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Date-only parse, so the result is local midnight at the start of that day.
     */
    public static long getYYMMDDPByString(String dateStr) {
        long result = 0;
        if (dateStr == null || dateStr.trim().equals("")) {
            return result;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        Date date;
        try {
            date = format.parse(dateStr);
            result = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Formats a Date including seconds, in the default zone and locale.
     */
    public static String getYYMMDDHHMMSSByDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    public static String getHHMMByDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }

    /**
     * Date-only parse, so the result is local midnight at the start of that day in the default
     * zone.
     */
    public static long getYYMMDDLByString(String dateStr) {
        long result = 0;
        if (dateStr == null || dateStr.trim().equals("")) {
            return result;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date;
        try {
            date = format.parse(dateStr);
            result = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static long getYYMMDDXByString(String dateStr) {
        long result = 0;
        if (dateStr == null || dateStr.trim().equals("")) {
            return result;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        Date date;
        try {
            date = format.parse(dateStr);
            result = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The pattern has no year, so the parsed instant falls in the epoch year. The result is only
     * useful for comparing values parsed the same way.
     */
    public static long getMMDDHHMMPByString(String dateStr) {
        long result = 0;
        if (dateStr == null || dateStr.trim().equals("")) {
            return result;
        }
        SimpleDateFormat format = new SimpleDateFormat("MM.dd HH:mm", Locale.getDefault());
        Date date;
        try {
            date = format.parse(dateStr);
            result = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static long getMMDDHHMMLByString(String dateStr) {
        long result = 0;
        if (dateStr == null || dateStr.trim().equals("")) {
            return result;
        }
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        Date date;
        try {
            date = format.parse(dateStr);
            result = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static long getMMDDHHMMXByString(String dateStr) {
        long result = 0;
        if (dateStr == null || dateStr.trim().equals("")) {
            return result;
        }
        SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm", Locale.getDefault());
        Date date;
        try {
            date = format.parse(dateStr);
            result = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same result as getData: a Date holding the given milliseconds.
     */
    public static Date getDateByTimeMillis(long timeMillis) {
        Date date = new Date();
        date.setTime(timeMillis);
        return date;
    }

    /**
     * Copies the instant into a fresh default-zone Calendar, so the argument is not changed and
     * its own zone is not used. It then moves to day 1 at 00:00:00. Milliseconds are not reset,
     * but the yyyy-MM-dd HH:mm:ss output drops them.
     */
    public static String getMonthFirstDayByCalender(Calendar calendar) {
        Calendar localCalendar = Calendar.getInstance();
        localCalendar.setTime(calendar.getTime());
        localCalendar.set(Calendar.DATE, 1);
        localCalendar.set(Calendar.HOUR_OF_DAY, 0);
        localCalendar.set(Calendar.MINUTE, 0);
        localCalendar.set(Calendar.SECOND, 0);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(localCalendar.getTime());
    }

    /**
     * getActualMaximum(DATE) gives the real length of that month, such as 30, or 29 for February
     * in a leap year. The time is then set to 23:59:59.
     */
    public static String getMonthLastDayByCalender(Calendar calendar) {
        Calendar localCalendar = Calendar.getInstance();
        localCalendar.setTime(calendar.getTime());
        localCalendar.set(Calendar.DATE, localCalendar.getActualMaximum(Calendar.DATE));
        localCalendar.set(Calendar.HOUR_OF_DAY, 23);
        localCalendar.set(Calendar.MINUTE, 59);
        localCalendar.set(Calendar.SECOND, 59);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(localCalendar.getTime());
    }

    /**
     * Monday is made the week's first day before the instant is loaded, so fields are computed on
     * a Monday-based week. Setting DAY_OF_WEEK to that first day moves back to the Monday of the
     * same week. A Sunday input therefore goes back six days rather than forward one.
     */
    public static String getFirstDayOfWeekByCalender(Calendar calendar) {
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        gregorianCalendar.setFirstDayOfWeek(GregorianCalendar.MONDAY);
        gregorianCalendar.clear();
        gregorianCalendar.setTime(calendar.getTime());
        gregorianCalendar.set(Calendar.DAY_OF_WEEK, gregorianCalendar.getFirstDayOfWeek());
        gregorianCalendar.set(Calendar.HOUR_OF_DAY, 0);
        gregorianCalendar.set(Calendar.MINUTE, 0);
        gregorianCalendar.set(Calendar.SECOND, 0);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(gregorianCalendar.getTime());
    }

    /**
     * Monday (2) plus 6 gives 8, which is outside the 1 to 7 range. The lenient calendar resolves
     * it as six days after the week's Monday, which is the Sunday that closes the same
     * Monday-based week; the time is then set to 23:59:59.
     */
    public static String getLastDayOfWeekByCalender(Calendar calendar) {
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        gregorianCalendar.setFirstDayOfWeek(GregorianCalendar.MONDAY);
        gregorianCalendar.clear();
        gregorianCalendar.setTime(calendar.getTime());
        gregorianCalendar.set(Calendar.DAY_OF_WEEK, gregorianCalendar.getFirstDayOfWeek() + 6);
        gregorianCalendar.set(Calendar.HOUR_OF_DAY, 23);
        gregorianCalendar.set(Calendar.MINUTE, 59);
        gregorianCalendar.set(Calendar.SECOND, 59);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(gregorianCalendar.getTime());
    }

    /**
     * Returns the day's start as a yyyy-MM-dd HH:mm:ss string. The instant is copied into a
     * default-zone GregorianCalendar, so the argument's own zone is not used.
     */
    public static String getStartTimeOfDayByCalender(Calendar calendar) {
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        gregorianCalendar.clear();
        gregorianCalendar.setTime(calendar.getTime());
        gregorianCalendar.set(Calendar.HOUR_OF_DAY, calendar.getMinimum(Calendar.HOUR_OF_DAY));
        gregorianCalendar.set(Calendar.MINUTE, calendar.getMinimum(Calendar.MINUTE));
        gregorianCalendar.set(Calendar.SECOND, calendar.getMinimum(Calendar.SECOND));
        gregorianCalendar.set(Calendar.MILLISECOND, calendar.getMinimum(Calendar.MILLISECOND));
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(gregorianCalendar.getTime());
    }

    /**
     * Returns the day's end, with maxima 23:59:59.999, but the printed string stops at seconds.
     */
    public static String getEndTimeOfDayByCalender(Calendar calendar) {
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        gregorianCalendar.clear();
        gregorianCalendar.setTime(calendar.getTime());
        gregorianCalendar.set(Calendar.HOUR_OF_DAY, calendar.getMaximum(Calendar.HOUR_OF_DAY));
        gregorianCalendar.set(Calendar.MINUTE, calendar.getMaximum(Calendar.MINUTE));
        gregorianCalendar.set(Calendar.SECOND, calendar.getMaximum(Calendar.SECOND));
        gregorianCalendar.set(Calendar.MILLISECOND, calendar.getMaximum(Calendar.MILLISECOND));
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(gregorianCalendar.getTime());
    }


    /**
     * Keeps characters 0 to 3, 5 to 6 and 8 to 9 of a yyyy-MM-dd style string and joins them with
     * dots, dropping whatever separators sit at positions 4 and 7. Input shorter than 10
     * characters throws StringIndexOutOfBoundsException.
     */
    public static String YYMMDDStyleChange(String stringTime) {
        return stringTime.substring(0, 4) + "." + stringTime.substring(5, 7) + "." + stringTime
                .substring(8, 10);
    }

    /**
     * Joins the year, month, day and hour digits of a yyyy-MM-dd HH style string into one
     * 10-character run shaped like yyyyMMddHH. It needs at least 13 characters or substring
     * throws.
     */
    public static String DateStyleChange(String stringTime) {
        return stringTime.substring(0, 4) + stringTime.substring(5, 7) + stringTime
                .substring(8, 10) + stringTime.substring(11, 13);
    }

    /**
     * Relabels a yyyy-MM-dd HH:mm:ss style string. Only strings of 18 or more characters are
     * examined, and their first 10 characters are compared against today's and tomorrow's
     * yyyy-MM-dd dates.
     */
    public static String getDate(String time) {
        String day;
        if (time.length() >= 18) {
            day = time.substring(0, 10);
            // Takes HH:mm from a trailing HH:mm:ss. For a 19-character yyyy-MM-dd HH:mm:ss value
            // this is characters 11 to 15.
            String hour = time.substring(time.length() - 8, time.length() - 3);
            // A match with today's date gives the today label with the current weekday and the
            // time.
            if (day.equals(MyTimeUtils.getSystemYYMMDDL())) {
                day = "今日( " + MyTimeUtils.getDayOfWeeks(System.currentTimeMillis()) + " )  " + hour;
            } else if (day.equals(MyTimeUtils.getSystemYYMMDDLs())) {
                // Tomorrow is matched against getSystemYYMMDDLs, which adds a fixed day of
                // milliseconds. It is labelled with the weekday of now plus that same span.
                day = "明日(" + MyTimeUtils.getDayOfWeeks(System.currentTimeMillis() + MyTimeUtils.getOneDayTimeMills()) + ")"+hour;
            } else {
                // Other dates come back unchanged, as do strings under 18 characters in the branch
                // below.
                day = time;
            }
        } else {
            day = time;
        }
        return day;
    }


}
