package com.bribezo.shareme.activities.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * Orders the section keys DatabaseService makes: "Today" first, then "Yesterday", then
 * "dd MMM yyyy" dates newest first. Keys that are none of these go last, in string order. Only
 * equal keys compare as 0, so a TreeMap never merges two sections.
 */
public class DateComparator implements Comparator<String> {

    // Same pattern and default locale as DatabaseService's formatter.
    private final SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");

    /**
     * Parsing uses one shared SimpleDateFormat, which is not thread-safe, so one instance must not
     * compare on two threads at once.
     */
    @Override
    public int compare(String key1, String key2) {
        if (key1.equals(key2)) {
            return 0;
        }
        int rank1 = rank(key1);
        int rank2 = rank(key2);
        if (rank1 != rank2) {
            // Rank decides first, e.g. "Today" (0) before "05 Mar 2024" (2) before "Recent" (3).
            return rank1 < rank2 ? -1 : 1;
        }
        if (rank1 == 2) {
            // Newer dates come first.
            int byDate = parse(key2).compareTo(parse(key1));
            if (byDate != 0) {
                return byDate;
            }
        }
        // Different keys that parse to the same date end here, e.g. text after the date, which
        // parse(String) ignores. So they still stay apart.
        return key1.compareTo(key2);
    }

    /**
     * 0 for "Today", 1 for "Yesterday", 2 for a date and 3 for anything else.
     */
    private int rank(String key) {
        if (key.equals("Today")) {
            return 0;
        } else if (key.equals("Yesterday")) {
            return 1;
        }
        // Month names follow the default locale, so "05 Mar 2024" ranks 2 only where that locale
        // uses these abbreviations.
        return parse(key) != null ? 2 : 3;
    }

    private Date parse(String key) {
        try {
            return sdf.parse(key);
        } catch (ParseException e) {
            return null;
        }
    }
}
