package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The time rules that the voice-message length and the appointment dates rest on. */
public class DateUtilsTest {

    @Test
    public void voiceLengthRoundsMillisecondsHalfUp() {
        assertEquals(2, DateUtils.toRoundedSeconds(1500));
        assertEquals(1, DateUtils.toRoundedSeconds(1499));
    }

    @Test
    public void meetDateRoundTripsAndUnsetIsEmpty() {
        long seconds = DateUtils.parseDate("2026-12-16") / 1000;
        assertEquals("2026-12-16", DateUtils.formatDate(seconds));
        assertEquals("", DateUtils.formatDateTime(0));
        assertEquals(0, DateUtils.parseDate("not a date"));
    }
}
