package app.util;

import android.util.Log;

import java.util.LinkedList;
import java.util.Queue;

/**
 * This class counts frames and provides methods to display the frame rate of the video stream
 */
public class FrameRateCounter {
	private static final String TAG = "RaltedexUtilityFrameRate";
	private static final long WINDOW_MS = 1000;
	private final Queue<Long> frameTimes = new LinkedList<Long>();
	
	/**
	 * Used to indicate that a frame has occurred
	 */
	public void recordFrame() {
		frameTimes.add(now());
	}
	
	/** 
	 * Used to get rid of old frames that are no longer in the frame rate window 
	 */
	private void trimOldFrames() {
		Long cutoff = now() - WINDOW_MS;
		
		// One entry is always kept, so a lone stale frame still gives a nonzero time range.
		while(frameTimes.size() > 1 && frameTimes.peek() < cutoff) {
			frameTimes.remove();
		}
	}
	
	/**
	 * Used to get the frame rate
	 * 
	 * @return The current frame rate
	 */
	public float getFrameRate() {
		// Get rid of old values
		trimOldFrames();
		
		int numEvents = frameTimes.size();
		
		if (numEvents == 0) {
			return 0.f;
		} else {
			// Measure the number of frames in the last x time
			long timeRange = now()-frameTimes.peek();
			// Example: 30 frames with the oldest 1000 ms ago gives 30 fps. If the oldest frame is
			// from this millisecond, no time has passed to measure a rate over, and it is 0.
			return timeRange == 0 ? 0.f : (float)numEvents/((float)timeRange/1000f);
		}
	}
	
	/** 
	 * Logs the frame rate during a frame 
	 */
	public void logFrameRate() {
		Log.e(TAG, "Frame Rate: " + getFrameRate());
	}
	
	/** 
	 * Gets the current time
	 * 
	 * @return The current time in milliseconds
	 */
	private static long now() {
		return DateUtils.currentMillis();
	}
}
