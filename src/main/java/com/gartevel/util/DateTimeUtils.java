/*
 * Formats the current time as a UTC timestamp string, and turns two such strings into an English
 * phrase for how long ago the first was. Each call builds its own SimpleDateFormat, so no
 * formatter is shared between calls or threads.
 */
package com.gartevel.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Server times are UTC "yyyy-MM-dd HH:mm:ss" strings.
 */
public class DateTimeUtils {

    /**
     * Locale.US keeps the digits ASCII whatever the device locale. The UTC zone makes parsing and
     * formatting match the server's times.
     */
    private static SimpleDateFormat utcFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    public static String getUTCTime() {
        return utcFormat().format(new Date());
    }

    /**
     * How long before now the time was, e.g. "just now", "5 minutes ago", "3 days ago". An
     * unreadable time gives "".
     */
    public static String getDiffTimeString(String time, String now) {
        long diff;
        try {
            diff = (utcFormat().parse(now).getTime() - utcFormat().parse(time).getTime()) / 1000;
        } catch (ParseException | NullPointerException e) {
            return "";
        }
        // A time later than now gives a negative diff, so it also reads "just now".
        if (diff < 60)
            return "just now";
        if (diff < 3600)
            return plural(diff / 60, "minute");
        if (diff < 86400)
            return plural(diff / 3600, "hour");
        // A month counts as 30 days and a year as 365. For example, 45 days is 3888000 s, and
        // 3888000 / 2592000 truncates to 1, giving "1 month ago".
        if (diff < 86400 * 30)
            return plural(diff / 86400, "day");
        if (diff < 86400 * 365)
            return plural(diff / (86400 * 30), "month");
        return plural(diff / (86400 * 365), "year");
    }

    private static String plural(long count, String unit) {
        // A count of 1 gives "1 minute ago"; 2 gives "2 minutes ago".
        return count + " " + unit + (count == 1 ? "" : "s") + " ago";
    }
}
