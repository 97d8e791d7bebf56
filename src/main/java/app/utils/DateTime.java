/*
 * Formats a millisecond duration as hours, minutes and seconds through a string resource.
 */
package app.utils;

import android.content.Context;

import app.R;

public final class DateTime {

    private DateTime() {
    }

    /**
     * For example 5,025,000 ms reads as 1 hour(s), 23 minute(s), 45 second(s).
     */
    public static String formatXHoursYMinutesZSeconds(Context context, long millis) {
        final long seconds = millis / 1000;
        // For 5025 whole seconds: 5025 / 3600 = 1, then 5025 / 60 = 83 and 83 % 60 = 23, and 5025
        // % 60 = 45. Leftover milliseconds are dropped.
        return context.getString(R.string.pmsg__x_hours_y_minutes_z_seconds, seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
