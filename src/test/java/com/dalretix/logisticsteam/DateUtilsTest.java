package com.dalretix.logisticsteam;

import static org.junit.Assert.assertEquals;

import com.dalretix.logisticsteam.utils.DateUtils;

import org.junit.Test;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** DateUtils: the day strip's 30 days, the date formats, a month's days and the last six months the analyses use. */
public class DateUtilsTest {

    private static Date date(String day) {
        return Date.from(LocalDate.parse(day).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    @Test
    public void formatsAndDayAndMonthLists() {
        assertEquals("2024-03-05", DateUtils.format_3(date("2024-03-05")));
        assertEquals("2024年03月05日", DateUtils.format_11(date("2024-03-05")));
        assertEquals("2024-03-05", DateUtils.getTimeChange(date("2024-03-05"), "yyyy-MM-dd"));

        // 30 days up to the given one, earliest first, across a year's end
        List<String> days = new ArrayList<>();
        for (Date d : DateUtils.getLastDays("2025-01-10")) days.add(DateUtils.format_3(d));
        List<String> expected = new ArrayList<>();
        for (LocalDate d = LocalDate.parse("2024-12-12"); !d.isAfter(LocalDate.parse("2025-01-10")); d = d.plusDays(1)) {
            expected.add(d.toString());
        }
        assertEquals(expected, days);

        // every day of a leap February, the 1st first
        List<String> february = DateUtils.getAllTheDateOftheMont(date("2024-02-17"));
        assertEquals(29, february.size());
        assertEquals("2024-02-01", february.get(0));
        assertEquals("2024-02-29", february.get(28));

        // the six months before this one, earliest first; getMonth(i) labels the i-th month back
        List<String> months = DateUtils.getMonthDay(6);
        assertEquals(6, months.size());
        for (int i = 1; i <= 6; i++) {
            YearMonth m = YearMonth.now().minusMonths(i);
            assertEquals(m.toString(), months.get(6 - i));
            assertEquals(m.getMonthValue() + "月", DateUtils.getMonth(i));
        }
    }
}
