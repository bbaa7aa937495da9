/*
 * Checks the Utils singleton against worked examples: elapsed and remaining time texts, date
 * reformatting, SHA-1 hex, number coercion, list paging, name splitting and inclusive random
 * ranges.
 */
package sk.branovan.tv.utils;

import org.junit.Test;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import sk.branovan.tv.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UtilsTest extends AppTest {
    private final Utils utils = Utils.getInstance();

    @Test
    public void timesAndDatesReadAsTheScreensShowThem() {
        long now = System.currentTimeMillis();
        assertEquals("5 min", utils.getTimePassedString(now / 1000 - 5 * 60));
        // 2 h 59 s reads 2 h, so leftover seconds are dropped.
        assertEquals("2 h", utils.getTimePassedString(now / 1000 - 2 * 3600 - 59));
        // The argument here is in milliseconds, yet 3 d is expected, so Utils must tell the two
        // units apart.
        assertEquals("3 d", utils.getTimePassedString(now - 3 * 86400000L));
        assertEquals("0 min", utils.getTimePassedString(now / 1000 + 600));
        long diff = utils.getTimeDifference(now + 90 * 60000L);
        // 90 min ahead gives about 5400 s; the 10 s window allows for time passing between the
        // clock reads.
        assertTrue(String.valueOf(diff), diff > 5390 && diff <= 5400);
        assertEquals("1 d 2 h", utils.generateShowRemainingTimeString(26 * 3600));
        // One hour and one second: the stray second is expected to count as a whole minute.
        assertEquals("1 h 1 min", utils.generateShowRemainingTimeString(3601));
        assertEquals("0 min", utils.generateShowRemainingTimeString(-5));
        assertEquals("17.12.2026", utils.formatDateFromStringToString("yyyy-MM-dd HH:mm:ss", "dd.MM.yyyy", "2026-12-17 10:00:00"));
        assertEquals("not a date", utils.formatDateFromStringToString("yyyy-MM-dd", "dd.MM.yyyy", "not a date"));
        Calendar c = Calendar.getInstance();
        c.set(2026, Calendar.MARCH, 5, 7, 9);
        // Only the end is compared, so the text before the day is left open.
        assertTrue(utils.formatDateFromTimestampToString(c.getTimeInMillis() / 1000).endsWith("5 March, 2026 07:09"));
    }

    @Test
    public void namesNumbersPagesAndRanges() {
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", utils.textToSha1Hex("abc"));
        assertEquals(3, utils.convertToInteger(3.0));
        assertEquals(1, utils.convertToInteger("1.0"));
        assertEquals(0, utils.convertToInteger("x"));
        assertEquals(0, utils.convertToInteger(null));
        List<List<Integer>> pages = utils.sliceList(Arrays.asList(1, 2, 3, 4, 5), 2);
        assertEquals(Arrays.asList(Arrays.asList(1, 2), Arrays.asList(3, 4), Arrays.asList(5)), pages);
        // Names are trimmed and split after the first word, and the rest becomes the last name.
        assertEquals("Ján", utils.getFirstName(" Ján  Novák Ml. "));
        assertEquals("Novák Ml.", utils.getLastName("Ján Novák Ml."));
        assertEquals("", utils.getLastName("Ján"));
        boolean low = false, high = false;
        // Both ends must appear in 500 draws, showing that the range is inclusive.
        for (int i = 0; i < 500; i++) {
            int r = utils.randomWithRange(3, 5);
            assertTrue(r >= 3 && r <= 5);
            low |= r == 3;
            high |= r == 5;
        }
        assertTrue(low && high);
        assertEquals(0, utils.randomWithRange(0, -1));
    }
}
