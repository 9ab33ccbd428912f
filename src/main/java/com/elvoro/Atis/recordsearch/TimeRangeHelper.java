/*
 * Provides record searchers with two helpers that clamp a Calendar in place to a lower or upper
 * bound, used to fit found ranges inside a requested window.
 */
package com.elvoro.Atis.recordsearch;

import java.util.Calendar;

public class TimeRangeHelper {

    protected static void setAtLeast(Calendar atLeast, Calendar other) {

        if (atLeast.before(other)) {
            atLeast.setTimeInMillis(other.getTimeInMillis());
        }
    }

    protected static void setAtMost(Calendar atMost, Calendar other) {

        if (atMost.after(other)) {
            atMost.setTimeInMillis(other.getTimeInMillis());
        }
    }
}
