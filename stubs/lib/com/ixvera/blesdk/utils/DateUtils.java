// Stand-in for the type-0 SDK's time text helper.
package com.ixvera.blesdk.utils;

import java.util.Locale;

public class DateUtils {
    /** "mm:ss", e.g. 65000 gives "01:05". */
    public static String millseconds2Time(int ms) {
        int s = ms / 1000;
        return String.format(Locale.ROOT, "%02d:%02d", s / 60, s % 60);
    }
}
