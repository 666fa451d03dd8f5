/*
 * Checks Timer's lap text: the duration split into units, a tab, then the raw milliseconds.
 */
package util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class TimerTest {
	@Test
	void metersLaps() {
		Timer timer = new Timer();
		// The first click gives "0", and later clicks give the formatted text.
		assertEquals("0", timer.click());
		assertTrue(timer.click().matches("0\\(s\\) \t= \\d+"));
		timer.meterStart();
		String lap = timer.meterStopAndPushResult("lap");
		assertTrue(lap.matches("lap \\.\\.\\. 0\\(s\\) \t= \\d+"), lap);
		assertEquals(lap, timer.getLastTimeMeterResult());
		// All results, each followed by a newline.
		assertEquals(lap + "\n" + timer.meterStopAndPushResult("two") + "\n", timer.getAllTimeMeterResults());
		long now = Timer.getCurrentTimeLong();
		// Two seconds back gives 2(s) and 20xx milliseconds.
		assertTrue(Timer.getTimeDiff(now - 2000).matches("2\\(s\\) \t= 20\\d\\d"));
	}

	@Test
	void timeDiffDropsLeadingZeroUnitsAndWrapsHours() {
		// 61500 ms is 1 minute 1 second; the leftover half second is dropped, and zero hours are
		// not shown.
		assertEquals("1(m) 1(s) \t= 61500", Timer.getTimeDiff(0, 61500));
		// Argument order does not matter.
		assertEquals("1(m) 1(s) \t= 61500", Timer.getTimeDiff(61500, 0));
		// 25 hours shows as 1(h), so hours wrap at 24.
		assertEquals("1(h) 0(m) 0(s) \t= 90000000", Timer.getTimeDiff(0, 25L * 3600 * 1000));
	}
}
