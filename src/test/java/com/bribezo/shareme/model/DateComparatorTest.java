package com.bribezo.shareme.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.bribezo.shareme.activities.model.DateComparator;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.TreeMap;

/**
 * The section order of the photo and video tabs, on a TreeMap as DatabaseService builds it.
 */
public class DateComparatorTest {

    // The keys DatabaseService makes for dates before yesterday.
    private final SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");

    /**
     * Months are zero-based: day(2024, 11, 1) is the first of December 2024.
     */
    private String day(int year, int month, int dayOfMonth) {
        return sdf.format(new GregorianCalendar(year, month, dayOfMonth).getTime());
    }

    @Test
    public void sectionsRunTodayYesterdayThenNewestDateFirst() {
        // A TreeMap drops keys its comparator calls equal, so all seven keys surviving shows that
        // no two collide.
        Map<String, String> sections = new TreeMap<>(new DateComparator());
        // Put in an order that neither string order nor insertion order would fix.
        for (String key : Arrays.asList(day(2023, 0, 2), "Yesterday", day(2024, 11, 1), "Today",
                day(2023, 11, 31), day(2021, 5, 15), day(2024, 1, 1))) {
            sections.put(key, key);
        }
        assertEquals(Arrays.asList("Today", "Yesterday", day(2024, 11, 1), day(2024, 1, 1),
                day(2023, 11, 31), day(2023, 0, 2), day(2021, 5, 15)), new ArrayList<>(sections.keySet()));
    }

    @Test
    public void onlyEqualKeysCompareAsZero() {
        DateComparator comparator = new DateComparator();
        assertEquals(0, comparator.compare(day(2022, 3, 9), day(2022, 3, 9)));
        assertEquals(0, comparator.compare("Today", "Today"));
        // Same month and year on different days, and keys that are not dates, stay apart.
        assertNotEquals(0, comparator.compare(day(2022, 3, 9), day(2022, 3, 10)));
        assertNotEquals(0, comparator.compare("Unknown", "Other"));
        // Swapping the arguments must flip the sign, or the TreeMap's order is inconsistent.
        assertEquals(-Integer.signum(comparator.compare("Unknown", day(2022, 3, 9))),
                Integer.signum(comparator.compare(day(2022, 3, 9), "Unknown")));
    }
}
