/*
 * Measures elapsed wall-clock milliseconds from one shared start mark. meterStart sets the mark,
 * and meterStopAndPushResult labels the time since then and stacks it for later retrieval. click
 * returns the lap since the previous click and moves the mark. Static helpers format the gap
 * between any two millisecond values.
 */
package util;

import java.util.GregorianCalendar;
import java.util.Stack;

public class Timer {
	/**
	 * Zero means no mark is set yet, which tells click to start timing instead of measuring.
	 */
	private Long   startTime 		= Long.valueOf("0");
	private Stack<String> resultStack = new Stack<String>();

	public Timer() {
		this.init();
	}
	
	public void init() {
	}
	
	public void meterStart() {
		startTime = new GregorianCalendar().getTimeInMillis();
	}
	
	public String meterStopAndPushResult(String heading) {
		String ret = this.getTimeMeterResult(heading);
		resultStack.push(ret);
		return ret;
	}

	public String getLastTimeMeterResult() {
        // Throws NoSuchElementException if nothing has been pushed yet.
        return resultStack.lastElement();	
	}

	public String getAllTimeMeterResults() {
		String ret = "";
		for (int i=0; i<resultStack.size(); i++) {
			ret = ret+resultStack.elementAt(i) +"\n";
		}
        return ret;	
	}

	public String click() {
		if(startTime==0) {
			this.meterStart();
			return "0";
		}
		Long previousTime = startTime;
		startTime = new GregorianCalendar().getTimeInMillis();
		return Timer.getTimeDiff(startTime, previousTime);
	}

	private String getTimeMeterResult(String heading) {
		// Does not reset startTime, so successive pushes all measure from the same mark.
		return heading +" ... "+ Timer.getTimeDiff(startTime);
	}
	
	// Formats the absolute difference as hours/minutes/seconds followed by the total milliseconds
	public static String getTimeDiff(long first, long second) {

		long diff = 0L;
		if(first>second) {
			diff = first - second;
		} else {
			diff = second - first;
		}
		
		// Hours wrap at 24, e.g. diff 3723500 gives hh 1, mm 2, ss 3, returning "1(h) 2(m) 3(s)
		// \t= 3723500".
		int hh = (int)((diff/1000/60/60) % 24);
		int mm = (int)((diff/1000/60) % 60);
		int ss = (int)(diff/1000 % 60);

		// Minutes are shown whenever hours are, even if zero, and seconds are always shown.
		return (hh>0? hh+"(h) ":"")
				+(hh>0||mm>0? mm+"(m) ":"")
				+ss+"(s) \t= "+diff;
	}

	public static String getTimeDiff(long start) {
		return Timer.getTimeDiff(Timer.getCurrentTimeLong(), start);
	}

	
	public static long getCurrentTimeLong() {
		return new GregorianCalendar().getTimeInMillis();
	}

	public static void main(String[] args) {
	}

}
