/*
 * Shows a bottom-anchored, full-width dialog with three linked wheels. The constructor fixes the
 * allowed range and wires the listeners. show(String) clamps the opening day into the range and
 * fills the years, and each year or month change flows through fillMonths and then fillDays, so
 * the month and day always fit the wheels shown. The fields year, month, day and time hold the
 * choice that the listeners share and that confirm reports, and only show(String) fills the
 * wheels.
 */
package ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jalranor.yueke.R;
import com.jalranor.yueke.widget.DatePickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 日期选择弹窗
 * Year, month and day wheels limited to the range [startDate, endDate] (both "yyyy-MM-dd HH:mm").
 * Confirm reports the chosen day as "yyyy-MM-dd HH:mm", keeping the time of the value passed to
 * show (00:00 when it has none); the unlimited button reports "".
 */
public class DatePickerPopup extends Dialog {

    public interface DateSelectListener {
        void onDateSelected(String date);
    }

    public final DateSelectListener listener;
    public final Calendar start = Calendar.getInstance();
    public final Calendar end = Calendar.getInstance();
    public final DatePickerView yearView;
    public final DatePickerView monthView;
    public final DatePickerView dayView;
    public int year;
    public int month;
    public int day;
    public String time = "00:00";

    public DatePickerPopup(Activity activity, DateSelectListener listener, String startDate, String endDate) {
        super(activity, R.style.CommonDialogTheme);
        this.listener = listener;
        // Both bounds go through parse, so a bound that is not a date becomes today at 00:00.
        start.setTime(parse(startDate).getTime());
        end.setTime(parse(endDate).getTime());
        // An end before the start would leave no day to pick, so it is raised to the start, giving
        // a one-day range.
        if (end.before(start)) {
            end.setTime(start.getTime());
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_date_picker, null);
        setContentView(view);
        yearView = view.findViewById(R.id.year_pv);
        monthView = view.findViewById(R.id.month_pv);
        dayView = view.findViewById(R.id.day_pv);
        yearView.setIsLoop(false);
        // A new year can change which months are allowed, so the month wheel is refilled, and that
        // refills the days in turn.
        yearView.setOnSelectListener(text -> {
            year = Integer.parseInt(text);
            fillMonths();
        });
        monthView.setOnSelectListener(text -> {
            month = Integer.parseInt(text);
            fillDays();
        });
        dayView.setOnSelectListener(text -> day = Integer.parseInt(text));
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_unlimited).setOnClickListener(v -> {
            dismiss();
            if (this.listener != null) {
                this.listener.onDateSelected("");
            }
        });
        view.findViewById(R.id.tv_select).setOnClickListener(v -> {
            dismiss();
            if (this.listener != null) {
                // Month is kept 1-based, so year 2024, month 3, day 5 and time "14:30" give
                // "2024-03-05 14:30".
                this.listener.onDateSelected(String.format(Locale.CHINA, "%04d-%02d-%02d %s", year, month, day, time));
            }
        });
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.main_menu_anim_style);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
        }
    }

    /**
     * Opens on the given day ("yyyy-MM-dd HH:mm" or "yyyy-MM-dd"), moved into the range; text that
     * is not a date opens on the start day.
     */
    public void show(String current) {
        Calendar selected = parse(current);
        if (selected.before(start)) {
            selected.setTime(start.getTime());
        } else if (selected.after(end)) {
            selected.setTime(end.getTime());
        }
        // Everything after the eleventh character is taken as the time: " 2024-03-05 14:30 " trims
        // to length 16 and gives "14:30", while a bare date gives "00:00".
        time = current != null && current.trim().length() > 10 ? current.trim().substring(11) : "00:00";
        year = selected.get(Calendar.YEAR);
        month = selected.get(Calendar.MONTH) + 1;
        day = selected.get(Calendar.DAY_OF_MONTH);
        List<String> years = new ArrayList<>();
        for (int y = start.get(Calendar.YEAR); y <= end.get(Calendar.YEAR); y++) {
            years.add(String.valueOf(y));
        }
        yearView.setData(years);
        yearView.setSelected(String.valueOf(year));
        fillMonths();
        show();
    }

    public final void fillMonths() {
        // Only the first and last years of the range are cut short. With a range of 2023-10-15 to
        // 2024-03-05, year 2024 gives months 1 to 3 and year 2023 gives 10 to 12.
        int first = year == start.get(Calendar.YEAR) ? start.get(Calendar.MONTH) + 1 : 1;
        int last = year == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) + 1 : 12;
        // A month carried over from another year is pulled into the new bounds, so 7 becomes 3
        // when only 1 to 3 are allowed.
        month = Math.max(first, Math.min(month, last));
        monthView.setData(range(first, last));
        monthView.setSelected(String.format(Locale.CHINA, "%02d", month));
        fillDays();
    }

    public final void fillDays() {
        Calendar monthStart = Calendar.getInstance();
        // clear drops the current time fields, so only year and month decide the month length read
        // below.
        monthStart.clear();
        monthStart.set(year, month - 1, 1);
        boolean startMonth = year == start.get(Calendar.YEAR) && month == start.get(Calendar.MONTH) + 1;
        boolean endMonth = year == end.get(Calendar.YEAR) && month == end.get(Calendar.MONTH) + 1;
        int first = startMonth ? start.get(Calendar.DAY_OF_MONTH) : 1;
        int last = endMonth ? end.get(Calendar.DAY_OF_MONTH) : monthStart.getActualMaximum(Calendar.DAY_OF_MONTH);
        // A day that no longer exists is moved to the nearest allowed one: 31 becomes 30 in April,
        // or 29 in February 2024.
        day = Math.max(first, Math.min(day, last));
        dayView.setData(range(first, last));
        dayView.setSelected(String.format(Locale.CHINA, "%02d", day));
    }

    public static List<String> range(int first, int last) {
        List<String> items = new ArrayList<>();
        for (int i = first; i <= last; i++) {
            items.add(String.format(Locale.CHINA, "%02d", i));
        }
        return items;
    }

    /**
     * The day of "yyyy-MM-dd HH:mm" or "yyyy-MM-dd" at 00:00; today for anything else.
     */
    public static Calendar parse(String text) {
        Calendar calendar = Calendar.getInstance();
        if (text != null && text.trim().length() >= 10) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                // Strict parsing rejects impossible days such as 2024-02-30, which then fall back
                // to today.
                format.setLenient(false);
                // Only the first ten characters are read, so any time part is ignored and the
                // parsed day starts at 00:00.
                calendar.setTime(format.parse(text.trim().substring(0, 10)));
                return calendar;
            } catch (ParseException ignored) {
                // falls back to today
            }
        }
        // The fallback today is cut to midnight so it compares equal to a bound parsed for today's
        // date.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
