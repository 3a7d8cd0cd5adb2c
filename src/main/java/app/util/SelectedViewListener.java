package app.util;

import android.view.View;

/**
 * Status listener for a selected view; reports the selection to the host.
 */
class SelectedViewListener implements StatusListener {
	
	final AccessibleLayout host;
	private final View view;

	SelectedViewListener(AccessibleLayout host, View view) {
		this.host = host;
		this.view = view;
	}

	@Override
	public void onProgress(int progress, int total) {
	}

	/**
	 * Error is the only callback that acts: it releases the host wake lock, then reports the view
	 * as selected.
	 */
	@Override
	public void onError(String error) {
		host.feedback.releaseWakeLock();
		try {
			host.selectionListener.handle(view, view.getId());

			// The finished listener is optional on the host and may be null.
			if (host.selectionFinishedListener != null) {
				host.selectionFinishedListener.selectionFinished(view);
			}
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	@Override
	public void onResult(String result) {
	}
	
}
