package chat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time labels for message lists, relative to today.
 */
public final class TimeFormatUtil {

    private static final String[] WEEKDAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private TimeFormatUtil() {
    }

    /**
     * Today "HH:mm"; yesterday "昨天 HH:mm"; earlier this week the weekday; this year "M月d日";
     * before that "yyyy年M月d日". Except for today, {@code abbreviate} leaves out the clock time.
     */
    public static String formatTime(long millis, boolean abbreviate) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        String clock = format("HH:mm", millis);

        Calendar startOfToday = (Calendar) now.clone();
        startOfToday.set(Calendar.HOUR_OF_DAY, 0);
        startOfToday.set(Calendar.MINUTE, 0);
        startOfToday.set(Calendar.SECOND, 0);
        startOfToday.set(Calendar.MILLISECOND, 0);
        long dayStart = startOfToday.getTimeInMillis();
        long oneDay = 24L * 60 * 60 * 1000;

        String date;
        if (millis >= dayStart) {
            return clock;
        } else if (millis >= dayStart - oneDay) {
            date = "昨天";
        } else if (millis >= dayStart - (now.get(Calendar.DAY_OF_WEEK) - 1) * oneDay) {
            date = WEEKDAYS[then.get(Calendar.DAY_OF_WEEK) - 1];
        } else if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            date = format("M月d日", millis);
        } else {
            date = format("yyyy年M月d日", millis);
        }
        return abbreviate ? date : date + " " + clock;
    }

    /**
     * The current time written with the given SimpleDateFormat pattern.
     */
    public static String createTimeFormat(String pattern) {
        return format(pattern, System.currentTimeMillis());
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
