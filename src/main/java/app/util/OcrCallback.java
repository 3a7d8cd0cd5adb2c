package app.util;

import android.content.Context;

import com.raltedex.abbyyocr.Recognizer;

import java.util.List;

/**
 * Receives recognition results and appends them to the reading session as pages of text lines.
 */
class OcrCallback implements Recognizer.ResultCallback {

	final ReadingController session;
	
	OcrCallback(ReadingController controller) {
		session = controller;
	}
	
	@Override
	public synchronized void onStartWithItems(List<HitArea> zoneList, int finalCount, int totalZones) {
		session.readIndex = finalCount;
		session.pageCount = totalZones;

		for (HitArea area : zoneList) {
			// tag each zone with the index of the page it is added as
			area.bottomOffset = session.pages.size();
		}

		// group the zones into lines and filter them by score
		List<TextLayout> lines = TextLayout.filterByScore(TextLayout.groupIntoLines(zoneList), 20.0);

		for (TextLayout item : lines) {

			// Each line records the running word, sentence and character counters as they were
			// before it.
			item.spacing = session.maxWordPosition;
			item.offset = session.maxSentenceIndex;
			item.score = session.startOffset;
			item.padding = item.getText().length();

			// The +1 counts the space appended after each line below, e.g. lines of length 5 and 3
			// start at 0 and 6.
			session.startOffset += item.padding + 1;

			if (TextLayout.hasTrailingDot(item)) {
				// Records the index of the line after the one ending in a dot.
				session.offsets.add(session.maxSentenceIndex+1);
				session.maxWordPosition++;
			}

			session.maxSentenceIndex++;
		}
		// now add the lines as a new page.
		session.pages.add(lines);

		String text = "";
		for (TextLayout item : lines) {
			text += item.getText()+" ";
		}

		session.readAloud.onStatus(text);
	}

	@Override
	public void onFinishWithItems(List<HitArea> zoneList, int finalCount, int totalZones) {}

	@Override
	public void onStart() {
		try {
			// Blocks the calling thread for one second before the timer is cancelled.
			Thread.sleep(1000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}

		session.cancelTimer();
	}

	@Override
	public void onFinish() {
		session.cancelTimer();
		try {
			// pageIndex must be a valid index into pages, or get throws and the exception is
			// rethrown unchanged.
			session.setSegments(session.pages.get(session.pageIndex));
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public synchronized void onCancel() {
		session.autoAdvance = false;
		// the check is resolved by name at runtime
		int result;
		try {
			result = (Integer) ClassResolver.resolve("o.\u09ac").getMethod("\u141d", Context.class)
					.invoke(null, session.activity);
		} catch (Throwable e) {
			throw rethrow(e.getCause());
		}
		try {
			if (result != 0) {
				session.buildText();
			} else {
				session.stop();
				// ensure all zones are numbered
				session.numberSegments();
				session.resume();
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}


	@Override
	public void onCancelWithItems(List<HitArea> zoneList, int finalCount, int totalZones) {
		DebugTimer.logMessage(String.format("zoneSkipped: %d, %d", finalCount, totalZones));
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
