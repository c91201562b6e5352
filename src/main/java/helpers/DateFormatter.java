/*
 * Turns a UnixTimeStamp into text using a pattern of PHP-style letters, read in the device's
 * default time zone. Y becomes a four-digit year; m, d, H and i become two-digit month, day,
 * 24-hour hour and minute. Every other character is copied as it is.
 */
package helpers;

import java.util.Calendar;
import java.util.Locale;

/**
 * Formats a UnixTimeStamp with the PHP-style letters Y, m, d, H and i in the default time zone.
 */
public class DateFormatter {

    private final String pattern;

    public DateFormatter(String pattern) {
        this.pattern = pattern;
    }

    public String format(UnixTimeStamp ts) {
        Calendar c = Calendar.getInstance();
        // The Calendar from getInstance uses the default zone, so the same millis can print
        // differently on devices in different zones.
        c.setTimeInMillis(ts.millis);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < pattern.length(); i++) {
            char ch = pattern.charAt(i);
            switch (ch) {
                case 'Y': out.append(String.format(Locale.US, "%04d", c.get(Calendar.YEAR))); break;
                // Calendar.MONTH counts from 0, so January's 0 becomes "01".
                case 'm': out.append(String.format(Locale.US, "%02d", c.get(Calendar.MONTH) + 1)); break;
                case 'd': out.append(String.format(Locale.US, "%02d", c.get(Calendar.DAY_OF_MONTH))); break;
                case 'H': out.append(String.format(Locale.US, "%02d", c.get(Calendar.HOUR_OF_DAY))); break;
                case 'i': out.append(String.format(Locale.US, "%02d", c.get(Calendar.MINUTE))); break;
                // There is no escape character, so a literal Y, m, d, H or i can never appear in
                // the output.
                default: out.append(ch);
            }
        }
        return out.toString();
    }
}
