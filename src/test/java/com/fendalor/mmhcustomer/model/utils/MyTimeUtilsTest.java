/*
 * Checks the date and time helpers in plain JUnit, with no Android runtime. Fixed dates come from
 * the local helper. Date strings for today and tomorrow are compared against the system clock. No
 * test depends on another.
 */
package com.fendalor.mmhcustomer.model.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

public class MyTimeUtilsTest {

    /**
     * Builds noon on the given date in the default time zone. clear() drops the current time's
     * leftover fields and milliseconds. Noon keeps the calendar day the same on either side of a
     * daylight-saving shift.
     */
    private static long at(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Calendar months start at zero, so January 2024 is set as month 0.
        c.set(year, month - 1, day, 12, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void todayLabelIsTheChineseWeekday() {
        // 1 January 2024 was a Monday, so the 6th is a Saturday and the 7th a Sunday.
        assertEquals("周一", MyTimeUtils.getDayOfWeeks(at(2024, 1, 1)));
        assertEquals("周六", MyTimeUtils.getDayOfWeeks(at(2024, 1, 6)));
        assertEquals("周日", MyTimeUtils.getDayOfWeeks(at(2024, 1, 7)));
    }

    @Test
    public void tomorrowLabelIsTheNextWeekday() {
        assertEquals("周日", MyTimeUtils.getTomorrowOfWeeks(at(2024, 1, 6)));
        // The week wraps from Sunday back to Monday.
        assertEquals("周一", MyTimeUtils.getTomorrowOfWeeks(at(2024, 1, 7)));
    }

    @Test
    public void openingHoursShowAsHourAndMinute() {
        assertEquals("09:30", MyTimeUtils.formatHM("09:30:00"));
        // Input that is not a time comes back unchanged.
        assertEquals("closed", MyTimeUtils.formatHM("closed"));
    }

    @Test
    public void shopIsOpenWhenNowIsWithinTodaysHours() {
        String today = MyTimeUtils.getSystemYYMMDDL();
        long now = MyTimeUtils.getNowTimeMillis();
        assertTrue(MyTimeUtils.getYYMMDDHHMMSSLByString(today + " 00:00:00") <= now);
        assertTrue(now <= MyTimeUtils.getYYMMDDHHMMSSLByString(today + " 23:59:59"));
        // An empty string gives 0 rather than throwing.
        assertEquals(0, MyTimeUtils.getYYMMDDHHMMSSLByString(""));
    }

    @Test
    public void sendTimeDatesAreTodayOrTomorrow() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        assertEquals(MyTimeUtils.getYYMMDDL(System.currentTimeMillis()), MyTimeUtils.getSystemYYMMDDL());
        assertEquals(MyTimeUtils.getYYMMDDL(tomorrow.getTimeInMillis()), MyTimeUtils.getSystemYYMMDDLT());
        // 24 × 60 × 60 × 1000 = 86,400,000 ms.
        assertEquals(86400000L, MyTimeUtils.getOneDayTimeMills());
        assertEquals("2024-01-02", MyTimeUtils.getYYMMDDL(at(2024, 1, 1) + MyTimeUtils.getOneDayTimeMills()));
    }
}
