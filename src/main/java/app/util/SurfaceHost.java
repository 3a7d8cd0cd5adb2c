/*
 * Declares operations to set an aspect ratio and to show or hide.
 */
package app.util;

public interface SurfaceHost {
	void setAspectRatio(double ratio);
	void show();
	void hide();
}
