/*
 * On each timer tick, creates a new tracker for the session's activity, stores it on the session
 * and starts it.
 */
package app.util;

import java.util.TimerTask;

class TickTask extends TimerTask {
	final ReadingController session;

	TickTask(ReadingController controller) {
		session = controller;
	}
	
	@Override
	public void run() {
		// every tick replaces the previous instance.
		session.overlay = AnalyticsTracker.create(session.activity);
		session.overlay.start();
	}
}
