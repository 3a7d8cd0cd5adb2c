/*
 * Declares callbacks for a start event, integer progress values and a stop event.
 */
package app.util;

/*
 * Interface
 *
 */

public interface CameraEventListener {
	void onStart();
	void onProgress(int value);
	void onStop();
}
