/*
 * Converts between Unix timestamps and display strings. The formatting methods take seconds,
 * multiply by 1000 for java.util.Date, and return an empty string for 0. toRoundedSeconds turns
 * milliseconds into whole seconds, and parseDate turns a yyyy-MM-dd string into epoch
 * milliseconds.
 */
package app.util;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    /**
     * 时间戳格式化为时间(yyyy-MM-dd HH:mm:ss)
     */
    public static String formatDateTime(long timestamp) {
        if (timestamp == 0) {
            return "";
        }
        // Formatted in the device's default time zone and locale, so the same timestamp can render
        // as a different wall-clock time on different devices.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(timestamp * 1000L));
    }

    /**
     * 时间戳格式化为时间(yyyy-MM-dd)
     */
    public static String formatDate(long timestamp) {
        if (timestamp == 0) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(timestamp * 1000L));
    }

    /**
     * 时间戳格式化为(mm:ss)
     */
    public static String formatMinuteSecond(long timestamp) {
        if (timestamp == 0) {
            return "";
        }
        // Only the minute and second fields are shown, so 3725 s yields "02:05" in any time
        // zone and the hour is dropped.
        SimpleDateFormat format = new SimpleDateFormat("mm:ss", Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(timestamp * 1000L));
    }

    /**
     * 毫秒转成秒(四舍五入方式)
     */
    public static long toRoundedSeconds(long seconds) {
        // Divides in float, then rounds half up: 1500 ms gives 1.5 and then 2, while 1499 ms gives
        // 1.
        return new BigDecimal(seconds / 1000f).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }

    public static long parseDate(String date) {
        long timeStamp = 0;
        try {
            // Parsed in the default time zone. An unparsable string is caught and yields 0, the
            // same value the epoch itself would give.
            timeStamp = new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeStamp;
    }


}
